package com.valrerex.musicvideo.videoeditor;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.video.effect.TransitionType;

/**
 * The application: opens the default preferences for every screen and holds the state of the
 * project being edited (transition, selections, build progress).
 */
public class OfficeManager extends Application {
    /**
     * Set in Application.onCreate, which runs before any activity's onCreate; null until then.
     */
    public static SharedPreferences preferences;
    public static SharedPreferences.Editor editor;
    /**
     * The transition the movie builder renders. ThemeSelectListener sets it and UniversalService
     * reads its transitions; Shine until another is chosen.
     */
    public static TransitionType transitionType = TransitionType.Shine;
    /**
     * Starts as Shine's name; saveTransition changes only this string, never transitionType.
     */
    public static String selectedTheme = TransitionType.Shine.toString();
    /**
     * The project state lives only in static fields, so it is lost when the process ends.
     */
    public static int buildProgress;
    public static int themeIndex;
    public static int frameIndex;
    public static int musicIndex;
    public static boolean edited;
    public static boolean musicSelected;

    @Override
    public void onCreate() {
        super.onCreate();
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // One editor shared by all screens; nothing is written until a caller commits or applies
        // it.
        editor = preferences.edit();
    }

    public static String getSelectedTheme() {
        return selectedTheme;
    }

    public static void saveTransition(String theme) {
        selectedTheme = theme;
    }

    public static void setBuildProgress(int progress) {
        buildProgress = progress;
    }

    public static void setThemeIndex(int index) {
        themeIndex = index;
    }

    public static void setFrameIndex(int index) {
        frameIndex = index;
    }

    public static void setMusicIndex(int index) {
        musicIndex = index;
    }

    public static void setEdited(boolean isEdited) {
        edited = isEdited;
    }

    public static void setMusicSelected(boolean selected) {
        musicSelected = selected;
    }

    public static boolean isMusicSelected() {
        return musicSelected;
    }
}
