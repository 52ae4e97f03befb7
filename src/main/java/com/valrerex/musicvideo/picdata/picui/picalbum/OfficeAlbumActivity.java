package com.valrerex.musicvideo.picdata.picui.picalbum;

import app.media.ui.picker.PhotoBaseActivity;

/**
 * The photos of one album, in a grid.
 */
public class OfficeAlbumActivity extends PhotoBaseActivity {
    public Album currentAlbum = new Album();
    public AlbumSettings albumSettings = new AlbumSettings();
    public AlbumLoader albumLoader = new AlbumLoader();

    public static class Album {
        public String path;
    }

    public static class AlbumSettings {
        public boolean includeSubfolders;
    }

    public class AlbumLoader {
        public void loadAlbum(String path, Boolean includeSubfolders) {
        }
    }

    public static AlbumLoader getAlbumLoader(OfficeAlbumActivity activity) {
        return activity.albumLoader;
    }

    public static Album getCurrentAlbum(OfficeAlbumActivity activity) {
        return activity.currentAlbum;
    }

    public static AlbumSettings getAlbumSettings(OfficeAlbumActivity activity) {
        return activity.albumSettings;
    }
}
