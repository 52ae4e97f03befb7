/*
 * Toggles playback of the activity's videoView and keeps the button icon and the progress loop in
 * step with it; nothing happens while videoView is null.
 */
package app.video.ui;

import android.view.View;

import com.valrerex.musicvideo.videoeditor.BuildVideoView;
import com.valrerex.musicvideo.videoeditor.R;

/**
 * Click listener for the video play/pause button.
 */
public class PlayPauseClickListener implements View.OnClickListener {

    private final BuildVideoView activity;

    public PlayPauseClickListener(BuildVideoView activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.videoView != null) {
            if (activity.videoView.isPlaying()) {
                activity.videoView.pause();
                // The icon shows the action the next tap performs, so a paused video shows play.
                activity.playButton.setBackgroundResource(R.mipmap.btn_music_play);
                // Removes the pending ProgressUpdater post at once so the time display stops with
                // the video.
                activity.handler.removeCallbacks(activity.progressRunnable);
            }
            else
            {
                activity.videoView.start();
                activity.playButton.setBackgroundResource(R.mipmap.btn_music_pause);
                // Starts the ProgressUpdater loop after 100 ms; it reposts itself for as long as
                // the video plays.
                activity.handler.postDelayed(activity.progressRunnable, 100);
            }
        }
    }
}
