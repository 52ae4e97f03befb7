/*
 * Keeps the activity's two tabs in step with the pager: on each page selection it first calls the
 * activity's static deselect helper, then colors the chosen tab's text with colorPrimary and shows
 * that tab's underline. It reads the activity's tab and underline fields directly, so they must be
 * set before any page is selected. Scroll callbacks are left empty.
 */
package media.ui;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.valrerex.musicvideo.establishaudiofile.EstablishAudioActivity;
import com.valrerex.musicvideo.videoeditor.R;

/**
 * Highlights the tab of the page on screen.
 */
public class AudioPageChangeListener implements ViewPager.OnPageChangeListener {
    public final EstablishAudioActivity activity;

    public AudioPageChangeListener(EstablishAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        EstablishAudioActivity.deselectTabsOf(activity);
        int color = activity.getResources().getColor(R.color.colorPrimary);
        // Position 0 picks the first tab; any other position, such as 1, picks the second.
        if (position == 0) {
            activity.firstTab.setTextColor(color);
            activity.firstUnderline.setVisibility(View.VISIBLE);
        } else {
            activity.secondTab.setTextColor(color);
            activity.secondUnderline.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
