package com.valrerex.musicvideo.pictheme;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;

import app.theme.model.ThemeItem;

public class OfficeThemeActivity extends AppCompatActivity {
    public static String themePath;
    public Context context = this;
    public ArrayList<ThemeItem> themes = new ArrayList<>();
    public FrameLayout nativeAdContainer;

    public interface ClickListener {
    }

    public static class RecyclerTouchListener {
    }

    public static FrameLayout getNativeAdContainer(OfficeThemeActivity activity) {
        return activity.nativeAdContainer;
    }

    public static void populateNativeAd(OfficeThemeActivity activity, UnifiedNativeAd ad, FrameLayout container) {
    }

    public static ArrayList<ThemeItem> getThemes(OfficeThemeActivity activity) {
        return activity.themes;
    }

    public static String getThemePath() {
        return themePath;
    }

    public static void setThemePath(String path) {
        themePath = path;
    }

    public boolean isNetworkAvailable() {
        return false;
    }

    public void downloadTheme(String url, String folder, String name) {
    }

    public void showAlertDialog(Context context, String title, String message, Boolean status) {
    }
}
