package app.photo.task;

import java.util.concurrent.Future;

/**
 * Work that TaskRunner runs off the main thread: doInBackground on a worker, then onPostExecute,
 * onError or onCancelled on the main thread. A task may be run again once it has finished.
 */
public abstract class BackgroundTask {
    /**
     * volatile, so a cancel from any thread is seen by the check made on the main thread.
     */
    volatile boolean cancelled;
    Future<?> future;

    public abstract Object doInBackground();

    public abstract void onPostExecute(Object result);

    public abstract void onError(Throwable caught);

    public abstract void onCancelled();

    /** The worker is interrupted and onCancelled replaces onPostExecute. */
    public void cancel() {
        cancelled = true;
        if (future != null) {
            // true lets a doInBackground that is already running be interrupted.
            future.cancel(true);
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
