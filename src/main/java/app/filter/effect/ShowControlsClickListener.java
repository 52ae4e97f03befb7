/*
 * Opens the same text panel as ResetTextClickListener. It sets pendingFlag to true and leaves the
 * text input as it is.
 */
package app.filter.effect;

import android.view.View;

import com.valrerex.musicvideo.rewritephoto.rewritemaker.RewriteEditor;

public class ShowControlsClickListener implements View.OnClickListener {

    public final RewriteEditor editor;

    public ShowControlsClickListener(RewriteEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        editor.textWorkLayout.setVisibility(View.VISIBLE);
        editor.applyTextButton.setVisibility(View.VISIBLE);
        editor.cancelTextButton.setVisibility(View.VISIBLE);
        editor.textPanelLayout.setVisibility(View.VISIBLE);
        editor.fontLayout.setVisibility(View.GONE);
        editor.pendingFlag = true;
    }
}
