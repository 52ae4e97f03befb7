/*
 * Submits each BackgroundTask's doInBackground to a cached pool of daemon threads and captures its
 * result or any Throwable. When the work ends, it posts a single callback to the main looper:
 * onCancelled if the task has been cancelled by then, otherwise onError or onPostExecute.
 */
package app.photo.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs BackgroundTasks on a pool of daemon worker threads and reports each result on the main
 * thread.
 */
public class TaskRunner {
    public static final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "BackgroundTask");
        // Daemon workers do not keep the process's JVM alive on their own.
        thread.setDaemon(true);
        return thread;
    });

    public static void execute(final BackgroundTask task) {
        final Handler main = new Handler(Looper.getMainLooper());
        // Clears an earlier cancellation so that a finished task can be run again.
        task.cancelled = false;
        task.future = executor.submit(() -> {
            Object result = null;
            Throwable error = null;
            try {
                result = task.doInBackground();
            } catch (Throwable caught) {
                error = caught;
            }
            final Object finalResult = result;
            final Throwable finalError = error;
            main.post(() -> {
                // Checked on the main thread when the callback runs, so a cancel that arrives
                // after the work finished still replaces the result.
                if (task.isCancelled()) {
                    task.onCancelled();
                } else if (finalError != null) {
                    task.onError(finalError);
                } else {
                    task.onPostExecute(finalResult);
                }
            });
        });
    }
}
