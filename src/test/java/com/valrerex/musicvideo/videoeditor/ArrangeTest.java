/*
 * Robolectric tests for the photo-arranging screen and its frame preparation, run with native
 * graphics so bitmaps hold real pixels. Each test fills the shared static PhotoStore lists the way
 * the picker would, builds ReshuffleActivity, and drives it through clicks, synthetic touch drags,
 * dialogs and activity results. Helpers write two-coloured JPEGs under a per-test storage root,
 * let the main looper settle before reading the grid, and compare pixels with a tolerance that
 * absorbs JPEG loss. Frame checks read the files written to UniversalService.tmpDir and the paths
 * handed to OfficebuildMovie through its static lists.
 */
package com.valrerex.musicvideo.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.photo.store.PhotoStore;

import com.valrerex.musicvideo.reshufflepic.ReshuffleActivity;
import com.valrerex.musicvideo.rewritephoto.rewritemaker.RewriteEditor;
import com.valrerex.officeuniversalservice.UniversalService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;

/**
 * The arrange screen: reorder, delete, edit, and Next writing one square frame per photo;
 * and the frame preparation's rules.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArrangeTest {
    /**
     * Storage root returned by TestStorage.use(); every JPEG the tests write goes beneath it.
     */
    private File root;

    @Before
    public void setUp() {
        // PhotoStore and OfficebuildMovie keep their lists in static fields that outlive one
        // activity and one test, so each list is emptied here before anything is picked.
        root = TestStorage.use();
        PhotoStore.photos.clear();
        PhotoStore.names.clear();
        PhotoStore.tagsByIndex.clear();
        OfficebuildMovie.framePaths.clear();
        OfficebuildMovie.savedFramePaths.clear();
        OfficebuildMovie.frameBitmaps.clear();
    }

    /** A JPEG whose left half is one colour and right half another. */
    private File jpeg(String name, int width, int height, int left, int right) throws IOException {
        // The split is at width / 2, so a 2000-wide photo is one colour over x 0 to 1000 and the
        // other colour from 1000 to 2000.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(left);
        canvas.drawRect(0, 0, width / 2f, height, paint);
        paint.setColor(right);
        canvas.drawRect(width / 2f, 0, width, height, paint);
        File file = new File(root, "DCIM/" + name);
        // The DCIM folder may not exist under a fresh root, and FileOutputStream would fail
        // without it.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 95 is lossy, so later pixel reads allow for small colour drift
            // through isColor rather than exact comparison.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    /** Fills PhotoStore as the picker does. */
    private void pick(File... files) {
        for (File file : files) {
            // Photos and names are parallel lists, so one entry is appended to each per file to
            // keep the indexes aligned, as the reorder and delete assertions expect.
            PhotoStore.photos.add(new PhotoStore.Photo(file.getAbsolutePath()));
            PhotoStore.names.add(file.getName());
        }
    }

    private static RecyclerView grid(Activity activity) {
        // Fifty milliseconds of looper time lets the RecyclerView lay out and bind its children;
        // without it getChildAt could return null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return activity.findViewById(R.id.reshuffle_grid);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both "now" and meta state is 0; the event goes to the grid
        // itself, so the grid's touch handling decides which child is hit.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static boolean isColor(int pixel, int color) {
        // Each of red, green and blue may differ by up to 39 and alpha is ignored. For example, a
        // decoded (250, 10, 5) still counts as Color.RED.
        return Math.abs(Color.red(pixel) - Color.red(color)) < 40 && Math.abs(Color.green(pixel) - Color.green(color)) < 40
                && Math.abs(Color.blue(pixel) - Color.blue(color)) < 40;
    }

    @Test
    public void reorderDeleteAndNextWriteOneFramePerPhoto() throws Exception {
        // Two landscape photos and one portrait photo (480 x 640), so the frame check covers both
        // orientations.
        File red = jpeg("red.jpg", 640, 480, Color.RED, Color.RED);
        File green = jpeg("green.jpg", 640, 480, Color.GREEN, Color.GREEN);
        File blue = jpeg("blue.jpg", 480, 640, Color.BLUE, Color.BLUE);
        pick(red, green, blue);
        ReshuffleActivity activity = Robolectric.buildActivity(ReshuffleActivity.class).setup().get();
        assertEquals("3 photos", ((TextView) activity.findViewById(R.id.reshuffle_title)).getText().toString());
        Screenshots.save(activity.getWindow().getDecorView(), "arrange_hint");

        // Dismissing the hint panel hides it and is expected to store 2 under the "showcase"
        // preference.
        activity.findViewById(R.id.panel_ok).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.panel_import).getVisibility());
        assertEquals(2, OfficeManager.preferences.getInt("showcase", 0));

        // Long press the first photo and drag it onto the third.
        RecyclerView grid = grid(activity);
        View first = grid.getChildAt(0);
        View third = grid.getChildAt(2);
        float x = first.getLeft() + first.getWidth() / 2f;
        float y = first.getTop() + first.getHeight() / 2f;
        touch(grid, MotionEvent.ACTION_DOWN, x, y);
        // Holding still for 700 ms passes the platform's long-press timeout, which starts the drag
        // before any movement.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        // A little past the third photo's centre, so the dragged one passes it.
        float targetX = third.getLeft() + third.getWidth() * 0.75f;
        // Ten moves, each followed by 50 ms of looper time, so the drag helper sees a gradual
        // slide across the middle cell rather than a jump.
        for (int step = 1; step <= 10; step++) {
            touch(grid, MotionEvent.ACTION_MOVE, x + (targetX - x) * step / 10, y);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        touch(grid, MotionEvent.ACTION_UP, targetX, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // Red moved from index 0 to index 2; green and blue each shift down by one, and the photo
        // paths follow the names.
        assertEquals(Arrays.asList("green.jpg", "blue.jpg", "red.jpg"), PhotoStore.names);
        assertEquals(green.getAbsolutePath(), PhotoStore.photos.get(0).path);
        // Idling and sleeping in turn lets posted work and background loads finish before the
        // screenshot.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(40);
        }
        Screenshots.save(activity.getWindow().getDecorView(), "arrange");

        // Delete the middle photo (blue) with the confirm.
        grid(activity).getChildAt(1).findViewById(R.id.row_delete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Deletion is polled for up to 5 seconds rather than checked at once, so it may finish
        // after the click returns.
        Waits.until(() -> PhotoStore.photos.size() == 2, 5000);
        assertEquals(Arrays.asList("green.jpg", "red.jpg"), PhotoStore.names);
        assertEquals("2 photos", ((TextView) activity.findViewById(R.id.reshuffle_title)).getText().toString());
        assertEquals(2, grid(activity).getChildCount());

        activity.findViewById(R.id.reshuffle_next).performClick();
        // Writing frames may take a while, so the test waits up to 30 seconds for the builder to
        // be started.
        Waits.until(() -> shadowOf(activity).peekNextStartedActivity() != null, 30000);
        assertEquals(OfficebuildMovie.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, activity.photoCount);
        assertTrue(new File(activity.outputFolder).isDirectory());
        File[] frames = UniversalService.tmpDir.listFiles();
        // listFiles gives no order; sorting by name puts frame_00001.jpg before frame_00002.jpg so
        // index i matches photo i.
        Arrays.sort(frames);
        assertEquals(2, frames.length);
        assertEquals(Arrays.asList(frames[0].getAbsolutePath(), frames[1].getAbsolutePath()), OfficebuildMovie.framePaths);
        int[] expected = {Color.GREEN, Color.RED};
        for (int i = 0; i < 2; i++) {
            // The number is padded to five digits and starts at 1, so i = 0 gives frame_00001.jpg.
            assertEquals(String.format("frame_%05d.jpg", i + 1), frames[i].getName());
            Bitmap frame = BitmapFactory.decodeFile(frames[i].getPath());
            assertEquals(ReshuffleActivity.frameSize, frame.getWidth());
            assertEquals(ReshuffleActivity.frameSize, frame.getHeight());
            // Point (360, 360) is the centre of the 720-pixel square that the exif test below
            // asserts, so it falls inside the photo whatever bars surround it; green comes first,
            // then red, the order after the reorder and delete.
            assertTrue(isColor(frame.getPixel(360, 360), expected[i]));
        }
    }

    /**
     * Tapping a photo opens the editor on that photo's file URI with an output file in
     * filterTmpDir; the returned "muri" path replaces that photo alone.
     */
    @Test
    public void tappingAPhotoEditsItAndTheEditReplacesIt() throws Exception {
        File red = jpeg("red.jpg", 64, 64, Color.RED, Color.RED);
        File green = jpeg("green.jpg", 64, 64, Color.GREEN, Color.GREEN);
        pick(red, green);
        ReshuffleActivity activity = Robolectric.buildActivity(ReshuffleActivity.class).setup().get();
        grid(activity).getChildAt(1).findViewById(R.id.row_photo).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RewriteEditor.class.getName(), edit.getComponent().getClassName());
        assertEquals("file://" + green.getAbsolutePath(), edit.getStringExtra("imguri"));
        File output = new File(edit.getStringExtra("output"));
        assertEquals(UniversalService.filterTmpDir, output.getParentFile());
        assertTrue(output.getParentFile().isDirectory());

        // The result names the same output path the editor was given, and only index 1, the tapped
        // photo, changes.
        shadowOf(activity).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("muri", output.getPath()));
        assertEquals(output.getPath(), PhotoStore.photos.get(1).path);
        assertEquals(red.getAbsolutePath(), PhotoStore.photos.get(0).path);
    }

    /**
     * With fewer than two photos, Next only shows a snackbar and no progress dialog; its action
     * empties the picked photos and closes the screen.
     */
    @Test
    public void nextWithOnePhotoAsksForTwoAndOkClosesTheScreen() throws Exception {
        pick(jpeg("red.jpg", 64, 64, Color.RED, Color.RED));
        ReshuffleActivity activity = Robolectric.buildActivity(ReshuffleActivity.class).setup().get();
        activity.findViewById(R.id.reshuffle_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView message = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("Select at Least 2 images !", message.getText().toString());
        assertEquals(null, activity.progressDialog);

        activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertTrue(PhotoStore.photos.isEmpty());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void framePreparationTurnsByExifAndResolvesContentUris() throws Exception {
        // Landscape, red left and blue right; EXIF says turn 90 degrees clockwise, so red is on top.
        File photo = jpeg("turned.jpg", 2000, 1000, Color.RED, Color.BLUE);
        ExifInterface exif = new ExifInterface(photo.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        FakeMediaStore store = FakeMediaStore.register();
        ContentValues row = new ContentValues();
        // The row maps id 5 to the JPEG's file path, so the content URI ending in /5 can be
        // resolved to this file.
        row.put("_id", 5L);
        row.put("_data", photo.getAbsolutePath());
        store.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        PhotoStore.photos.add(new PhotoStore.Photo(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/5"));
        PhotoStore.names.add("turned.jpg");
        ReshuffleActivity activity = Robolectric.buildActivity(ReshuffleActivity.class).setup().get();

        // The background step is called directly on the test thread so its result and bitmap can
        // be checked at once.
        assertEquals(Boolean.TRUE, activity.prepareTask.doInBackground());
        Bitmap frame = activity.currentBitmap;
        // The 2000 x 1000 photo turned becomes 1000 x 2000; fitted to 720 high it is 360 x 720,
        // centred at x 180 to 540, so column 360 crosses red above and blue below.
        assertEquals(720, frame.getWidth());
        assertEquals(720, frame.getHeight());
        // The turned photo (360 x 720) stands in the middle.
        assertTrue(isColor(frame.getPixel(360, 60), Color.RED));
        assertTrue(isColor(frame.getPixel(360, 660), Color.BLUE));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void largePhotosDecodeAtTheSampledSize() throws Exception {
        // Legacy bitmaps take their size from the hint and record how they were drawn: the photo
        // fitted on the 720 frame tells the decoded width (4000 / 4 = 1000 gives 0.72).
        File photo = new File(root, "big.jpg");
        // An empty file is enough, since the size hint below supplies the dimensions the legacy
        // decoder reports.
        new FileOutputStream(photo).close();
        ShadowBitmapFactory.provideWidthAndHeightHints(photo.getAbsolutePath(), 4000, 3000);
        pick(photo);
        ReshuffleActivity activity = Robolectric.buildActivity(ReshuffleActivity.class).setup().get();
        assertEquals(Boolean.TRUE, activity.prepareTask.doInBackground());
        // Decoded at 1000 x 750, scaled by 0.72, the photo is 720 x 540 and fits the frame; equal
        // x and y scales show the aspect ratio is kept.
        assertTrue(shadowOf(activity.currentBitmap).getDescription().contains("scale 0.72 0.72"));
    }
}
