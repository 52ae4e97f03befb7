/*
 * Toggle click handler for the movie's music controller: it resumes when the owner's paused flag
 * is set and pauses otherwise.
 */
package app.video.ui;

import android.util.Log;
import android.view.View;

import com.valrerex.musicvideo.videoeditor.OfficebuildMovie;

public class PlayPauseListener implements View.OnClickListener {

    public final OfficebuildMovie movie;

    public PlayPauseListener(OfficebuildMovie officebuildMovie) {
        this.movie = officebuildMovie;
    }

    @Override
    public void onClick(View v) {
        // Logged before toggling, so the value shown is the state the click starts from.
        Log.e("===Tag ==", "==Pause =" + OfficebuildMovie.getMusicController(this.movie).owner.paused);


        if (OfficebuildMovie.getMusicController(this.movie).owner.paused) {
            OfficebuildMovie.getMusicController(this.movie).resume();
        } else {
            OfficebuildMovie.getMusicController(this.movie).pause();
        }
    }
}
