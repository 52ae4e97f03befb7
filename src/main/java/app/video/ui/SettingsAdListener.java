/*
 * Ignores ad load failures: its constructor and onAdFailedToLoad do nothing.
 */
package app.video.ui;

import com.google.android.gms.ads.AdListener;
import com.valrerex.musicvideo.videoeditor.OfficeSettings;

public class SettingsAdListener extends AdListener {

    public SettingsAdListener(OfficeSettings settings) {
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
    }

}
