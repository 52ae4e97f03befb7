/*
 * Ad video lifecycle callback for OfficeSettings that keeps no reference to it and does nothing
 * when a video ends.
 */
package app.video.ui;

import com.google.android.gms.ads.VideoController;
import com.valrerex.musicvideo.videoeditor.OfficeSettings;

public class SettingsVideoCallback extends VideoController.VideoLifecycleCallbacks {

    public SettingsVideoCallback(OfficeSettings settings) {
    }

    @Override
    public void onVideoEnd() {
    }
}
