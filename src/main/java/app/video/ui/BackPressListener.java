/*
 * Click listener that forwards a view click to the movie screen's onBackPressed, so the clicked
 * view behaves like the system Back key.
 */
package app.video.ui;

import android.view.View;

import com.valrerex.musicvideo.videoeditor.OfficebuildMovie;

public class BackPressListener implements View.OnClickListener {

    public final OfficebuildMovie movie;

    public BackPressListener(OfficebuildMovie officebuildMovie) {
        this.movie = officebuildMovie;
    }

    @Override
    public void onClick(View v) {
        this.movie.onBackPressed();
    }
}
