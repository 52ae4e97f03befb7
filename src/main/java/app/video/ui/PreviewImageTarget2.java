package app.video.ui;

import android.graphics.Bitmap;

import com.valrerex.musicvideo.videoeditor.OfficebuildMovie;

/**
 * Shows a loaded bitmap in the movie's frame image view; the resource must be a Bitmap.
 */
public class PreviewImageTarget2 extends c.b.a.g.a.f_2 {

    private final OfficebuildMovie movie;

    public PreviewImageTarget2(OfficebuildMovie movie) {
        this.movie = movie;
    }

    @Override
    public void a(Object resource, c.b.a.g.b.b_2 transition) {
        Bitmap bitmap = (Bitmap) resource;
        movie.frameImageView.setImageBitmap(bitmap);
    }
}
