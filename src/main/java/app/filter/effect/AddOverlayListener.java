/*
 * Places a new blur overlay, created with its boolean flag set to false, over the editor's photo
 * when clicked. Any earlier overlay is first removed from the shared editorFrame. The blurred
 * bitmap is published through EditorResources.selectedBitmap and shown in photoView. EffectState
 * gets the target view, the overlay and a fresh placement matrix. That matrix is applied to
 * focusImageView and read back to set the overlay's geometry, and then EffectState.reset() runs.
 */
package app.filter.effect;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.View;

import app.font.store.EditorResources;

import com.valrerex.musicvideo.rewritephoto.rewritemaker.RewriteEditor;
import com.valrerex.musicvideo.videoeditor.R;

public class AddOverlayListener implements View.OnClickListener {
    public final RewriteEditor editor;

    public AddOverlayListener(RewriteEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        DisplayMetrics dMetrics = new DisplayMetrics();
        this.editor.getWindowManager().getDefaultDisplay().getMetrics(dMetrics);
        int displayHeight = dMetrics.heightPixels;
        int displayWidth = dMetrics.widthPixels;
        if (this.editor.focusView != null) {
            // The old overlay is removed while the field still refers to it; once the field is
            // replaced, that view could no longer be found.
            RewriteEditor.editorFrame.removeView(this.editor.focusView);
        }
        this.editor.focusView = new BlurOverlayView(this.editor.getApplicationContext(), displayWidth, displayHeight, false);
        EditorResources.selectedBitmap = this.editor.focusView.blurBitmap(4);
        this.editor.photoView.setImageBitmap(EditorResources.selectedBitmap);
        RewriteEditor.editorFrame.addView(this.editor.focusView);
        EffectState.target = this.editor.focusImageView;
        EffectState.overlay = this.editor.focusView;
        RectF imgRect = new RectF(0.0f, 0.0f, 50.0f, 50.0f);
        RectF vueRect = new RectF(0.0f, 0.0f, 100.0f, 100.0f);
        // setRectToRect replaces the shared matrix contents: 50 by 50 onto 100 by 100 gives a
        // uniform scale of 2.
        EffectState.matrix.setRectToRect(imgRect, vueRect, Matrix.ScaleToFit.CENTER);
        // x is half the width minus twice the 100-wide target rect, so a 1080-wide display gives
        // 540 - 200 = 340. y is half the height minus twice the dimension minus 100, for example
        // 960 - 80 - 100 = 780.
        EffectState.matrix.postTranslate(((float) (displayWidth / 2)) - (2.0f * vueRect.width()), (((float) (displayHeight / 2)) - (2.0f * this.editor.getResources().getDimension(R.dimen.effect_bg_size))) - 100.0f);
        this.editor.focusImageView.setImageMatrix(EffectState.matrix);
        // translation and scale of the placed image give the overlay's bounds
        float[] mValues = new float[9];
        EffectState.matrix.getValues(mValues);
        // Indices 2 and 5 are the translation; 0 and 4 are the scales. These scales multiply the
        // view size, which is 0 before layout.
        float l = mValues[2];
        float t = mValues[5];
        float w = mValues[0] * ((float) this.editor.focusImageView.getWidth());
        float h = mValues[4] * ((float) this.editor.focusImageView.getHeight());
        this.editor.focusView.setGeometry((int) l, (int) t, (int) w, (int) h);
        EffectState.reset();
    }
}
