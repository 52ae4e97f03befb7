/*
 * Ad listener whose load-failure callback takes no action and whose constructor keeps no reference
 * to the activity.
 */
package app.animation.listeners;

import com.google.android.gms.ads.AdListener;
import com.valrerex.musicvideo.picanimation.OfficeAnimationActivity;

public class AdFailureListener extends AdListener {

    public AdFailureListener(OfficeAnimationActivity activity) {
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
    }
}
