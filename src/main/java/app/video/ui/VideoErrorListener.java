/*
 * On a playback error, marks the video as not prepared, shows a short toast and stops the progress
 * loop.
 */
package app.video.ui;

import android.media.MediaPlayer;
import android.widget.Toast;

import com.valrerex.musicvideo.videoeditor.BuildVideoView;

/**
 * Error listener for video playback.
 */
public class VideoErrorListener implements MediaPlayer.OnErrorListener {

    private final BuildVideoView activity;

    public VideoErrorListener(BuildVideoView activity) {
        this.activity = activity;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        activity.isPrepared = false;
        Toast.makeText(activity.context, "Video Player Supporting issue.", Toast.LENGTH_SHORT).show();
        try {
            activity.handler.removeCallbacks(activity.progressRunnable);
        } catch (Exception e) {
        }
        // Returning true tells MediaPlayer the error was handled, so the completion listener is
        // not called afterwards, and the reset in VideoCompletionListener does not run on error.
        return true;
    }
}
