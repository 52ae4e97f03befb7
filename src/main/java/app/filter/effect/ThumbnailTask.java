/*
 * Creates the view for one effect thumbnail. It builds a square ImageView, sets it to the given
 * bitmap, tags it with its index and adds it to both editor.resultItems and resultListLayout.
 * Clicks go to the editor's previewListener. Because run() creates and adds views, it has to run
 * on the UI thread.
 */
package app.filter.effect;

import android.graphics.Bitmap;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.font.store.EditorResources;
import com.valrerex.musicvideo.rewritephoto.rewritemaker.RewriteEditor;

public class ThumbnailTask implements Runnable {

    public final Bitmap bitmap;
    public final int index;
    public final RewriteEditor.EffectThumbTask owner;

    public ThumbnailTask(RewriteEditor.EffectThumbTask owner, Bitmap bitmap, int index) {
        this.owner = owner;
        this.bitmap = bitmap;
        this.index = index;
    }

    public void run() {
        // dpToPx converts to pixels, so at density 2.0 the thumbnail is 144x144 px with a 16 px left
        // margin.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(EditorResources.dpToPx(72), EditorResources.dpToPx(72));
        params.setMargins(EditorResources.dpToPx(8), 0, 0, 0);
        params.gravity = Gravity.CENTER;

        // The view is created with the application context, not the editor activity.
        ImageView imageView = new ImageView(owner.editor.getApplicationContext());
        imageView.setLayoutParams(params);
        // FIT_XY stretches the bitmap to the square, ignoring its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        imageView.setImageBitmap(bitmap);
        owner.editor.resultItems.add(imageView);
        // The tag is a string of the index, which PreviewClickListener parses back to choose the
        // effect.
        imageView.setTag("" + index);

        imageView.setOnClickListener(owner.editor.previewListener);
        owner.editor.resultListLayout.addView(imageView);
    }
}
