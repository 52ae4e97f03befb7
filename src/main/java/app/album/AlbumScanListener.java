package app.album;

import app.media.ScanListener;

import com.valrerex.musicvideo.picdata.picui.picalbum.OfficeAlbumActivity;

/**
 * Reloads the album on screen once a new photo has been scanned.
 */
public class AlbumScanListener extends ScanListener {
    /**
     * The screen this listener was made for; it stays referenced for the listener's whole life.
     */
    public final OfficeAlbumActivity activity;

    public AlbumScanListener(OfficeAlbumActivity activity) {
        this.activity = activity;
    }
}
