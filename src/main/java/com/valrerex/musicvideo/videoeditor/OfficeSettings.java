package com.valrerex.musicvideo.videoeditor;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class OfficeSettings extends AppCompatActivity {

    public static void populateNativeAdView(OfficeSettings settings, UnifiedNativeAd ad, UnifiedNativeAdView adView) {
        adView.setNativeAd(ad);
    }
}
