/*
 * The home screen's buttons lead to photo selection, OfficeListedMovie and OfficeSettings, and a
 * native ad is requested as the screen opens. It uses the SharedPreferences object that
 * OfficeManager opened instead of opening its own. Back never closes the screen directly; it opens
 * an exit dialog whose listeners rate the app or finish.
 */
package com.valrerex.musicvideo.videoeditor;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.video.ui.ActivityVideoCallback;
import app.video.ui.DismissFinishListener;
import app.video.ui.EmptyAdListener;
import app.video.ui.NativeAdLoadedListener;
import app.video.ui.RateUsMarketListener;
import app.video.ui.ResetSelectPhotosListener;
import app.video.ui.SelectPhotosListener;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Home: create a video, open My Movies or Settings; back asks to rate or exit.
 */
public class OfficeVideoHomeActivity extends AppCompatActivity {
    /** The app's preferences; InstallStatusCallback stores "install" here. */
    public SharedPreferences preferences;
    public Button createButton;
    public FloatingActionButton createFab;
    public Button myMoviesButton;
    public Button settingsButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.office_home);
        // The same object OfficeManager.onCreate opened, so writes here are seen by every screen
        // that reads OfficeManager.preferences.
        preferences = OfficeManager.preferences;
        this.createButton = findViewById(R.id.btnCreateVideo);
        this.createButton.setOnClickListener(new SelectPhotosListener(this));
        this.createFab = findViewById(R.id.fabCreate);
        // The floating button uses a different listener from createButton, even though both lead
        // to photo selection.
        this.createFab.setOnClickListener(new ResetSelectPhotosListener(this));
        this.myMoviesButton = findViewById(R.id.btnMyMovies);
        this.myMoviesButton.setOnClickListener(v -> startActivity(new Intent(this, OfficeListedMovie.class)));
        this.settingsButton = findViewById(R.id.btnSettings);
        this.settingsButton.setOnClickListener(v -> startActivity(new Intent(this, OfficeSettings.class)));
        new AdLoader.Builder(this, "YOUR_NATIVE_AD_UNIT_ID")
                .forUnifiedNativeAd(new NativeAdLoadedListener(this))
                .withAdListener(new EmptyAdListener(this))
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onBackPressed() {
        // The dialog keeps Dialog's default cancelable setting, so back again or a tap outside
        // closes it and the home screen stays.
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_exit);
        dialog.findViewById(R.id.tvRate).setOnClickListener(new RateUsMarketListener(this, dialog));
        dialog.findViewById(R.id.tvExit).setOnClickListener(new DismissFinishListener(this, dialog));
        dialog.show();
    }

    /**
     * Fills only the headline, then binds the ad and ties its video callbacks to this activity.
     */
    public static void populateNativeAdView(OfficeVideoHomeActivity activity, UnifiedNativeAd ad, UnifiedNativeAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
        adView.setNativeAd(ad);
        ad.getVideoController().setVideoLifecycleCallbacks(new ActivityVideoCallback(activity));
    }
}
