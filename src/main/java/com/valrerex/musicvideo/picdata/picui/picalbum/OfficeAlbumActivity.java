/*
 * Lets the user pick photos from MediaStore. In folder mode a list of albums comes first, each a
 * folder of images with a count and its newest photo as cover; otherwise the all-photos album
 * opens at once. Opening an album switches the same RecyclerView to a three-column grid, loads the
 * album's photos into options.uris and installs a tile adapter. Tapping a tile toggles it in
 * options.selectedUris, whose order sets each badge number. done checks the minimum, appends the
 * picks to the static PhotoStore lists and replaces this screen with ReshuffleActivity.
 */
package com.valrerex.musicvideo.picdata.picui.picalbum;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.album.AlbumScanListener;
import app.media.MediaScanner;
import app.media.PhotoCapture;
import app.media.TextBadgeDrawable;
import app.media.ui.picker.PhotoBaseActivity;
import app.media.ui.picker.define.DetailExtras;
import app.photo.store.PhotoStore;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.valrerex.musicvideo.picdata.picui.picdetail.OfficeDetailActivity;
import com.valrerex.musicvideo.picdata.picutil.RadioWithTextButton;
import com.valrerex.musicvideo.reshufflepic.ReshuffleActivity;
import com.valrerex.musicvideo.videoeditor.R;

import java.io.File;
import java.util.ArrayList;

/**
 * The photo picker: with folderMode first the albums (MediaStore images grouped by folder), then
 * the photos of the chosen album in a grid to select; Done hands the selection to the arrange
 * screen.
 */
public class OfficeAlbumActivity extends PhotoBaseActivity {
    /**
     * Code reads these columns by position: 1 is the file path, 2 the folder name and 3 the folder
     * id.
     */
    public static final String[] COLUMNS = {"_id", "_data", "bucket_display_name", "bucket_id", "date_added"};

    /**
     * Starts as the all-photos album with a null path; openAlbum replaces it.
     */
    public Album currentAlbum = new Album();
    public AlbumSettings albumSettings = new AlbumSettings();
    public AlbumLoader albumLoader = new AlbumLoader();
    public PhotoCapture photoCapture = new PhotoCapture();
    public ArrayList<Album> albums = new ArrayList<>();
    public RecyclerView list;
    public TextView title;
    public ImageButton doneButton;
    /**
     * True while the album list shows; it decides what back does.
     */
    public boolean showingAlbums;

    /** One folder of photos; a null path stands for all photos. */
    public static class Album {
        public String path;
        public String name;
        public String coverPath;
        public int count;
    }

    public static class AlbumSettings {
        /**
         * When false, an album lists only files directly in its folder.
         */
        public boolean includeSubfolders;
    }

    public class AlbumLoader {
        /** Reads the album's photos, newest first, into options.uris; may run on any thread. */
        public void loadAlbum(String path, Boolean includeSubfolders) {
            final ArrayList<Uri> uris = new ArrayList<>();
            // For an album, LIKE path/% matches files in the folder and in any folder below it,
            // and the loop then keeps only direct children unless subfolders are included.
            // Example: for path /sdcard/DCIM, the file /sdcard/DCIM/Camera/a.jpg matches, but its
            // parent is not path, so it is dropped. includeSubfolders is unboxed only when path is
            // non-null, so it must not be null then.
            Cursor cursor = path == null ? queryImages(null, null) : queryImages("_data like ?", new String[]{path + "/%"});
            // A null cursor, which query can return, gives an empty album.
            while (cursor != null && cursor.moveToNext()) {
                File file = new File(cursor.getString(1));
                if (path == null || includeSubfolders || path.equals(file.getParent())) {
                    uris.add(Uri.fromFile(file));
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            // options.uris and the adapter change together on the UI thread, so the adapter's item
            // count always matches the array it reads.
            runOnUiThread(() -> {
                options.uris = uris.toArray(new Uri[0]);
                list.setAdapter(new PhotoTileAdapter());
            });
        }
    }

    /**
     * These static accessors let outside classes that hold only the activity reach these fields.
     */
    public static AlbumLoader getAlbumLoader(OfficeAlbumActivity activity) {
        return activity.albumLoader;
    }

    public static Album getCurrentAlbum(OfficeAlbumActivity activity) {
        return activity.currentAlbum;
    }

    public static AlbumSettings getAlbumSettings(OfficeAlbumActivity activity) {
        return activity.albumSettings;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views must be found before updateDoneButton and the list code below use them.
        setContentView(R.layout.picker_album);
        statusBarUtils.setStatusBarColor(this, options.statusBarColor);
        list = findViewById(R.id.picker_list);
        title = findViewById(R.id.picker_title);
        doneButton = findViewById(R.id.picker_done);
        doneButton.setOnClickListener(view -> done());
        // The Done badge shows the count of any photos already selected when the screen opens.
        updateDoneButton();
        // Albums load on the main thread before either view shows, so the list is complete if
        // folder mode shows it.
        loadAlbums();
        if (options.folderMode) {
            showAlbums();
        } else {
            // Without folder mode, the default album's null path opens all photos under the
            // configured title.
            currentAlbum.name = options.folderTitle;
            openAlbum(currentAlbum);
        }
    }

    public Cursor queryImages(String selection, String[] args) {
        // Newest first. A null selection and null args ask for every image.
        return getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, COLUMNS, selection, args, "date_added DESC");
    }

