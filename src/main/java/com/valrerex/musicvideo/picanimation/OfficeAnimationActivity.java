/*
 * Extends a theme chooser to list animation themes. onCreate shows the themes from string-array
 * and drawable resources with ad listeners, then attaches a touch listener that turns gestures on
 * the grid into calls on an ActivityCallbackAdapter. Static accessors give the helper classes in
 * other packages the ad container, the theme list and native-ad display. themePath is one static
 * value shared by all readers, so the last call to setThemePath decides it.
 */
package com.valrerex.musicvideo.picanimation;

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

import app.animation.listeners.ActivityCallbackAdapter;
import app.animation.listeners.AdFailureListener;
import app.animation.listeners.AdLoadedListener;
import app.animation.listeners.OfficeDialogListener;
import app.animation.listeners.ThemeGestureListener;
import app.theme.ThemeChooserActivity;
import app.theme.model.ThemeItem;

/**
 * The animated-theme chooser: a grid of themes; a long press returns a theme whose folder of image
 * frames (app_folder_name/.Themes/name) is on disk as "foldername" and "pos", else downloads it.
 */
public class OfficeAnimationActivity extends ThemeChooserActivity {
    public static String themePath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showThemes(R.string.choose_animation, R.array.animation_names, R.drawable.thumb_animation,
                new AdLoadedListener(this), new AdFailureListener(this));
        // The callback adapter is bound to this activity, so a long press reaches back into it.
        recyclerView.addOnItemTouchListener(new ThemeTouchListener(this, recyclerView, new ActivityCallbackAdapter(this)));
    }

    /**
     * What the gesture listener hands the long press to (ActivityCallbackAdapter).
     */
    public interface ThemeCallback {
    }

    public static class ThemeTouchListener extends GestureTouchListener {

        public ThemeTouchListener(OfficeAnimationActivity activity, RecyclerView recyclerView, ThemeCallback callback) {
            // Passing this lets the gesture listener refer back to the touch listener that owns
            // the detector.
            gestureDetector = new GestureDetector(activity, new ThemeGestureListener(this, activity, recyclerView, callback));
        }
    }

    /**
     * These static accessors serve helper classes that hold only an activity reference.
     */
    public static FrameLayout getAdContainer(OfficeAnimationActivity activity) {
        return activity.adContainer;
    }

    public static void populateNativeAd(OfficeAnimationActivity activity, UnifiedNativeAd ad, FrameLayout container) {
        showNativeAd(activity, ad, container);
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
        // The path is appended as is, so it should start with a separator: "/x" gives the storage
        // root followed by "/x".
        themePath = Environment.getExternalStorageDirectory().getAbsolutePath() + path;
    }

    @Override
    public String themeAddress(String url) {
        // A theme address is a base string from the native build helper, produced from a fixed
        // argument, followed by the given url.
        return BuildHelper.buildanimationJNI("A411DF5F7EFC7F2FBD663152E799EA7F") + url;
    }

    @Override
    public DialogInterface.OnClickListener dialogListener() {
        // Clicks on the chooser's dialogs go to an OfficeDialogListener bound to this activity.
        return new OfficeDialogListener(this);
    }
}
