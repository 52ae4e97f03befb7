/*
 * Theme callback that only carries the activity, so a gesture listener can reach it by casting.
 */
package app.animation.listeners;

import com.valrerex.musicvideo.picanimation.OfficeAnimationActivity;

public class ActivityCallbackAdapter implements OfficeAnimationActivity.ThemeCallback {

    public final OfficeAnimationActivity activity;

    public ActivityCallbackAdapter(OfficeAnimationActivity activity) {
        this.activity = activity;
    }
}
