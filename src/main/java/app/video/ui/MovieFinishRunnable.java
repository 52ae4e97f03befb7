/*
 * Runnable run after the build. It dismisses the progress dialog when its activity is not
 * finishing, drops pending openVideoRunnable callbacks, opens BuildVideoView with the output path,
 * then exits the process.
 */
package app.video.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import com.valrerex.musicvideo.videoeditor.BuildVideoView;
import com.valrerex.musicvideo.videoeditor.OfficebuildMovie;

public class MovieFinishRunnable implements Runnable {

    public final OfficebuildMovie movie;

    public MovieFinishRunnable(OfficebuildMovie officebuildMovie) {
        this.movie = officebuildMovie;
    }

    @Override
    public void run() {
        if (this.movie.progressDialog.isShowing()) {
            boolean activityRunning = true;
            // The dialog's context is a ContextWrapper, so its base context is unwrapped to check
            // whether the owning activity is finishing before dismissing.
            Context context = ((ContextWrapper) this.movie.progressDialog.getContext()).getBaseContext();
            if (context instanceof Activity) {
                if (((Activity) context).isFinishing()) {
                    activityRunning = false;
                }
            }
            if (activityRunning) {
                this.movie.progressDialog.dismiss();
            }
        }
        // Removes any further queued copies of openVideoRunnable so the player is not opened
        // twice.
        this.movie.handler.removeCallbacks(this.movie.openVideoRunnable);
        Intent intent = new Intent(this.movie, BuildVideoView.class);
        intent.putExtra("videourl", this.movie.videoPath);
        intent.putExtra("fromactivity", "show");
        // NEW_TASK with CLEAR_TASK starts the player in a fresh task with earlier activities
        // removed; System.exit then ends the current process.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        this.movie.startActivity(intent);
        System.exit(0);
    }
}
