/*
 * Receives the media scanner's completion callback for a downloaded track and logs the scanned
 * path with the content URI it was given.
 */
package app.audio.list;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

/**
 * Logs the scan of a downloaded track.
 */
public class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {

    public ScanCompletedListener(OfflineAudioAdapter.DownloadTask task) {
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        // The media scanner passes a null uri when the scan fails, and the log line then shows
        // null.
        Log.i("ExternalStorage", "Scanned " + path + " -> uri=" + uri);
    }
}
