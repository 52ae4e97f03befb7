/*
 * Background step that removes activity.removeIndex from both of PhotoStore's parallel names and
 * photos lists. It then reports the new photo count to the activity.
 */
package app.photo.ui;

import android.util.Log;

import app.photo.store.PhotoStore;
import app.photo.task.BackgroundTask;

import com.valrerex.musicvideo.reshufflepic.ReshuffleActivity;

public class CleanupTask extends BackgroundTask {
    public final ReshuffleActivity activity;

    public CleanupTask(ReshuffleActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object doInBackground() {
        PhotoStore.names.remove(activity.removeIndex);
        PhotoStore.photos.remove(activity.removeIndex);
        return true;
    }

    @Override
    public void onPostExecute(Object result) {
        // doInBackground always returns true, so the count is reported after every completed
        // removal; errors and cancellation are only logged.
        if ((Boolean) result) {
            activity.onPhotoCountChanged(PhotoStore.photos.size());
        }
    }

    @Override
    public void onError(Throwable error) {
        Log.e("Error ", "=" + error.getMessage());

    }

    @Override
    public void onCancelled() {
        Log.e("Error ", "= cancel");
    }


}
