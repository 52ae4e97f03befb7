/*
 * Places a new blur overlay, created with its boolean flag set to true, over the editor's photo
 * when clicked. Any previous overlay is taken out of the shared editorFrame. The overlay's blurred
 * bitmap goes into EditorResources.selectedBitmap and is shown in photoView. Target and overlay
 * are registered in EffectState. The placement is built in EffectState.matrix and applied to
 * focusImageView, and the same matrix is read back to give the overlay its starting bounds before
 * EffectState.reset() runs.
 */
package app.filter.effect;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.View;

import app.font.store.EditorResources;

import com.valrerex.musicvideo.rewritephoto.rewritemaker.RewriteEditor;
import com.valrerex.musicvideo.videoeditor.R;

public class AddCenteredOverlayListener implements View.OnClickListener {
    public final RewriteEditor editor;

    public AddCenteredOverlayListener(RewriteEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View view) {
        DisplayMetrics dMetrics = new DisplayMetrics();
        this.editor.getWindowManager().getDefaultDisplay().getMetrics(dMetrics);
        int displayHeight = dMetrics.heightPixels;
        int displayWidth = dMetrics.widthPixels;
        if (this.editor.focusView != null) {
            // The old overlay is removed before the field is replaced; otherwise it would stay in
            // the frame with nothing left pointing at it.
            RewriteEditor.editorFrame.removeView(this.editor.focusView);
        }
        this.editor.focusView = new BlurOverlayView(this.editor.getApplicationContext(), displayWidth, displayHeight, true);
        EditorResources.selectedBitmap = this.editor.focusView.blurBitmap(4);
        this.editor.photoView.setImageBitmap(EditorResources.selectedBitmap);
        RectF imgRect = new RectF(0.0f, 0.0f, 50.0f, 50.0f);
        RectF vueRect = new RectF(0.0f, 0.0f, 100.0f, 100.0f);
        RewriteEditor.editorFrame.addView(this.editor.focusView);
        EffectState.target = this.editor.focusImageView;
        EffectState.overlay = this.editor.focusView;
        // setRectToRect overwrites whatever the shared matrix held, so earlier placements do not
        // pile up. Mapping 50 by 50 onto 100 by 100 with CENTER gives a scale of 2 and no offset.
        EffectState.matrix.setRectToRect(imgRect, vueRect, Matrix.ScaleToFit.CENTER);
        // Only y is moved. For example, a height of 1920 and a 40 px dimension give 960 - 80 - 100
        // = 780. The integer halving drops odd pixels, so 1921 also gives 960.
        EffectState.matrix.postTranslate(0.0f, (((float) (displayHeight / 2)) - (2.0f * this.editor.getResources().getDimension(R.dimen.effect_bg_size))) - 100.0f);
        this.editor.focusImageView.setImageMatrix(EffectState.matrix);
        // translation and scale of the placed image give the overlay's bounds
        float[] mValues = new float[9];
        EffectState.matrix.getValues(mValues);
        float l = mValues[2];
        float t = mValues[5];
        // Matrix indices 0, 2, 4 and 5 hold scale x, translate x, scale y and translate y.
        // getWidth and getHeight return 0 until the view is laid out, which makes w and h 0.
        float w = mValues[0] * ((float) this.editor.focusImageView.getWidth());
        float h = mValues[4] * ((float) this.editor.focusImageView.getHeight());
        this.editor.focusView.setGeometry((int) l, (int) t, (int) w, (int) h);
        EffectState.reset();
    }
}
