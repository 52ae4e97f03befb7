/*
 * Backs a ViewPager with one ImageView page per URI, loaded by Glide and fitted inside the page.
 * Pages are added to the container when instantiated and removed when destroyed. The page view
 * itself serves as the key object.
 */
package app.media.ui.picker.adapter.detail;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

/**
 * One full-screen page per photo of the pick.
 */
public class PhotoPagerAdapter extends PagerAdapter {
    public final LayoutInflater inflater;
    public final Uri[] uris;

    public PhotoPagerAdapter(LayoutInflater inflater, Uri[] uris) {
        this.inflater = inflater;
        this.uris = uris;
    }

    @Override
    public int getCount() {
        return uris.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView page = new ImageView(container.getContext());
        page.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Loading is asynchronous, so the page is returned and shown before its image arrives.
        Glide.with(page).load(uris[position]).into(page);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object page) {
        container.removeView((View) page);
    }

    @Override
    public boolean isViewFromObject(View view, Object page) {
        // This works because instantiateItem returns the page view itself as its key.
        return view == page;
    }
}
