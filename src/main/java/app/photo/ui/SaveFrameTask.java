/*
 * Background step that writes activity.currentBitmap as the next numbered JPEG in the app folder's
 * tmp directory. It records the file in OfficebuildMovie's static frame lists. Success hands off
 * to activity.progressTask, while a failed write, an error or a cancel finishes the activity.
 */
package app.photo.ui;

import android.graphics.Bitmap;
import android.util.Log;

import app.photo.task.BackgroundTask;
import app.photo.task.TaskRunner;

import com.valrerex.musicvideo.reshufflepic.ReshuffleActivity;
import com.valrerex.musicvideo.videoeditor.OfficebuildMovie;
import com.valrerex.musicvideo.videoeditor.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

public class SaveFrameTask extends BackgroundTask {
    public final ReshuffleActivity activity;

    public SaveFrameTask(ReshuffleActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object doInBackground() {
        Log.e("Task :-", "saveimage");
        // The folder name comes from the app_folder_name string resource only when getFolderPath()
        // returns null.
        if (ReshuffleActivity.getFolderPath() == null) {
            ReshuffleActivity.folderName = new StringBuilder("/").append(activity.getResources().getString(R.string.app_folder_name)).toString();
        }
        File tmpFolder = new File(ReshuffleActivity.getFolderPath() + "/tmp");
        if (!tmpFolder.exists()) {
            tmpFolder.mkdirs();
        }
        // Names are padded to five digits so they sort in frame order; for example, frameNumber 7
        // gives frame_00007.jpg. The number advances before the write, so a failed write still
        // uses it up.
        File frameFile = new File(tmpFolder, new StringBuilder("frame_").append(String.format(Locale.US, "%05d", activity.frameNumber)).append(".jpg").toString());
        activity.frameNumber++;
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(frameFile);
            try {
                // close runs in the finally block even when compress or flush throws, and such a
                // throw makes this step return false.
                activity.currentBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                fileOutputStream.flush();
            } finally {
                fileOutputStream.close();
            }
            OfficebuildMovie.frameBitmaps.add(activity.currentBitmap);
            OfficebuildMovie.framePaths.add(frameFile.getAbsolutePath());
            OfficebuildMovie.savedFramePaths.add(frameFile.getAbsolutePath());
            Log.e("saved path", "=" + frameFile.getAbsolutePath());
            if (activity.currentBitmap != null) {
                activity.currentBitmap.recycle();
                activity.currentBitmap = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A frame that could not be saved ends the run, as a failed preparation does.
            return false;
        }
        return true;
    }

    @Override
    public void onPostExecute(Object result) {
        if ((Boolean) result) {
            TaskRunner.execute(activity.progressTask);
        } else {
            activity.finish();
        }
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
