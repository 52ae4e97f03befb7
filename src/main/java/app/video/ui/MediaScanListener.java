/*
 * Scan-completed listener that only logs the scanned path; the MovieBuildCallback constructor
 * argument is not stored.
 */
package app.video.ui;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

public class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {

    public MediaScanListener(MovieBuildCallback movieBuildCallback) {
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        Log.e("======", "===finish" + path);
    }
}
