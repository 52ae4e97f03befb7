/*
 * Ignores ad load failures: its constructor and onAdFailedToLoad do nothing.
 */
package app.video.ui;

import com.google.android.gms.ads.AdListener;
import com.valrerex.musicvideo.videoeditor.BuildVideoView;

public class VideoAdListener extends AdListener {

    public VideoAdListener(BuildVideoView activity) {
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
    }
}