    /** The folders that hold images, each with its count and newest photo; all photos first. */
    public void loadAlbums() {
        // Clearing first lets the method run again without duplicating albums.
        albums.clear();
        Album all = new Album();
        all.name = options.folderTitle;
        albums.add(all);
        ArrayList<String> buckets = new ArrayList<>();
        Cursor cursor = queryImages(null, null);
        while (cursor != null && cursor.moveToNext()) {
            String data = cursor.getString(1);
            // buckets runs parallel to albums shifted by one: bucket i belongs to albums[i + 1],
            // because the all-photos album sits at index 0.
            int index = buckets.indexOf(cursor.getString(3));
            if (index < 0) {
                Album album = new Album();
                album.path = new File(data).getParent();
                album.name = cursor.getString(2);
                // Rows come newest first, so a bucket's first row holds its newest photo, which
                // becomes the cover.
                album.coverPath = data;
                albums.add(album);
                buckets.add(cursor.getString(3));
                index = buckets.size() - 1;
            }
            albums.get(index + 1).count++;
            all.count++;
            // In the same way, the very first row overall gives the all-photos cover.
            if (all.coverPath == null) {
                all.coverPath = data;
            }
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    public void showAlbums() {
        showingAlbums = true;
        // The list view takes imageTitle as its heading, while the all-photos album is named
        // folderTitle.
        title.setText(options.imageTitle);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new AlbumAdapter());
    }

    public void openAlbum(Album album) {
        showingAlbums = false;
        currentAlbum = album;
        title.setText(album.name);
        list.setLayoutManager(new GridLayoutManager(this, 3));
        // On the UI thread, runOnUiThread runs its block at once, so the photo adapter is in place
        // when this returns.
        albumLoader.loadAlbum(album.path, albumSettings.includeSubfolders);
    }

    /** Selects or unselects the photo; the badges show each photo's place in the selection. */
    public void toggle(Uri uri) {
        // A photo already selected is removed whatever the other settings are.
        if (options.selectedUris.contains(uri)) {
            options.selectedUris.remove(uri);
        } else if (options.singleSelect) {
            options.selectedUris.clear();
            options.selectedUris.add(uri);
        } else if (options.selectedUris.size() == options.maxCount) {
            Snackbar.make(list, options.maxReachedMessage, Snackbar.LENGTH_SHORT).show();
        } else {
            options.selectedUris.add(uri);
            // Reaching the limit with finishWhenFull set closes the picker at once through done,
            // which still checks minCount.
            if (options.selectedUris.size() == options.maxCount && options.finishWhenFull) {
                done();
            }
        }
        // A full refresh is needed because removing one pick renumbers every later badge: removing
        // the 2nd of 3 picks makes the 3rd show 2.
        list.getAdapter().notifyDataSetChanged();
        updateDoneButton();
    }

    public void updateDoneButton() {
        // The Done icon is redrawn as a text badge from the picker_done format string and the
        // current count.
        doneButton.setImageDrawable(new TextBadgeDrawable(getResources(), getString(R.string.picker_done, options.selectedUris.size()), options.textColor));
    }

    /** Too few photos shows the limit message; otherwise they fill PhotoStore and open the arrange screen. */
    public void done() {
        if (options.selectedUris.size() < options.minCount) {
            Snackbar.make(list, options.limitMessage, Snackbar.LENGTH_SHORT).show();
            return;
        }
        // photos and names grow in step, one entry each per pick in selection order. getPath gives
        // the file path for the file URIs loadAlbum builds.
        for (Uri uri : options.selectedUris) {
            PhotoStore.photos.add(new PhotoStore.Photo(uri.getPath()));
            PhotoStore.names.add(uri.getLastPathSegment());
        }
        startActivity(new Intent(this, ReshuffleActivity.class));
        // Finishing removes the picker, so back from the arrange screen does not return here.
        finish();
    }

    public void openDetail(int position) {
        Intent intent = new Intent(this, OfficeDetailActivity.class);
        // The key is the enum constant's name. The position indexes the album's photos and
        // excludes the camera tile.
        intent.putExtra(DetailExtras.ExtraKey.POSITION.name(), position);
        startActivity(intent);
    }

    public void takePhoto() {
        // Camera shots go into the open album's folder, or into public DCIM for all photos.
        File folder = currentAlbum.path != null ? new File(currentAlbum.path) : Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        folder.mkdirs();
        photoCapture.capturePhoto(this, folder.getAbsolutePath());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 128 starts a media scan of the new file at
        // photoCapture.photoPath, with AlbumScanListener notified.
        if (requestCode == 128 && resultCode == RESULT_OK) {
            new MediaScanner(this, new File(photoCapture.photoPath), new AlbumScanListener(this));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The detail pager may have changed the selection.
        if (list.getAdapter() != null) {
            list.getAdapter().notifyDataSetChanged();
            updateDoneButton();
        }
    }

    @Override
    public void onBackPressed() {
        // Only in folder mode does back from an album return to the list; otherwise, or from the
        // list, the activity closes as usual.
        if (options.folderMode && !showingAlbums) {
            showAlbums();
        } else {
            super.onBackPressed();
        }
    }

    /** A row with the album's cover, name and count; a tap opens the album. */
    public class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.picker_album_row, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Position 0 is the all-photos album, with a null path.
            Album album = albums.get(position);
            ((TextView) holder.itemView.findViewById(R.id.album_name)).setText(album.name);
            ((TextView) holder.itemView.findViewById(R.id.album_count)).setText(String.valueOf(album.count));
            ImageView cover = holder.itemView.findViewById(R.id.album_cover);
            // Only the all-photos album can lack a cover, which happens when no images exist.
            if (album.coverPath != null) {
                Glide.with(cover).load(new File(album.coverPath)).centerCrop().into(cover);
            }
            holder.itemView.setOnClickListener(view -> openAlbum(album));
        }

        @Override
        public int getItemCount() {
            return albums.size();
        }
    }

