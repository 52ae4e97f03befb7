/*
 * Shows a short "Video Deleted Successfully" toast, using the loader's movie as the context.
 */
package app.video.ui;

import android.widget.Toast;

public class ToastRunnable implements Runnable {

    public final VideoLoader task;

    public ToastRunnable(VideoLoader task) {
        this.task=task;
    }

    @Override
    public void run() {
        Toast.makeText(task.movie, "Video Deleted Successfully", Toast.LENGTH_SHORT).show();
    }
}
