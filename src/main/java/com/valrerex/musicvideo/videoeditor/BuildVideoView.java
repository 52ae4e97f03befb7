package com.valrerex.musicvideo.videoeditor;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import app.video.ui.OpenMovieRunnable;
import app.video.ui.ProgressUpdater;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class BuildVideoView extends AppCompatActivity {
    public Context context = this;
    public VideoView videoView;
    public ImageButton playButton;
    public SeekBar seekBar;
    public TextView currentTimeText;
    public TextView totalTimeText;
    public boolean isPrepared;
    public int videoDuration;
    public String videoPath;
    public Handler handler = new Handler();
    public Runnable progressRunnable = new ProgressUpdater(this);
    public Runnable openListRunnable = new OpenMovieRunnable(this);
    public ProgressDialog progressDialog;
    public int adCount;
    public SharedPreferences adPreferences;
    public InterstitialAd interstitialAd;

    public static String formatTime(int millis) {
        int seconds = millis / 1000;
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    public static InterstitialAd getInterstitialAd(BuildVideoView activity) {
        return activity.interstitialAd;
    }

    public static void populateNativeAdView(BuildVideoView activity, UnifiedNativeAd ad, UnifiedNativeAdView adView) {
        adView.setNativeAd(ad);
    }
}
