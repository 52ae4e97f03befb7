/*
 * Leaves the video screen for the movie list. It closes the progress dialog if shown and cancels
 * any still-pending post of openListRunnable so the switch does not happen twice. It then starts
 * the list screen and finishes this activity.
 */
package app.video.ui;

import android.content.Intent;

import com.valrerex.musicvideo.videoeditor.BuildVideoView;
import com.valrerex.musicvideo.videoeditor.OfficeListedMovie;

public class OpenMovieRunnable implements Runnable {

    private final BuildVideoView activity;

    public OpenMovieRunnable(BuildVideoView activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        activity.handler.removeCallbacks(activity.openListRunnable);
        Intent intent = new Intent(activity, OfficeListedMovie.class);
        // CLEAR_TOP brings back an existing list screen in the task, dropping what sits above it,
        // instead of stacking a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }
}
