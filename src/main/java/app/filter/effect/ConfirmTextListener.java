/*
 * Forwards clicks to confirm() on the editor's current text overlay. textOverlay is used without a
 * null check, so it must already exist.
 */
package app.filter.effect;

import android.view.View;

import com.valrerex.musicvideo.rewritephoto.rewritemaker.RewriteEditor;

public class ConfirmTextListener implements View.OnClickListener {
    public final RewriteEditor editor;

    public ConfirmTextListener(RewriteEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        this.editor.textOverlay.confirm();
    }
}
