/*
 * Glide target that shows a loaded image in the movie's preview view.
 */
package app.video.ui;

import android.graphics.Bitmap;
import android.util.Log;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.valrerex.musicvideo.videoeditor.OfficebuildMovie;

public class PreviewImageTarget extends SimpleTarget {

    public final OfficebuildMovie.PreviewPlayer owner;
    public PreviewImageTarget(OfficebuildMovie.PreviewPlayer owner) {
        this.owner = owner;
    }

    @Override
    public void onResourceReady(Object resource, Transition  transition) {
        // The target is raw, so the resource must be cast; a non-Bitmap resource would throw
        // ClassCastException.
        Bitmap loadedImage=(Bitmap)resource;
        Log.e("===", "==Stop Last means First Image Display");
        owner.movie.previewImage.setImageBitmap(loadedImage);
    }

}
