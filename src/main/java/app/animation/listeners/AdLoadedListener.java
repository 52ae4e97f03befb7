/*
 * Shows the activity's ad container and fills it with a loaded native ad, in that order; any
 * exception thrown while doing so is only logged.
 */
package app.animation.listeners;

import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.valrerex.musicvideo.picanimation.OfficeAnimationActivity;

public class AdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    public final OfficeAnimationActivity activity;

    public AdLoadedListener(OfficeAnimationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        try {
            // Made visible before populating, so a failure while populating can leave the
            // container shown but not filled.
            OfficeAnimationActivity.getAdContainer(activity).setVisibility(View.VISIBLE);
            OfficeAnimationActivity.populateNativeAd(activity, unifiedNativeAd,
                    OfficeAnimationActivity.getAdContainer(activity));
        } catch (Exception e) {
            Log.e("Error", "Error");
        }
    }
}
