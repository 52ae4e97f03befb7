/*
 * Forwards clicks from the view it is set on to the editor's onBackPressed, so that view runs the
 * same path as a back press.
 */
package app.filter.effect;

import android.view.View;

import com.valrerex.musicvideo.rewritephoto.rewritemaker.RewriteEditor;

public class BackPressListener implements View.OnClickListener {
    public final RewriteEditor editor;

    public BackPressListener(RewriteEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        this.editor.onBackPressed();
    }
}
