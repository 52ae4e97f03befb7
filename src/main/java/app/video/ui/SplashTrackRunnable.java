/*
 * Runnable that starts the splash screen's animated text with "Music Video Maker".
 */
package app.video.ui;

import com.valrerex.musicvideo.videoeditor.AgreementSpalsh;

public class SplashTrackRunnable implements Runnable {

    public final AgreementSpalsh splash;

    public SplashTrackRunnable(AgreementSpalsh agreementSpalsh) {
        this.splash = agreementSpalsh;
    }

    @Override
    public void run() {
        AgreementSpalsh.getAnimatedText(this.splash).animateText("Music Video Maker");
    }
}
