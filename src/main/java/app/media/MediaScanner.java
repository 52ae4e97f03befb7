package app.media;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import com.valrerex.musicvideo.picdata.picui.picalbum.OfficeAlbumActivity;

import app.album.AlbumScanListener;

import java.io.File;

/**
 * Scans one file into the media store and disconnects once that scan finishes.
 */
public class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {

	public MediaScannerConnection connection;
	public File file;
	public ScanListener listener;
	
	public MediaScanner(Context context, File file, ScanListener listener) {
		this.file = file;
        this.listener = listener;
		// Connecting starts the scan through onMediaScannerConnected, and the scan may complete on
		// another thread before connect() returns, so the file and listener are assigned first.
		connection = new MediaScannerConnection(context, this);
		connection.connect();
	}

    /**
     * With no listener, finishing the scan only disconnects and reloads no album.
     */
    public MediaScanner(Context context, File file) {
        this.file = file;
        connection = new MediaScannerConnection(context, this);
        connection.connect();
    }

    // Call back after MediaScannerConnection.connect()
	@Override
	public void onMediaScannerConnected() {
		connection.scanFile(file.getAbsolutePath(), null);
	}

	// Call back after MediaScannerConnection.scanFile
	@Override
	public void onScanCompleted(String path, Uri uri) {
        if(listener != null){
            // Any listener that is not an AlbumScanListener throws ClassCastException here.
            AlbumScanListener scanListener = (AlbumScanListener) listener;
            OfficeAlbumActivity.getAlbumLoader(scanListener.activity).loadAlbum(OfficeAlbumActivity.getCurrentAlbum(scanListener.activity).path, OfficeAlbumActivity.getAlbumSettings(scanListener.activity).includeSubfolders);
        }
		// Disconnecting only after the callback keeps the connection open for the whole scan.
		connection.disconnect();
	}

}
