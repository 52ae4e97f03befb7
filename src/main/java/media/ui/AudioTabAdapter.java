/*
 * Supplies the chooser's pages to a ViewPager, building a fresh fragment per position with the
 * page count taken from the caller.
 */
package media.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * The pages of the music chooser: the device's music, then the library.
 */
public class AudioTabAdapter extends FragmentPagerAdapter {
    public final int pageCount;

    public AudioTabAdapter(FragmentManager manager, int pageCount) {
        // Only the page on screen is resumed; the others stay started.
        super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.pageCount = pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        // Every non-zero position is a library page, so with pageCount 3 positions 1 and 2 would
        // both be library pages.
        return position == 0 ? new DeviceMusicFragment() : new LibraryMusicFragment();
    }

    @Override
    public int getCount() {
        return pageCount;
    }
}
