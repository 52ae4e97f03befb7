/*
 * When a native ad loads, it makes the activity's native ad container visible and fills it with
 * the ad through OfficeThemeActivity's static helpers.
 */
package app.theme;

import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.valrerex.musicvideo.pictheme.OfficeThemeActivity;

public class AdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    public final OfficeThemeActivity activity;

    public AdLoadedListener(OfficeThemeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        // Any exception from either step is logged with a fixed message. If population fails, the
        // container stays visible.
        try {
            OfficeThemeActivity.getNativeAdContainer(activity).setVisibility(View.VISIBLE);
            OfficeThemeActivity.populateNativeAd(activity, unifiedNativeAd, OfficeThemeActivity.getNativeAdContainer(activity));
        } catch (Exception e) {
            Log.e("Error", "Error");
        }
    }
}
