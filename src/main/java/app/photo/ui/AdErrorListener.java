/*
 * Ad listener whose load-failure callback does nothing, so a failed ad load is ignored.
 */
package app.photo.ui;

import com.google.android.gms.ads.AdListener;
import com.valrerex.musicvideo.reshufflepic.ReshuffleActivity;

public class AdErrorListener extends AdListener {
    public AdErrorListener(ReshuffleActivity activity) {
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
    }
}
