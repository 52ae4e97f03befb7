/*
 * Lists the frames through ThemeChooserActivity's showThemes and sends touches on the grid to a
 * GestureDetector, whose ThemeGestureListener hands long presses to a ThemeActivityHolder. The
 * static accessors give listener classes, which receive the activity as an argument, the inherited
 * adContainer, themes and native-ad rendering. themePath is one static value for the whole
 * process: setThemePath stores it already resolved under external storage, and getThemePath
 * returns whatever was set last. themeAddress and dialogListener override the base class to supply
 * a download address and the dialog's button listener.
 */
package com.valrerex.musicvideo.pictheme;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.view.GestureDetector;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.valrerex.musicvideo.videoeditor.R;
import com.valrerex.musicvideo.videoeditor.build.BuildHelper;

import java.util.ArrayList;

import app.theme.AdFailedListener;
import app.theme.AdLoadedListener;
import app.theme.DialogClickListener;
import app.theme.ThemeActivityHolder;
import app.theme.ThemeChooserActivity;
import app.theme.ThemeGestureListener;
import app.theme.model.ThemeItem;

/**
 * The frame chooser: a grid of frames; a long press returns a frame whose folder
 * (app_folder_name/.studio/name) is on disk as "foldername" and "pos", else downloads it.
 */
public class OfficeThemeActivity extends ThemeChooserActivity {
    public static String themePath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showThemes(R.string.choose_frame, R.array.frame_names, R.drawable.thumb_frame,
                new AdLoadedListener(this), new AdFailedListener(this));
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new ThemeActivityHolder(this)));
    }

    /**
     * What the gesture listener hands the long press to (ThemeActivityHolder).
     */
    public interface ClickListener {
    }

    public static class RecyclerTouchListener extends GestureTouchListener {

        public RecyclerTouchListener(OfficeThemeActivity activity, RecyclerView recyclerView, ClickListener listener) {
            // Only the inherited gestureDetector is set here; ThemeGestureListener gets this touch
            // listener with the activity, the grid and the click listener.
            gestureDetector = new GestureDetector(activity, new ThemeGestureListener(this, activity, recyclerView, listener));
        }
    }

    public static FrameLayout getNativeAdContainer(OfficeThemeActivity activity) {
        return activity.adContainer;
    }

    public static void populateNativeAd(OfficeThemeActivity activity, UnifiedNativeAd ad, FrameLayout container) {
        showNativeAd(activity, ad, container);
    }

    public static ArrayList<ThemeItem> getThemes(OfficeThemeActivity activity) {
        return activity.themes;
    }

    public static String getThemePath() {
        return themePath;
    }

    /**
     * The path given is relative to external storage.
     */
    public static void setThemePath(String path) {
        // The suffix is joined without a separator, so it should start with one: "/frames" gives
        // <storage>/frames, while "frames" would run onto the storage folder's own name.
        themePath = Environment.getExternalStorageDirectory().getAbsolutePath() + path;
    }

    @Override
    public String themeAddress(String url) {
        // The fixed key goes to BuildHelper.buildthemeJNI, and url is appended unchanged to the
        // string it returns.
        return BuildHelper.buildthemeJNI("A411DF5F7EFC7F2FBD663152E799EA7F") + url;
    }

    @Override
    public DialogInterface.OnClickListener dialogListener() {
        // Every call builds a new DialogClickListener bound to this activity.
        return new DialogClickListener(this);
    }
}
