package com.valrerex.musicvideo.picanimation;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.valrerex.musicvideo.videoeditor.R;
import com.valrerex.musicvideo.videoeditor.build.BuildHelper;

import java.util.ArrayList;

import app.animation.listeners.ActivityCallbackAdapter;
import app.animation.listeners.AdFailureListener;
import app.animation.listeners.AdLoadedListener;
import app.animation.listeners.OfficeDialogListener;
import app.animation.listeners.ThemeGestureListener;
import app.theme.ThemeGridAdapter;
import app.theme.model.ThemeItem;

/**
 * The animated-theme chooser: a grid of themes; a long press returns a theme whose folder of image
 * frames (app_folder_name/.Themes/name) is on disk as "foldername" and "pos", else downloads it.
 */
public class OfficeAnimationActivity extends AppCompatActivity {
    public static String themePath;
    public Context context = this;
    public ArrayList<ThemeItem> themes = new ArrayList<>();
    public FrameLayout adContainer;
    public RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.office_theme_grid);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(R.string.choose_animation);
        adContainer = (FrameLayout) findViewById(R.id.flNativeAd);
        String[] names = getResources().getStringArray(R.array.animation_names);
        for (int i = 0; i < names.length; i++) {
            themes.add(new ThemeItem(names[i], i));
        }
        recyclerView = (RecyclerView) findViewById(R.id.rvThemes);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(new ThemeGridAdapter(themes, R.drawable.thumb_animation));
        recyclerView.addOnItemTouchListener(new ThemeTouchListener(this, recyclerView, new ActivityCallbackAdapter(this)));
        new AdLoader.Builder(this, "ca-app-pub-0000000000000000/0000000000")
                .forUnifiedNativeAd(new AdLoadedListener(this))
                .withAdListener(new AdFailureListener(this))
                .build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * What the gesture listener hands the long press to (ActivityCallbackAdapter).
     */
    public interface ThemeCallback {
    }

    /**
     * Feeds the grid's touches to a GestureDetector whose ThemeGestureListener handles long presses.
     */
    public static class ThemeTouchListener implements RecyclerView.OnItemTouchListener {
        public final GestureDetector gestureDetector;

        public ThemeTouchListener(OfficeAnimationActivity activity, RecyclerView recyclerView, ThemeCallback callback) {
            gestureDetector = new GestureDetector(activity, new ThemeGestureListener(this, activity, recyclerView, callback));
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            gestureDetector.onTouchEvent(e);
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }

    public static FrameLayout getAdContainer(OfficeAnimationActivity activity) {
        return activity.adContainer;
    }

    public static void populateNativeAd(OfficeAnimationActivity activity, UnifiedNativeAd ad, FrameLayout container) {
        UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater().inflate(R.layout.ad_unified, null);
        TextView headline = (TextView) adView.findViewById(R.id.ad_headline);
        headline.setText(ad.getHeadline());
        adView.setHeadlineView(headline);
        adView.setNativeAd(ad);
        container.removeAllViews();
        container.addView(adView);
    }

    public static ArrayList<ThemeItem> getThemeList(OfficeAnimationActivity activity) {
        return activity.themes;
    }

    public static String getThemePath() {
        return themePath;
    }

    /**
     * The path given is relative to external storage.
     */
    public static void setThemePath(String path) {
        themePath = Environment.getExternalStorageDirectory().getAbsolutePath() + path;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * The download's address comes from BuildHelper; without its native library the download
     * stops there and the user is told.
     */
    public void downloadTheme(String url, String folder, String name) {
        try {
            Log.e("==Download ;", BuildHelper.buildanimationJNI("A411DF5F7EFC7F2FBD663152E799EA7F") + url);
        } catch (LinkageError e) {
            showAlertDialog(this, getString(R.string.download_failed), getString(R.string.msg_download_failed), false);
        }
    }

    public void showAlertDialog(Context context, String title, String message, Boolean status) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new OfficeDialogListener(this));
        alertDialog.show();
    }
}
