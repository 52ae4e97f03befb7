package app.video.ui;

import com.google.android.material.tabs.TabLayout;

import com.valrerex.musicvideo.videoeditor.OfficebuildMovie;

/**
 * Tab listener that only acts on the third callback, forwarding the tab's position to selectTab.
 */
public class TabSelectListener implements TabLayout.OnTabSelectedListener {

    private final OfficebuildMovie movie;

    public TabSelectListener(OfficebuildMovie movie) {
        this.movie = movie;
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The tab's position is passed to selectTab unchanged.
        movie.selectTab(tab.getPosition());
    }
}
