/*
 * Wires the back button and the rate-us text to listener classes that hold this activity, and
 * requests one native ad on create. populateNativeAdView is the static helper that renders a
 * loaded ad, filling only its headline.
 */
package com.valrerex.musicvideo.videoeditor;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.video.ui.RateUsDialogListener;
import app.video.ui.SettingsAdListener;
import app.video.ui.SettingsBackClickListener;
import app.video.ui.SettingsNativeAdLoadedListener;
import app.video.ui.SettingsVideoCallback;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * Settings: the rate-us dialog and back to home.
 */
public class OfficeSettings extends AppCompatActivity {
    public ImageButton backButton;
    public TextView rateUsText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.office_settings);
        this.backButton = findViewById(R.id.ivBtnBack);
        this.backButton.setOnClickListener(new SettingsBackClickListener(this));
        this.rateUsText = findViewById(R.id.tvRateUs);
        this.rateUsText.setOnClickListener(new RateUsDialogListener(this));
        new AdLoader.Builder(this, "YOUR_NATIVE_AD_UNIT_ID")
                .forUnifiedNativeAd(new SettingsNativeAdLoadedListener(this))
                .withAdListener(new SettingsAdListener(this))
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    /**
     * The headline view is registered before its text is set, because getHeadlineView returns what
     * setHeadlineView stored. setNativeAd comes after the asset is in place, and the ad's video
     * callbacks are tied to this screen last.
     */
    public static void populateNativeAdView(OfficeSettings settings, UnifiedNativeAd ad, UnifiedNativeAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
        adView.setNativeAd(ad);
        ad.getVideoController().setVideoLifecycleCallbacks(new SettingsVideoCallback(settings));
    }
}
