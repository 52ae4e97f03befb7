/*
 * Hides the editor's text-editing controls on click. The apply and cancel buttons and the text
 * work, font and text panel layouts are all set to GONE, so they also stop taking layout space.
 */
package app.filter.effect;

import android.view.View;

import com.valrerex.musicvideo.rewritephoto.rewritemaker.RewriteEditor;

public class HidePanelsListener implements View.OnClickListener {
    public final RewriteEditor editor;

    public HidePanelsListener(RewriteEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        this.editor.applyTextButton.setVisibility(View.GONE);
        this.editor.cancelTextButton.setVisibility(View.GONE);
        this.editor.textWorkLayout.setVisibility(View.GONE);
        this.editor.applyTextButton.setVisibility(View.GONE);
        this.editor.cancelTextButton.setVisibility(View.GONE);
        this.editor.fontLayout.setVisibility(View.GONE);
        this.editor.textPanelLayout.setVisibility(View.GONE);
    }
}
