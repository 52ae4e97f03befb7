/*
 * Callback for a loaded native ad: it makes the activity's native ad container visible and fills
 * it with the ad through ReshuffleActivity's static helpers.
 */
package app.photo.ui;

import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.valrerex.musicvideo.reshufflepic.ReshuffleActivity;

public class NativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final ReshuffleActivity activity;

    public NativeAdLoadedListener(ReshuffleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
        // Any exception while showing or populating is logged and swallowed, and the container may
        // already be visible by then.
        try {
            ReshuffleActivity.getNativeAdContainer(activity).setVisibility(View.VISIBLE);
            ReshuffleActivity.populateNativeAd(activity, nativeAd, ReshuffleActivity.getNativeAdContainer(activity));
        } catch (Exception exception) {

            Log.e("Error", "Error");
        }
    }
}
