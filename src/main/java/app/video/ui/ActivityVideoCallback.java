/*
 * Video lifecycle callback for ads on OfficeVideoHomeActivity. It keeps no reference to the
 * activity, and its video-end callback does nothing.
 */
package app.video.ui;

import com.google.android.gms.ads.VideoController;
import com.valrerex.musicvideo.videoeditor.OfficeVideoHomeActivity;

public class ActivityVideoCallback extends VideoController.VideoLifecycleCallbacks {

    public ActivityVideoCallback(OfficeVideoHomeActivity activity) {

    }

    @Override
    public void onVideoEnd() {
    }
}
