/*
 * Wraps an OfficeThemeActivity as a ClickListener; ThemeGestureListener casts its listener to this
 * type to reach the activity.
 */
package app.theme;

import com.valrerex.musicvideo.pictheme.OfficeThemeActivity;

public class ThemeActivityHolder implements OfficeThemeActivity.ClickListener {

    public final OfficeThemeActivity activity;

    public ThemeActivityHolder(OfficeThemeActivity activity) {
        this.activity = activity;
    }

}
