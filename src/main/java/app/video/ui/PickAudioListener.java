/*
 * Add-music click handler. It pauses the music controller if it is playing, then opens
 * EstablishAudioActivity for a result with request code 786.
 */
package app.video.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.valrerex.musicvideo.establishaudiofile.EstablishAudioActivity;
import com.valrerex.musicvideo.videoeditor.OfficebuildMovie;

public class PickAudioListener implements View.OnClickListener {

    public final OfficebuildMovie movie;

    public PickAudioListener(OfficebuildMovie officebuildMovie) {
        this.movie = officebuildMovie;
    }

    @Override
    public void onClick(View v) {
        String musicState;
        // Logs "1" if the controller was already paused and "2" if this click paused it, so
        // playback does not keep running under the picker.
        if (OfficebuildMovie.getMusicController(this.movie).owner.paused) {
            musicState = "1";
        } else {
            OfficebuildMovie.getMusicController(this.movie).pause();
            musicState = "2";
        }
        Log.e("== Music ==", musicState);
        // request code for the picked audio result
        this.movie.startActivityForResult(new Intent(this.movie, EstablishAudioActivity.class), 786);
    }
}
