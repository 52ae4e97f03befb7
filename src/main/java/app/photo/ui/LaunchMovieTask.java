/*
 * Counts one photo as done, updates the progress dialog, and picks the next step. It either
 * re-runs the activity's prepareTask for the next photo or, after the last photo, resets the
 * counters and opens OfficebuildMovie. Errors and cancellation finish the activity.
 */
package app.photo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.util.Log;

import app.photo.task.BackgroundTask;
import app.photo.task.TaskRunner;

import com.valrerex.musicvideo.reshufflepic.ReshuffleActivity;
import com.valrerex.musicvideo.videoeditor.OfficebuildMovie;

public class LaunchMovieTask extends BackgroundTask {
    public final ReshuffleActivity activity;

    public LaunchMovieTask(ReshuffleActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object doInBackground() {
        Log.e("Task :-", "callintent");
        // Progress is computed before the increment: with photoCount 4, currentIndex 3 shows 75,
        // then becomes 4 and returns true.
        int progress = (activity.currentIndex * 100) / activity.photoCount;
        activity.progressDialog.setProgress(progress);
        activity.currentIndex++;
        if (activity.currentIndex < activity.photoCount) {
            return false;
        }
        return true;
    }

    @Override
    public void onPostExecute(Object result) {
        if ((Boolean) result) {
            // Index 0 and frame 1 are the starting values, so a later run begins from the first
            // photo and first frame file.
            activity.currentIndex = 0;
            activity.frameNumber = 1;
            if (activity.progressDialog.isShowing()) {
                Context baseContext = ((ContextWrapper) activity.progressDialog.getContext()).getBaseContext();

                // Dismissal is skipped when the dialog belongs to an Activity that is already
                // finishing.
                if (!(baseContext instanceof Activity) || !((Activity) baseContext).isFinishing()) {

                    activity.progressDialog.dismiss();
                }
            }
            activity.startActivity(new Intent(activity, OfficebuildMovie.class));
            return;
        }
        TaskRunner.execute(activity.prepareTask);
    }

    @Override
    public void onError(Throwable error) {
        activity.finish();
    }

    @Override
    public void onCancelled() {
        activity.finish();
    }
}
