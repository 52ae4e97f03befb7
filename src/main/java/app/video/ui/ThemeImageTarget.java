/*
 * Receives the first theme image decoded by Glide for ThemeLoadTask and shows it in the movie's
 * themeImageView, reaching the activity through the task's public movie field. Each delivery is
 * logged, and the resource is cast to Bitmap unchecked.
 */
package app.video.ui;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import android.graphics.Bitmap;
import android.util.Log;

public class ThemeImageTarget extends SimpleTarget {

    private final ThemeLoadTask themeTask;

    public ThemeImageTarget(ThemeLoadTask themeTask) {
        this.themeTask = themeTask;
    }

    @Override
    public void onResourceReady(Object resource, Transition transition) {
        Bitmap bitmap = (Bitmap) resource;
        Log.e("===", "==V");
        themeTask.movie.themeImageView.setImageBitmap(bitmap);
    }
}
