package app.video.ui;

import android.graphics.Bitmap;
import android.util.Log;

/**
 * Bitmap target for ThemeLoadTask; it writes into the task's movie themeImageView.
 */
public class ThemeImageTarget extends c.b.a.g.a.f_2 {

    private final ThemeLoadTask themeTask;

    public ThemeImageTarget(ThemeLoadTask themeTask) {
        this.themeTask = themeTask;
    }

    @Override
    public void a(Object resource, c.b.a.g.b.b_2 transition) {
        Bitmap bitmap = (Bitmap) resource;
        Log.e("===", "==V");
        themeTask.movie.themeImageView.setImageBitmap(bitmap);
    }
}
