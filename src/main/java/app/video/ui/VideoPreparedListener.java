/*
 * Once the video is ready, resets the player to its start state, sizes the seek bar to the video's
 * length and shows the total time.
 */
package app.video.ui;

import android.media.MediaPlayer;

import com.valrerex.musicvideo.videoeditor.BuildVideoView;
import com.valrerex.musicvideo.videoeditor.R;

/**
 * Prepared listener for video playback. Handles updating timing
 * information and resetting the playback UI.
 */
public class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

    private final BuildVideoView activity;

    public VideoPreparedListener(BuildVideoView activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        activity.videoView.seekTo(100);
        activity.playButton.setBackgroundResource(R.mipmap.btn_music_play);
        activity.seekBar.setProgress(0);
        activity.currentTimeText.setText("00:00");
        // getDuration is in milliseconds and becomes the seek bar's max, matching the positions
        // ProgressUpdater writes; a 65-second video gives a max of 65000.
        activity.videoDuration = mediaPlayer.getDuration();
        activity.seekBar.setMax(activity.videoDuration);
        try {
            activity.totalTimeText.setText("" + BuildVideoView.formatTime(activity.videoDuration));
        } catch (Exception e) {
        }
        // isPrepared is set last, after the formatting try, so a failure to format the total time
        // does not stop the player from counting as prepared.
        activity.isPrepared = true;
    }
}
