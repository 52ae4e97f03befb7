/*
 * Runs the splash screen. It initializes mobile ads, stores "imgmode" as "square" through
 * OfficeManager's shared editor, and keeps the screen awake. It then starts loading an
 * interstitial whose request is tagged for families, child-directed treatment and a G content
 * rating. Two handler posts carry the flow on from there: SplashTrackRunnable after 1500 ms and
 * SplashAdRunnable after splashDelay, both holding this activity. The static getters give such
 * code access to the animated text view and the interstitial.
 */
package com.valrerex.musicvideo.videoeditor;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import app.video.ui.SplashAdRunnable;
import app.video.ui.SplashTrackRunnable;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.hanks.htextview.HTextView;
import com.hanks.htextview.HTextViewType;

public class AgreementSpalsh extends Activity {
	/**
	 * Delay in milliseconds before SplashAdRunnable runs; being static, it is one value shared by
	 * every instance.
	 */
	public static int splashDelay = 5000;
	public HTextView animatedText;
	public int adCount;
	public SharedPreferences adPrefs;
	public InterstitialAd interstitialAd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agreement_splash);
		MobileAds.initialize(this, "YOUR_ADMOB_APP_ID", null);
		OfficeManager.editor.putString("imgmode", "square");
		// commit writes synchronously, so "imgmode" is stored before onCreate continues.
		OfficeManager.editor.commit();
		this.adPrefs = this.getSharedPreferences("myadpref_l", Context.MODE_PRIVATE);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Defaults to 1 when "adcount_l" has never been written to "myadpref_l".
		this.adCount = this.adPrefs.getInt("adcount_l", 1);
		this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		this.animatedText = this.findViewById(R.id.text2);
		this.animatedText.setAnimateType(HTextViewType.LINE);
		Bundle extras = new Bundle();
		// Passed as a network extra so the request asks only for general-audience content.
		extras.putString("max_ad_content_rating", "G");
		AdRequest adrequest;
		this.interstitialAd = new InterstitialAd(this);
		this.interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
		adrequest = new AdRequest.Builder()
				.setIsDesignedForFamilies(true)
				.tagForChildDirectedTreatment(true)
				.addNetworkExtrasBundle(AdMobAdapter.class, extras)
				.build();
		// Loading starts at creation, which gives the ad up to splashDelay to arrive before
		// SplashAdRunnable runs.
		this.interstitialAd.loadAd(adrequest);
		(new Handler()).postDelayed(new SplashTrackRunnable(this), 1500);
		(new Handler()).postDelayed(new SplashAdRunnable(this), splashDelay);
	}


	@Override
	public void onBackPressed() {
		this.finish();
	}

	@Override
	public void onDestroy() {
		this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onDestroy();
	}

	@Override
	public void onStop() {
		// The keep-screen-on flag is cleared here as well as in onDestroy, so a splash screen left
		// in the background does not hold the display awake.
		this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onStop();
	}

	/**
	 * Static accessors hand out the fields of a given instance to code that holds only the
	 * activity reference.
	 */
	public static HTextView getAnimatedText(AgreementSpalsh activity) {
		return activity.animatedText;
	}

	public static InterstitialAd getInterstitialAd(AgreementSpalsh activity) {
		return activity.interstitialAd;
	}
}
