/*
 * Hosts a two-page pager of audio sources, with two text tabs above it whose colour and underline
 * mark the selected page. The tab click listeners and the page change listener are built with the
 * activity itself. The activity offers deselectAllTabs and its static wrapper deselectTabsOf to
 * reset both tabs to grey before one is highlighted again. On creation it also starts loading a
 * child-directed interstitial ad. Back navigation shows that ad only if it has finished loading,
 * and then closes the activity.
 */
package com.valrerex.musicvideo.establishaudiofile;

import android.graphics.Color;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import media.ui.AudioPageChangeListener;
import media.ui.AudioTabAdapter;
import media.ui.SelectFirstTabListener;
import media.ui.SelectSecondTabListener;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.valrerex.musicvideo.videoeditor.R;

public class EstablishAudioActivity extends AppCompatActivity {
    public View firstUnderline, secondUnderline;
    public TextView firstTab, secondTab;
    public ViewPager viewPager;
    public AudioTabAdapter adapterTab;
    /**
     * Passed to the adapter as its page count, which matches the two tabs.
     */
    public int pageLength = 2;
    public InterstitialAd mInterstitialAd;

    /**
     * These field initializers run during construction, before onCreate has found any views, so
     * the listeners receive the activity while its tab fields are still null.
     */
    public View.OnClickListener secondTabListener = new SelectSecondTabListener(this);
    public View.OnClickListener firstTabListener = new SelectFirstTabListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.establishaudio);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        final FrameLayout flTab = findViewById(R.id.flTab);
        firstTab = findViewById(R.id.tvTabFirst);
        firstTab.setOnClickListener(firstTabListener);
        secondTab = findViewById(R.id.tvTabSecond);
        secondTab.setOnClickListener(secondTabListener);
        firstUnderline = findViewById(R.id.vFirstUnderline);
        secondUnderline = findViewById(R.id.vSecondUnderline);
        firstTab.setText("My music");
        secondTab.setText("My library");
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.choosemusic);
        viewPager = findViewById(R.id.viewpager);
        adapterTab = new AudioTabAdapter(getSupportFragmentManager(), pageLength);
        viewPager.setAdapter(adapterTab);
        viewPager.setCurrentItem(0);
        // Must come after all four tab views are found, because it writes to each of them; the
        // first tab is then highlighted to match page 0.
        deselectAllTabs();
        // Select the first tab
        firstTab.setTextColor(getResources().getColor(R.color.colorPrimary));
        firstUnderline.setVisibility(View.VISIBLE);
        // Attached after setCurrentItem(0) and the initial highlighting, so that setup does not
        // pass through the listener.
        viewPager.setOnPageChangeListener(new AudioPageChangeListener(this));


        // Load a family-safe interstitial ad
        Bundle extras = new Bundle();
        // Caps the ad content rating, sent to the AdMob adapter as network extras on the request
        // below.
        extras.putString("max_ad_content_rating", "G");

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest adRequest = new AdRequest.Builder()
                .setIsDesignedForFamilies(true)
                .tagForChildDirectedTreatment(true)
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
        mInterstitialAd.loadAd(adRequest);

    }

    /**
     * Static entry point that lets code holding only an activity reference reset both tabs.
     */
    public static void deselectTabsOf(EstablishAudioActivity mEstablishAudioActivity) {
        mEstablishAudioActivity.deselectAllTabs();
    }

    public final void deselectAllTabs() {
        // Reset the first tab
        firstTab.setTextColor(Color.GRAY);
        firstUnderline.setVisibility(View.INVISIBLE);
        // Reset the second tab
        secondTab.setTextColor(Color.GRAY);
        secondUnderline.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onBackPressed() {
        // If the ad has not loaded yet, the activity simply closes with no ad.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow, enabled in onCreate, is routed to the same path as the back
        // button.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
