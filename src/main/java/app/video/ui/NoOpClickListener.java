/*
 * A click listener that takes the movie activity, ignores it and does nothing on click.
 */
package app.video.ui;

import android.view.View;

import com.valrerex.musicvideo.videoeditor.OfficebuildMovie;

public class NoOpClickListener implements View.OnClickListener {

    public NoOpClickListener(OfficebuildMovie movie) {
    }

    @Override
    public void onClick(View v) {

    }
}
