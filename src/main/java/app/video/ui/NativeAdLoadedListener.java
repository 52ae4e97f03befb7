/*
 * Native ad load callback for the home activity. It inflates ad_unified_circle, fills it from the
 * loaded ad through populateNativeAdView, and places it in the fl_adplaceholder frame.
 */
package app.video.ui;

import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.valrerex.musicvideo.videoeditor.OfficeVideoHomeActivity;
import com.valrerex.musicvideo.videoeditor.R;

public class NativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    public final OfficeVideoHomeActivity activity;

    public NativeAdLoadedListener(OfficeVideoHomeActivity office) {
        this.activity = office;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        FrameLayout adPlaceholderView = this.activity.findViewById(R.id.fl_adplaceholder);
        // Inflated with a null parent, so the view gets its layout params only when addView
        // attaches it to the frame.
        UnifiedNativeAdView adView = (UnifiedNativeAdView) this.activity.getLayoutInflater().inflate(R.layout.ad_unified_circle, null);
        OfficeVideoHomeActivity.populateNativeAdView(this.activity, unifiedNativeAd, adView);
        // Clearing first means a later load replaces the shown ad instead of stacking a second
        // view.
        adPlaceholderView.removeAllViews();
        adPlaceholderView.addView(adView);
    }
}
