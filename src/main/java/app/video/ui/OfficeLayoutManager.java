/*
 * Lays out the movie list vertically, top to bottom.
 */
package app.video.ui;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrerex.musicvideo.videoeditor.OfficeListedMovie;

public class OfficeLayoutManager extends LinearLayoutManager {

     public OfficeLayoutManager(OfficeListedMovie movie,Context ctx) {
     super(ctx, LinearLayoutManager.VERTICAL, false);
 }

    /**
     * Lays out an extra 300 pixels beyond the visible area, so nearby items are ready before they
     * scroll into view.
     */
    @Override public int getExtraLayoutSpace(RecyclerView.State state) {
        return 300;
    }
}
