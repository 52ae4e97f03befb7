package app.video.ui;

import android.graphics.Bitmap;

import com.valrerex.musicvideo.videoeditor.OfficebuildMovie;

/**
 * Image load target that puts the loaded bitmap in the movie preview.
 */
public class BitmapTarget extends c.b.a.g.a.f_2 {

    public final OfficebuildMovie movie;

    public BitmapTarget(OfficebuildMovie officebuildMovie) {
        this.movie = officebuildMovie;
    }

    @Override
    public void a(Object o, c.b.a.g.b.b_2 transition) {
        // The cast assumes this target only ever receives Bitmap resources.
        Bitmap bitmap = (Bitmap) o;
        this.movie.previewImage.setImageBitmap(bitmap);
    }
}
