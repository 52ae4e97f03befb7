/*
 * Prepares the movie editor once images are chosen. In the background it drops old transition
 * frames, starts UniversalService for the selected theme when images exist, and calls
 * prepareTransitionFrames. Afterwards it sizes the duration seek bar, shows the total time and
 * previews the first image with Glide caches bypassed. The boolean result links the two halves, so
 * nothing on screen changes when the image list is empty.
 */
package app.video.ui;

import android.content.Intent;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.valrerex.musicvideo.videoeditor.OfficebuildMovie;
import com.valrerex.officeuniversalservice.UniversalService;

import app.photo.task.BackgroundTask;

public class MovieLoadTask extends BackgroundTask {

    public final OfficebuildMovie movie;

    public MovieLoadTask(OfficebuildMovie movie) {
        super();
        this.movie = movie;
    }

    @Override
    public Object doInBackground() {
        // Emptied before new frames are prepared; a null list is skipped.
        if (OfficebuildMovie.transitionFramePaths != null && OfficebuildMovie.transitionFramePaths.size() > 0) {
            OfficebuildMovie.transitionFramePaths.clear();
        }
        Log.e("==Original Effect==", "==ss" + OfficebuildMovie.imagePaths.size());
        // imagePaths itself must not be null here, since size() is called on it without a check.
        if (OfficebuildMovie.imagePaths.size() != 0) {
            Log.e("=service started==", "== true ===");
            // The service gets the selected theme name and the activity's result receiver as
            // extras.
            Intent mService = new Intent(Intent.ACTION_SYNC, null, movie, UniversalService.class);
            mService.putExtra("theme", OfficebuildMovie.getSelectedTheme(movie));
            mService.putExtra("receiver", OfficebuildMovie.getResultReceiver(movie));
            movie.startService(mService);
        }
        OfficebuildMovie.prepareTransitionFrames(movie);
        // Without images there is nothing to show or time.
        return OfficebuildMovie.imagePaths.size() != 0;
    }

    @Override
    public void onPostExecute(Object result) {
        if ((boolean) result) {
            // Gives 30 seek steps per gap between images, for example 5 images give a maximum of
            // 120.
            movie.durationSeekBar.setMax((OfficebuildMovie.imagePaths.size() - 1) * 30);
            // Example: 4 images at 2.5 seconds each give 7.5, truncated to 7; one image gives 0.
            float duration = (OfficebuildMovie.imagePaths.size() - 1) * OfficebuildMovie.getSecondsPerImage(movie);
            int iDuration = (int) duration;

            // Minutes and seconds are padded to two digits and minutes are not capped, so 7
            // seconds show as 00:07 and 125 seconds as 02:05.
            movie.durationText.setText("" + String.format("%02d:%02d", iDuration / 60,
                    iDuration % 60));

            // imagePaths is not empty here, so get(0) has an image.
            Glide.with(movie).load(OfficebuildMovie.imagePaths.get(0).toString())
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE).skipMemoryCache(true))
                    .into(movie.previewImageView);
        }
    }

    /**
     * An error or cancellation leaves the seek bar, time label and preview untouched.
     */
    @Override
    public void onError(Throwable caught) {

    }

    @Override
    public void onCancelled() {

    }
}
