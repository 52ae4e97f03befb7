/*
 * Base for the theme choosers. showThemes sets the grid layout, turns a string array into
 * ThemeItems numbered by position, shows them three per row through ThemeGridAdapter, and starts a
 * native ad load whose callbacks the subclass supplies. showNativeAd then places a loaded ad in a
 * container. downloadTheme asks the subclass for the theme's address and only logs it, showing a
 * failure dialog when the lookup throws a LinkageError.
 */
package app.theme;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.valrerex.musicvideo.videoeditor.R;

import java.util.ArrayList;

import app.theme.model.ThemeItem;

/**
 * What the frame and animated-theme choosers share: the grid of theme names with its native ad,
 * the network check, the no-internet dialog and the download that stops at BuildHelper.
 */
public abstract class ThemeChooserActivity extends AppCompatActivity {
    public Context context = this;
    /**
     * Filled by showThemes and shared by reference with the grid adapter, which reads it by
     * position.
     */
    public ArrayList<ThemeItem> themes = new ArrayList<>();
    public FrameLayout adContainer;
    public RecyclerView recyclerView;

    /** Shows the named themes under the title and starts loading the native ad. */
    public void showThemes(int titleId, int namesId, int thumbnailId,
                           UnifiedNativeAd.OnUnifiedNativeAdLoadedListener adLoaded, AdListener adFailed) {
        // The layout must provide the toolbar, flNativeAd and rvThemes views that the lines below
        // look up.
        setContentView(R.layout.office_theme_grid);
        setSupportActionBar(findViewById(R.id.toolbar));
        // getSupportActionBar returns the toolbar only because setSupportActionBar ran just
        // before.
        getSupportActionBar().setTitle(titleId);
        adContainer = findViewById(R.id.flNativeAd);
        String[] names = getResources().getStringArray(namesId);
        for (int i = 0; i < names.length; i++) {
            // Each item carries its index in the names array, so grid position i matches names[i].
            themes.add(new ThemeItem(names[i], i));
        }
        recyclerView = findViewById(R.id.rvThemes);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(new ThemeGridAdapter(themes, thumbnailId));
        // Loading is asynchronous. adLoaded receives the ad and adFailed hears of a failure; both
        // come from the subclass.
        new AdLoader.Builder(this, "ca-app-pub-0000000000000000/0000000000")
                .forUnifiedNativeAd(adLoaded)
                .withAdListener(adFailed)
                .build().loadAd(new AdRequest.Builder().build());
    }

    public static void showNativeAd(AppCompatActivity activity, UnifiedNativeAd ad, FrameLayout container) {
        // The ad view is inflated without a parent and attached to the container below. Its
        // headline view is registered before setNativeAd binds the ad to the view.
        UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater().inflate(R.layout.ad_unified, null);
        TextView headline = adView.findViewById(R.id.ad_headline);
        headline.setText(ad.getHeadline());
        adView.setHeadlineView(headline);
        adView.setNativeAd(ad);
        // Removes any earlier ad so the container holds only the new one.
        container.removeAllViews();
        container.addView(adView);
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and no active network both count as offline.
        NetworkInfo networkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /** The download address of the theme, from BuildHelper's native library. */
    public abstract String themeAddress(String url);

    /** The no-internet dialog's OK. */
    public abstract DialogInterface.OnClickListener dialogListener();

    /**
     * Without BuildHelper's native library there is no address: the download stops there and the
     * user is told.
     */
    public void downloadTheme(String url, String folder, String name) {
        // If themeAddress's native library cannot be linked, the call throws a LinkageError, such
        // as UnsatisfiedLinkError, and the user sees the failure dialog instead of a download.
        try {
            Log.e("==Download ;", themeAddress(url));
        } catch (LinkageError e) {
            showAlertDialog(this, getString(R.string.download_failed), getString(R.string.msg_download_failed), false);
        }
    }

    public void showAlertDialog(Context context, String title, String message, Boolean status) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        // OK runs the subclass's dialogListener, so each subclass decides what dismissing the
        // dialog does.
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", dialogListener());
        alertDialog.show();
    }

    /**
     * Feeds the grid's touches to a GestureDetector, whose ThemeGestureListener handles long
     * presses.
     */
    public static class GestureTouchListener implements RecyclerView.OnItemTouchListener {
        /**
         * Must be assigned before the first touch reaches the grid, because onInterceptTouchEvent
         * uses it unchecked.
         */
        public GestureDetector gestureDetector;

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            gestureDetector.onTouchEvent(e);
            // Returning false leaves every touch to the grid, so taps and scrolls still work while
            // the detector only observes.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
