/*
 * Receives a bitmap loaded by Glide and shows it in the movie activity's themeImageView, as
 * ThemeImageTarget does but without a log line or a task in between. The resource is cast to
 * Bitmap without a check.
 */
package app.video.ui;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import android.graphics.Bitmap;

import com.valrerex.musicvideo.videoeditor.OfficebuildMovie;

public class MovieThumbnailTarget extends SimpleTarget {

    private final OfficebuildMovie movie;

    public MovieThumbnailTarget(OfficebuildMovie movie) {
        this.movie = movie;
    }

    @Override
    public void onResourceReady(Object resource, Transition transition) {
        Bitmap bitmap = (Bitmap) resource;
        movie.themeImageView.setImageBitmap(bitmap);
    }
}
