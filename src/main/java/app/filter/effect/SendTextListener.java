/*
 * Commits typed text to the editor's text overlay on click. It closes the text panels and buttons,
 * hands the input's current text to the overlay, then empties the input and hides the soft
 * keyboard.
 */
package app.filter.effect;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.valrerex.musicvideo.rewritephoto.rewritemaker.RewriteEditor;

public class SendTextListener implements View.OnClickListener {
    public final RewriteEditor editor;

    public SendTextListener(RewriteEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View view) {
        this.editor.textWorkLayout.setVisibility(View.GONE);
        this.editor.applyTextButton.setVisibility(View.GONE);
        this.editor.cancelTextButton.setVisibility(View.GONE);
        this.editor.fontLayout.setVisibility(View.GONE);
        this.editor.textPanelLayout.setVisibility(View.GONE);
        if (this.editor.textOverlay != null) {
            // With pendingFlag set, the overlay is cleared before the new text is applied.
            // Otherwise the text is set without clearing. When no overlay exists, the text is
            // dropped.
            if (this.editor.pendingFlag) {
                this.editor.textOverlay.clear();
                this.editor.textOverlay.setTypeText("" + this.editor.textInput.getText());
            } else {
                this.editor.textOverlay.setTypeText("" + this.editor.textInput.getText());
            }
        }
        // The input is cleared only after both branches have read it. The keyboard is then hidden
        // using the input's window token.
        this.editor.textInput.setText("");
        ((InputMethodManager) this.editor.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.editor.textInput.getWindowToken(), 0);
    }
}
