/*
 * Reopens the text panel to edit the existing overlay. It clears pendingFlag, shows the work
 * layout, the apply and cancel buttons and the panel, and hides the font layout. It then fills the
 * input with textOverlay's current text.
 */
package app.filter.effect;

import android.view.View;

import com.valrerex.musicvideo.rewritephoto.rewritemaker.RewriteEditor;

public class ResetTextClickListener implements View.OnClickListener {

    public final RewriteEditor editor;

    public ResetTextClickListener(RewriteEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View view) {

        editor.pendingFlag = false;
        editor.textWorkLayout.setVisibility(View.VISIBLE);
        editor.applyTextButton.setVisibility(View.VISIBLE);
        editor.cancelTextButton.setVisibility(View.VISIBLE);
        editor.fontLayout.setVisibility(View.GONE);
        editor.textPanelLayout.setVisibility(View.VISIBLE);

        editor.textInput.setText(editor.textOverlay.text);
        // The cursor is put at the end of the text so typing continues after the current text.
        editor.textInput.setSelection(editor.textInput.getText().length());
    }
}
