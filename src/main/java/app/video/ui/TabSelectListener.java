package app.video.ui;

import android.support.design.widget.TabLayout;

import com.valrerex.musicvideo.videoeditor.OfficebuildMovie;

/**
 * Tab listener that only acts on the third callback, forwarding the tab's field d to selectTab.
 */
public class TabSelectListener implements TabLayout.c_2 {

    private final OfficebuildMovie movie;

    public TabSelectListener(OfficebuildMovie movie) {
        this.movie = movie;
    }

    @Override
    public void a(TabLayout.f_2 tab) {

    }

    @Override
    public void b(TabLayout.f_2 tab) {

    }

    @Override
    public void c(TabLayout.f_2 tab) {
        // The tab's field d is passed to selectTab unchanged.
        movie.selectTab(tab.d);
    }
}
