/*
 * Glide target that receives a loaded bitmap and shows it in the movie screen's previewImage view.
 */
package app.video.ui;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import android.graphics.Bitmap;

import com.valrerex.musicvideo.videoeditor.OfficebuildMovie;

public class BitmapTarget extends SimpleTarget {

    public final OfficebuildMovie movie;

    public BitmapTarget(OfficebuildMovie officebuildMovie) {
        this.movie = officebuildMovie;
    }

    @Override
    public void onResourceReady(Object resource, Transition transition) {
        // The raw SimpleTarget passes an Object, so this cast assumes the request was built to
        // load a Bitmap.
        Bitmap bitmap = (Bitmap) resource;
        this.movie.previewImage.setImageBitmap(bitmap);
    }
}
