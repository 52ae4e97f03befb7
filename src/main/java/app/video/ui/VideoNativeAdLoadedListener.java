/*
 * When a native ad loads, inflates the ad_unified layout and fills it through
 * BuildVideoView.populateNativeAdView. The filled view then replaces whatever is in the
 * fl_adplaceholder frame.
 */
package app.video.ui;

import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.valrerex.musicvideo.videoeditor.BuildVideoView;
import com.valrerex.musicvideo.videoeditor.R;

public class VideoNativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    public final BuildVideoView activity;

    public VideoNativeAdLoadedListener(BuildVideoView activity) {
        this.activity = activity;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
        FrameLayout frameLayout =
                activity.findViewById(R.id.fl_adplaceholder);
        UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater()
                .inflate(R.layout.ad_unified, null);
        BuildVideoView.populateNativeAdView(activity,ad, adView);
        // Clearing first means each newly loaded ad replaces the old one instead of stacking
        // beside it.
        frameLayout.removeAllViews();
        frameLayout.addView(adView);
    }
}
