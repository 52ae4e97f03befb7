/*
 * Ad listener for the home activity whose load and failure callbacks are empty, so ad events are
 * ignored.
 */
package app.video.ui;

import com.google.android.gms.ads.AdListener;
import com.valrerex.musicvideo.videoeditor.OfficeVideoHomeActivity;

public class EmptyAdListener extends AdListener {

    public EmptyAdListener(OfficeVideoHomeActivity activity) {
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
    }

    @Override
    public void onAdLoaded() {
    }
}
