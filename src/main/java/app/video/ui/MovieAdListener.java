/*
 * Ignores ad load failures: its constructor and onAdFailedToLoad do nothing.
 */
package app.video.ui;

import com.google.android.gms.ads.AdListener;
import com.valrerex.musicvideo.videoeditor.OfficebuildMovie;

public class MovieAdListener extends AdListener {

    public MovieAdListener(OfficebuildMovie movie) {
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
    }
}
