/*
 * Remove-music button handler. It swaps the selected-music layout for the add-music layout and
 * stops the music controller unless it is paused. It releases the media player when music was
 * selected and playing, and resets the seek bar and time label to zero.
 */
package app.video.ui;

import android.util.Log;
import android.view.View;

import com.valrerex.musicvideo.videoeditor.OfficeManager;
import com.valrerex.musicvideo.videoeditor.OfficebuildMovie;

public class MusicResetListener implements View.OnClickListener {

    public final OfficebuildMovie movie;

    public MusicResetListener(OfficebuildMovie movie) {
        this.movie = movie;
    }

    @Override
    public void onClick(View view) {
        String musicState;
        this.movie.selectedMusicLayout.setVisibility(View.GONE);
        this.movie.addMusicLayout.setVisibility(View.VISIBLE);
        // The logged state is "1" when the controller was already paused and "2" when this click
        // stopped it.
        if (OfficebuildMovie.getMusicController(this.movie).owner.paused) {
            musicState = "1";
        } else {
            OfficebuildMovie.getMusicController(this.movie).stop();
            musicState = "2";
        }
        Log.e("== Music ==", musicState);
        this.movie.musicProgress = 0;
        // Stop, release and nulling happen together, so later null checks on the player see no
        // player rather than a released one.
        if (OfficeManager.isMusicSelected() && OfficebuildMovie.getMediaPlayer(this.movie) != null && OfficebuildMovie.getMediaPlayer(this.movie).isPlaying()) {
            OfficebuildMovie.getMediaPlayer(this.movie).stop();
            OfficebuildMovie.getMediaPlayer(this.movie).release();
            OfficebuildMovie.setMediaPlayer(this.movie, null);
        }
        // Cleared once the player check above has seen the music still selected.
        OfficeManager.setMusicSelected(false);
        this.movie.musicSeekBar.setProgress(this.movie.musicProgress);
        // Shows "00:00", matching the zeroed musicProgress.
        this.movie.musicTimeText.setText(String.format("%02d:%02d", 0, 0));
    }
}
