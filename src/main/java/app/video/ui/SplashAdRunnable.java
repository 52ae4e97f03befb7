/*
 * Runnable that opens the home activity and closes the splash screen, showing an interstitial on
 * alternate runs through the stored "adcount_l" preference.
 */
package app.video.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.valrerex.musicvideo.videoeditor.AgreementSpalsh;
import com.valrerex.musicvideo.videoeditor.OfficeVideoHomeActivity;

public class SplashAdRunnable implements Runnable {

    public final AgreementSpalsh splash;

    public SplashAdRunnable(AgreementSpalsh agreementSpalsh) {
        this.splash = agreementSpalsh;
    }

    @Override
    public void run() {
        this.splash.startActivity(new Intent(this.splash, OfficeVideoHomeActivity.class));

        // With adCount 1, the loaded interstitial is shown and 2 is stored; with 2, no ad is shown
        // and 1 is stored. Any other value writes nothing.
        if (this.splash.adCount == 1) {
            if (AgreementSpalsh.getInterstitialAd(this.splash).isLoaded()) {
                AgreementSpalsh.getInterstitialAd(this.splash).show();
            }
            SharedPreferences.Editor ed = this.splash.adPrefs.edit();
            ed.putInt("adcount_l", 2);
            // commit writes synchronously, so the value is saved before finish ends the splash.
            ed.commit();
            System.out.println("Value of 4 " + this.splash.adCount);
            Log.wtf("Value of 4 ", this.splash.adCount + "");
        } else if (this.splash.adCount == 2) {
            SharedPreferences.Editor ed = this.splash.adPrefs.edit();
            ed.putInt("adcount_l", 1);
            ed.commit();
            System.out.println("Value of Other " + this.splash.adCount);
            Log.wtf("Value of Other ", this.splash.adCount + "");
        }
        this.splash.finish();
    }
}
