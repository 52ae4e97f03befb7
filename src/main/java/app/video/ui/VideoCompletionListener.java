/*
 * When playback ends, puts the player back to its start state: it seeks to 100 ms, shows the play
 * icon, zeroes the seek bar and time label, and stops the progress loop. This matches the reset in
 * VideoPreparedListener.
 */
package app.video.ui;

import android.media.MediaPlayer;

import com.valrerex.musicvideo.videoeditor.BuildVideoView;
import com.valrerex.musicvideo.videoeditor.R;

/**
 * Completion listener for video playback.
 */
public class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

    private final BuildVideoView activity;

    public VideoCompletionListener(BuildVideoView activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        activity.videoView.seekTo(100);
        activity.playButton.setBackgroundResource(R.mipmap.btn_music_play);
        activity.seekBar.setProgress(0);
        activity.currentTimeText.setText("00:00");
        activity.handler.removeCallbacks(activity.progressRunnable);
    }
}
