/*
 * Plays the file named by the "videourl" extra in a VideoView, while the play, share, menu and
 * VideoView listener classes work through this activity's public fields (seek bar, time labels,
 * isPrepared, videoDuration). progressRunnable and openListRunnable are meant to be posted on the
 * shared handler, and onDestroy removes any pending progressRunnable. The ad count is read from
 * the "myadpref_l" preferences at start for the listeners to use. Back goes straight through
 * unless the screen was opened with "fromactivity" set to "show", in which case a rating dialog
 * takes over.
 */
package com.valrerex.musicvideo.videoeditor;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.video.ui.AdCountClickListener;
import app.video.ui.BuildVideoCallback;
import app.video.ui.RateVideoCloseListener;
import app.video.ui.OpenMovieRunnable;
import app.video.ui.PlayPauseClickListener;
import app.video.ui.ProgressUpdater;
import app.video.ui.RateAppClickListener;
import app.video.ui.ShareVideoClickListener;
import app.video.ui.ToolbarMenuListener;
import app.video.ui.VideoAdListener;
import app.video.ui.VideoCompletionListener;
import app.video.ui.VideoErrorListener;
import app.video.ui.VideoNativeAdLoadedListener;
import app.video.ui.VideoPreparedListener;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.io.File;

/**
 * The video player: plays "videourl", shares or deletes it; back from a fresh build asks for a
 * rating, back from the list returns to it.
 */
public class BuildVideoView extends AppCompatActivity {
    public Context context = this;
    public VideoView videoView;
    public ImageButton playButton;
    public ImageButton shareButton;
    public SeekBar seekBar;
    public TextView currentTimeText;
    public TextView totalTimeText;
    public Toolbar toolbar;
    public boolean isPrepared;
    public int videoDuration;
    public String videoPath;
    /** "show" when opened after a build, "main" when opened from the list. */
    public String fromActivity;
    public Handler handler = new Handler();
    public Runnable progressRunnable = new ProgressUpdater(this);
    public Runnable openListRunnable = new OpenMovieRunnable(this);
    public ProgressDialog progressDialog;
    public int adCount;
    public SharedPreferences adPreferences;
    public InterstitialAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.build_video_view);
        // The extra has to be present: the toolbar title below is built from this path.
        this.videoPath = getIntent().getStringExtra("videourl");
        this.fromActivity = getIntent().getStringExtra("fromactivity");
        this.adPreferences = getSharedPreferences("myadpref_l", Context.MODE_PRIVATE);
        // Starts at 1 when nothing has been stored yet.
        this.adCount = this.adPreferences.getInt("adcount_l_Video", 1);

        this.toolbar = findViewById(R.id.toolbar);
        // The title is the file name with ".mp4" removed everywhere in it: "/x/My Movie.mp4" shows
        // "My Movie".
        this.toolbar.setTitle(new File(this.videoPath).getName().replace(".mp4", ""));
        this.toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        // The arrow goes through onBackPressed, so it takes the same path as the back key, rating
        // dialog included.
        this.toolbar.setNavigationOnClickListener(v -> onBackPressed());
        this.toolbar.inflateMenu(R.menu.menu_video);
        this.toolbar.setOnMenuItemClickListener(new ToolbarMenuListener(this));

        this.playButton = findViewById(R.id.btnPlayVideo);
        this.playButton.setOnClickListener(new PlayPauseClickListener(this));
        this.shareButton = findViewById(R.id.btnShareVideo);
        this.shareButton.setOnClickListener(new ShareVideoClickListener(this));
        this.seekBar = findViewById(R.id.sbVideo);
        this.currentTimeText = findViewById(R.id.tvCurrentTime);
        this.totalTimeText = findViewById(R.id.tvTotalTime);
        this.videoView = findViewById(R.id.videoView);
        this.videoView.setOnPreparedListener(new VideoPreparedListener(this));
        this.videoView.setOnCompletionListener(new VideoCompletionListener(this));
        this.videoView.setOnErrorListener(new VideoErrorListener(this));
        // The path is set after the prepared, completion and error listeners, so they are in place
        // before loading starts.
        this.videoView.setVideoPath(this.videoPath);

        // The interstitial starts loading now so it can be ready when a listener fetches it
        // through getInterstitialAd.
        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        this.interstitialAd.loadAd(new AdRequest.Builder().build());
        new AdLoader.Builder(this, "YOUR_NATIVE_AD_UNIT_ID")
                .forUnifiedNativeAd(new VideoNativeAdLoadedListener(this))
                .withAdListener(new VideoAdListener(this))
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onBackPressed() {
        // Calling equals on the constant makes a missing extra (null) fall through to the normal
        // back, like "main" does.
        if (!"show".equals(this.fromActivity)) {
            super.onBackPressed();
            return;
        }
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_rate_video);
        // Neither the back key nor a tap outside closes the dialog; only its three buttons lead
        // out.
        dialog.setCancelable(false);
        dialog.findViewById(R.id.tvRateNow).setOnClickListener(new RateAppClickListener(this, dialog));
        dialog.findViewById(R.id.tvLater).setOnClickListener(new AdCountClickListener(this, dialog));
        dialog.findViewById(R.id.tvClose).setOnClickListener(new RateVideoCloseListener(this, dialog));
        dialog.show();
    }

    @Override
    public void onDestroy() {
        // Removes pending progress posts so none runs after the activity is gone.
        this.handler.removeCallbacks(this.progressRunnable);
        super.onDestroy();
    }

    public static String formatTime(int millis) {
        int seconds = millis / 1000;
        // Whole seconds split into mm:ss with truncation: 125999 ms gives "02:05". Minutes are not
        // capped at 59, so 3700000 ms gives "61:40".
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    public static InterstitialAd getInterstitialAd(BuildVideoView activity) {
        return activity.interstitialAd;
    }

    public static void populateNativeAdView(BuildVideoView activity, UnifiedNativeAd ad, UnifiedNativeAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
        adView.setNativeAd(ad);
        // The headline view is registered and filled before setNativeAd binds the ad; then the
        // ad's video callbacks are tied to this activity.
        ad.getVideoController().setVideoLifecycleCallbacks(new BuildVideoCallback(activity));
    }
}
