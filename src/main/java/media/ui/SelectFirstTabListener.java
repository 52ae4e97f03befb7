/*
 * Click handler for a tab view: each click moves the given activity's view pager to page 0,
 * reading the public pager field at click time.
 */
package media.ui;

import android.view.View;

import com.valrerex.musicvideo.establishaudiofile.EstablishAudioActivity;

/**
 * The "My music" tab: shows the first page.
 */
public class SelectFirstTabListener implements View.OnClickListener {
    public final EstablishAudioActivity activity;

    public SelectFirstTabListener(EstablishAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.viewPager.setCurrentItem(0);
    }
}
