/*
 * Sends a view click to movie.onBackPressed, so it acts the same as the system back key.
 */
package app.video.ui;

import android.view.View;

import com.valrerex.musicvideo.videoeditor.OfficeListedMovie;

public class OfficeBackClickListener implements View.OnClickListener {

    public final OfficeListedMovie movie;

    public OfficeBackClickListener(OfficeListedMovie movie) {
        this.movie = movie;
    }

    @Override
    public void onClick(View view) {
        movie.onBackPressed();
    }
}
