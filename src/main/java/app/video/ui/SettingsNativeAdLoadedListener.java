/*
 * When a native ad loads, inflates the ad_unified layout and fills it through
 * OfficeSettings.populateNativeAdView. The filled view then replaces whatever is in the
 * fl_adplaceholder frame.
 */
package app.video.ui;

import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.valrerex.musicvideo.videoeditor.OfficeSettings;
import com.valrerex.musicvideo.videoeditor.R;

public class SettingsNativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final OfficeSettings settings;


    public SettingsNativeAdLoadedListener(OfficeSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
        FrameLayout frameLayout =
                settings.findViewById(R.id.fl_adplaceholder);
        UnifiedNativeAdView adView = (UnifiedNativeAdView) settings.getLayoutInflater()
                .inflate(R.layout.ad_unified, null);
        OfficeSettings.populateNativeAdView(settings,ad, adView);
        // Clearing first means each newly loaded ad replaces the old one instead of stacking
        // beside it.
        frameLayout.removeAllViews();
        frameLayout.addView(adView);
    }
}
