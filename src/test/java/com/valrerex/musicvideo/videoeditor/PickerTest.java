/*
 * Drives the photo picker under Robolectric, from the home screen's create listener through the
 * album list, an album's grid, the detail pager and Done. Each test starts with fresh storage, a
 * newly registered fake media store and emptied static PhotoStore lists. It then adds real JPEG
 * files with media-store rows through photo(). openPicker starts OfficeAlbumActivity from the
 * intent the home screen sent and keeps its controller for later lifecycle calls. Row and tile
 * helpers force a layout pass before each read, and selection state is checked through the shared
 * RequestBuilder.activeOptions and the tile badges.
 */
package com.valrerex.musicvideo.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.media.ui.picker.define.DetailExtras;
import app.photo.store.PhotoStore;
import app.video.editor.picker.RequestBuilder;
import app.video.ui.SelectPhotosListener;

import com.valrerex.musicvideo.picdata.picui.picalbum.OfficeAlbumActivity;
import com.valrerex.musicvideo.picdata.picui.picdetail.OfficeDetailActivity;
import com.valrerex.musicvideo.picdata.picutil.RadioWithTextButton;
import com.valrerex.musicvideo.reshufflepic.ReshuffleActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * The photo picker: albums, the album's grid, the detail pager, Done; and its rules.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PickerTest {
    private File root;
    /**
     * Registered anew in setUp; photo() inserts image rows into it.
     */
    private FakeMediaStore store;

    @Before
    public void setUp() {
        root = TestStorage.use();
        store = FakeMediaStore.register();
        // These lists are static, so a Done in an earlier test would leave entries that break the
        // exact-content checks on photos and names.
        PhotoStore.photos.clear();
        PhotoStore.names.clear();
        PhotoStore.tagsByIndex.clear();
    }

    /** A JPEG in the folder and its MediaStore row. */
    private File photo(String folder, String name, int color, long added) throws IOException {
        File file = new File(new File(root, folder), name);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ContentValues row = new ContentValues();
        row.put("_data", file.getAbsolutePath());
        row.put("bucket_display_name", file.getParentFile().getName());
        row.put("bucket_id", String.valueOf(folder.hashCode()));
        row.put("date_added", added);
        store.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        return file;
    }

    /**
     * Kept so a test can pause and resume the picker after another activity has been on top.
     */
    private ActivityController<OfficeAlbumActivity> pickerController;

    /** Home's create listener opens the picker; started from the intent it sent. */
    private OfficeAlbumActivity openPicker() {
        OfficeVideoHomeActivity home = Robolectric.buildActivity(OfficeVideoHomeActivity.class).setup().get();
        // The listener is called with a null view; only the intent it starts is used.
        new SelectPhotosListener(home).onClick(null);
        Intent started = shadowOf(home).getNextStartedActivity();
        // Building the picker from the captured intent means it sees exactly the extras the home
        // screen sends.
        pickerController = Robolectric.buildActivity(OfficeAlbumActivity.class, started).setup();
        return pickerController.get();
    }

    /**
     * Measures and lays out at an exact 1080x1920 so the RecyclerView has attached children to
     * return from getChildAt. It is called again on each use, so the children reflect the
     * adapter's current contents.
     */
    private RecyclerView list(OfficeAlbumActivity picker) {
        RecyclerView list = picker.findViewById(R.id.picker_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps the n-th row or tile. */
    private void tap(OfficeAlbumActivity picker, int n) {
        list(picker).getChildAt(n).performClick();
    }

    /**
     * The badge text is read from the tile's RadioWithTextButton, which holds the selection number
     * shown on it.
     */
    private String badge(OfficeAlbumActivity picker, int n) {
        return ((RadioWithTextButton) list(picker).getChildAt(n).findViewById(R.id.tile_count)).text;
    }

    /**
     * Idles the main looper first so a pending Snackbar is shown, then looks it up from the
     * window's root view; gives null when no snackbar is there.
     */
    private static String snackbarText(View root) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TextView text = root.getRootView().findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /**
     * About 600 ms in all, of which each round delivers to the main thread whatever Glide has
     * posted back, so screenshots show decoded thumbnails.
     */
    private static void settle() throws Exception {
        // Glide decodes the thumbnails on its own threads.
        for (int i = 0; i < 15; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(40);
        }
    }

    @Test
    public void pickThreePhotosFromAnAlbumAndArrangeThem() throws Exception {
        // Camera holds a (300), b (200) and c (100), and Holiday holds d (250), giving 4 photos in
        // total and 3 in Camera.
        File first = photo("DCIM/Camera", "a.jpg", Color.RED, 300);
        File second = photo("DCIM/Camera", "b.jpg", Color.GREEN, 200);
        File third = photo("DCIM/Camera", "c.jpg", Color.BLUE, 100);
        photo("Pictures/Holiday", "d.jpg", Color.YELLOW, 250);
        OfficeAlbumActivity picker = openPicker();

        RecyclerView albums = list(picker);
        // The "all photos" row comes first, then one row per bucket.
        assertEquals(3, albums.getChildCount());
        assertEquals("All of your photos", text(albums.getChildAt(0), R.id.album_name));
        assertEquals("4", text(albums.getChildAt(0), R.id.album_count));
        assertEquals("Camera", text(albums.getChildAt(1), R.id.album_name));
        assertEquals("3", text(albums.getChildAt(1), R.id.album_count));
        assertEquals("Holiday", text(albums.getChildAt(2), R.id.album_name));
        settle();
        Screenshots.save(picker.getWindow().getDecorView(), "picker_albums");

        tap(picker, 1);
        // The camera tile, then the album's photos newest first.
        assertEquals(4, list(picker).getChildCount());
        assertEquals("Camera", list(picker).getChildAt(0).findViewById(R.id.tile_image).getContentDescription());
        // Tiles 3, 1 and 2 are c, a and b, so the badges number them in tap order: c is 1, a is 2
        // and b is 3, hence "2", "3", "1" for tiles 1 to 3.
        tap(picker, 3);
        tap(picker, 1);
        tap(picker, 2);
        assertEquals(Arrays.asList("2", "3", "1"), Arrays.asList(badge(picker, 1), badge(picker, 2), badge(picker, 3)));
        settle();
        Screenshots.save(picker.getWindow().getDecorView(), "picker_grid");

        // A long press opens the detail pager on that photo.
        list(picker).getChildAt(2).performLongClick();
        Intent detail = shadowOf(picker).getNextStartedActivity();
        assertEquals(OfficeDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra(DetailExtras.ExtraKey.POSITION.name(), -1));

        // Done stores the selection in tap order, c, a, b, then starts ReshuffleActivity and
        // finishes.
        picker.findViewById(R.id.picker_done).performClick();
        assertEquals(Arrays.asList(third.getAbsolutePath(), first.getAbsolutePath(), second.getAbsolutePath()),
                Arrays.asList(PhotoStore.photos.get(0).path, PhotoStore.photos.get(1).path, PhotoStore.photos.get(2).path));
        assertEquals(Arrays.asList("c.jpg", "a.jpg", "b.jpg"), PhotoStore.names);
        assertEquals(ReshuffleActivity.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void doneWithTooFewPhotosShowsTheLimitMessageAndBackReturnsToTheAlbums() throws Exception {
        photo("DCIM/Camera", "a.jpg", Color.RED, 300);
        photo("DCIM/Camera", "b.jpg", Color.GREEN, 200);
        OfficeAlbumActivity picker = openPicker();
        // Row 1 of the album list is Camera; tiles 1 and 2 are then a and b.
        tap(picker, 1);
        tap(picker, 1);
        // A second tap unselects; the other photo stays the only one.
        tap(picker, 2);
        tap(picker, 2);
        assertEquals(1, RequestBuilder.activeOptions.selectedUris.size());

        // With one photo selected, Done shows the minimum-count snackbar, stores nothing, starts
        // nothing and stays open.
        picker.findViewById(R.id.picker_done).performClick();
        assertEquals("Select at Least 2 images !", snackbarText(picker.list));
        assertTrue(PhotoStore.photos.isEmpty());
        assertNull(shadowOf(picker).getNextStartedActivity());
        assertFalse(picker.isFinishing());

        // The first back goes from the grid to the album list, and only a back from the list
        // finishes the picker.
        picker.onBackPressed();
        assertTrue(picker.showingAlbums);
        assertFalse(picker.isFinishing());
        picker.onBackPressed();
        assertTrue(picker.isFinishing());
    }

    @Test
    public void detailPagerTogglesTheSelectionAndRefusesPastTheMaximum() throws Exception {
        File a = photo("DCIM/Camera", "a.jpg", Color.RED, 300);
        File b = photo("DCIM/Camera", "b.jpg", Color.GREEN, 200);
        photo("DCIM/Camera", "c.jpg", Color.BLUE, 100);
        OfficeAlbumActivity picker = openPicker();
        tap(picker, 1);
        // Set on the shared options after the album opens, so the detail pager started below sees
        // a maximum of 2.
        RequestBuilder.activeOptions.maxCount = 2;
        // Tile 1 is a, so the pager opens on a, with b and c as the next pages.
        list(picker).getChildAt(1).performLongClick();
        Intent intent = shadowOf(picker).getNextStartedActivity();

        OfficeDetailActivity detail = Robolectric.buildActivity(OfficeDetailActivity.class, intent).setup().get();
        // The count button selects the current page's photo and shows its number: a becomes 1 and
        // b becomes 2.
        detail.countButton.performClick();
        assertEquals("1", detail.countButton.text);
        detail.pager.setCurrentItem(1);
        detail.countButton.performClick();
        assertEquals("2", detail.countButton.text);
        detail.pager.setCurrentItem(2);
        // A third selection with the maximum at 2 is refused: a snackbar, an empty count button,
        // and selectedUris still holding only a and b in that order.
        detail.countButton.performClick();
        assertEquals("You can't select any more photos", snackbarText(detail.pager));
        assertFalse(detail.countButton.hasContent());
        assertEquals(Arrays.asList(Uri.fromFile(a), Uri.fromFile(b)), RequestBuilder.activeOptions.selectedUris);
        detail.pager.setCurrentItem(0);
        settle();
        Screenshots.save(detail.getWindow().getDecorView(), "picker_detail");

        // Back in the grid the badges follow what the pager chose.
        detail.backButton.performClick();
        assertTrue(detail.isFinishing());
        // Pausing and resuming the picker stands in for coming back from the detail activity,
        // after which the grid's badges must match what the pager chose.
        pickerController.pause().resume();
        assertEquals(Arrays.asList("1", "2"), Arrays.asList(badge(picker, 1), badge(picker, 2)));
    }

    @Test
    public void cameraTileTakesAPhotoAndTheScanReloadsTheAlbum() throws Exception {
        photo("DCIM/Camera", "a.jpg", Color.RED, 300);
        // Gives the package manager an activity for ACTION_IMAGE_CAPTURE, so the camera tile finds
        // a handler for its capture intent.
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "Camera";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(capture, camera);
        OfficeAlbumActivity picker = openPicker();
        tap(picker, 1);
        // The camera tile plus photo a.
        assertEquals(2, list(picker).getChildCount());

        tap(picker, 0);
        ShadowActivity.IntentForResult started = shadowOf(picker).getNextStartedActivityForResult();
        // The capture is started for a result with request code 128, and its target file lies
        // directly in the DCIM/Camera folder under root.
        assertEquals(128, started.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
        File taken = new File(picker.photoCapture.photoPath);
        assertEquals(new File(root, "DCIM/Camera"), taken.getParentFile());

        // The camera writes the photo; the media store learns of it.
        taken.delete();
        photo("DCIM/Camera", taken.getName(), Color.MAGENTA, 400);
        shadowOf(picker).receiveResult(started.intent, Activity.RESULT_OK, null);
        // The album reloads asynchronously after the result, so the test polls for up to 5 s until
        // the camera tile and two photos are shown.
        Waits.until(() -> list(picker).getChildCount() == 3, 5000);
        // Tile 1 is now the new photo because it is newest, so it becomes the first selected Uri.
        tap(picker, 1);
        assertEquals(Uri.fromFile(taken), RequestBuilder.activeOptions.selectedUris.get(0));
    }
}
