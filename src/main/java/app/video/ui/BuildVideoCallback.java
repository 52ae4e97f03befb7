/*
 * Ad video lifecycle callback for BuildVideoView. It keeps no reference to the activity and
 * ignores video end.
 */
package app.video.ui;

import com.google.android.gms.ads.VideoController;
import com.valrerex.musicvideo.videoeditor.BuildVideoView;

public class BuildVideoCallback extends VideoController.VideoLifecycleCallbacks {

    public BuildVideoCallback(BuildVideoView activity) {
    }

    @Override
    public void onVideoEnd() {
    }
}
