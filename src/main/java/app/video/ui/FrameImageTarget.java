/*
 * Receives a bitmap loaded by Glide and shows it in the movie activity's frameImageView. The
 * request feeding it must decode to a Bitmap, since the resource is cast without a check.
 */
package app.video.ui;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import android.graphics.Bitmap;

import com.valrerex.musicvideo.videoeditor.OfficebuildMovie;

public class FrameImageTarget extends SimpleTarget {

    private final OfficebuildMovie movie;

    public FrameImageTarget(OfficebuildMovie movie) {
        this.movie = movie;
    }

    @Override
    public void onResourceReady(Object resource, Transition transition) {
        Bitmap bitmap = (Bitmap) resource;
        movie.frameImageView.setImageBitmap(bitmap);
    }
}
