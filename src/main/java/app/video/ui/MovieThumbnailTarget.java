package app.video.ui;

import android.graphics.Bitmap;

import com.valrerex.musicvideo.videoeditor.OfficebuildMovie;

/**
 * Glide-style target that shows a loaded bitmap in the movie's theme image view.
 */
public class MovieThumbnailTarget extends c.b.a.g.a.f_2 {

    private final OfficebuildMovie movie;

    public MovieThumbnailTarget(OfficebuildMovie movie) {
        this.movie = movie;
    }

    @Override
    public void a(Object resource, c.b.a.g.b.b_2 transition) {
        // The cast assumes the request was built for Bitmap; any other resource type throws
        // ClassCastException.
        Bitmap bitmap = (Bitmap) resource;
        movie.themeImageView.setImageBitmap(bitmap);
    }
}
