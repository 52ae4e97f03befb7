/*
 * Every 100 ms while the video plays, copies the playback position in milliseconds to the seek bar
 * and the current-time label, then reposts itself on the activity's handler.
 */
package app.video.ui;

import android.net.ParseException;

import com.valrerex.musicvideo.videoeditor.BuildVideoView;

/**
 * Runnable task to update the UI as the video plays.
 */
public class ProgressUpdater implements Runnable {

    private final BuildVideoView activity;

    public ProgressUpdater(BuildVideoView activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // When the video is paused, finished or gone, no repost happens, so the loop ends by
        // itself until the play button posts it again.
        if (activity.videoView != null && activity.videoView.isPlaying()) {
            int position = activity.videoView.getCurrentPosition();
            // The seek bar's max is the duration in milliseconds, set in VideoPreparedListener, so
            // position and max share a unit.
            activity.seekBar.setProgress(position);
            try {
                activity.currentTimeText.setText("" + BuildVideoView.formatTime(position));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            activity.handler.postDelayed(activity.progressRunnable, 100);
        }
    }
}