    /**
     * The album's photos, after a camera tile where options.cameraEnabled: a tap toggles a photo,
     * a long press opens it in the detail pager.
     */
    public class PhotoTileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * This is fixed when the adapter is built. Position p shows options.uris[p - offset], so
         * with the camera on, position 1 shows uris[0].
         */
        public final int offset = options.cameraEnabled ? 1 : 0;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.picker_photo_tile, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ImageView image = holder.itemView.findViewById(R.id.tile_image);
            RadioWithTextButton count = holder.itemView.findViewById(R.id.tile_count);
            if (position < offset) {
                // A recycled view may have shown a photo, so the camera tile cancels its Glide
                // load and resets the scale, description, badge and listeners.
                Glide.with(image).clear(image);
                image.setScaleType(ImageView.ScaleType.CENTER);
                image.setImageResource(android.R.drawable.ic_menu_camera);
                image.setContentDescription(getString(R.string.picker_camera));
                count.setVisibility(View.GONE);
                holder.itemView.setOnClickListener(view -> takePhoto());
                holder.itemView.setOnLongClickListener(null);
                return;
            }
            Uri uri = options.uris[position - offset];
            // A reused camera tile is reset here the same way, so each photo tile starts clean.
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setContentDescription(null);
            Glide.with(image).load(uri).centerCrop().into(image);
            count.setVisibility(View.VISIBLE);
            count.setCircleColor(options.circleColor);
            count.setTextColor(options.textColor);
            // The badge shows the 1-based place in the selection, so the third pick shows 3;
            // unselected tiles get an empty badge.
            int index = options.selectedUris.indexOf(uri);
            if (index < 0) {
                count.clearContent();
            } else {
                count.setText(String.valueOf(index + 1));
            }
            holder.itemView.setOnClickListener(view -> toggle(uri));
            holder.itemView.setOnLongClickListener(view -> {
                // The position is read at press time rather than captured at bind, so it stays
                // right if items shift.
                openDetail(holder.getAdapterPosition() - offset);
                return true;
            });
        }

        @Override
        public int getItemCount() {
            // options.uris must be set before this adapter is attached; loadAlbum sets both
            // together.
            return options.uris.length + offset;
        }
    }
}
