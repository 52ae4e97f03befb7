/*
 * Robolectric tests for the movie builder screen, on a 360 x 640 dp xhdpi display with native
 * graphics. Each test writes three solid 720-pixel JPEG frames into UniversalService.tmpDir,
 * records them in OfficebuildMovie's static hand-off lists as the arrange screen's frame task
 * does, and opens the builder. Helpers run the started transition service on a worker thread,
 * switch tabs, and answer the music, frame and theme choosers with files made on disk, including a
 * sine tone made by an ffmpeg process. Shared choices in OfficeManager are reset after every test,
 * and the controller kept in a static field is destroyed so its preview stops.
 */
package com.valrerex.musicvideo.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.valrerex.musicvideo.establishaudiofile.EstablishAudioActivity;
import com.valrerex.musicvideo.picanimation.OfficeAnimationActivity;
import com.valrerex.musicvideo.pictheme.OfficeThemeActivity;
import com.valrerex.officeuniversalservice.UniversalService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;

import app.photo.task.TaskRunner;
import app.video.effect.TransitionType;
import app.video.ui.BitmapTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * The movie builder, opened the way the arrange screen opens it: on three square frames.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BuilderTest {
    /**
     * Static so the static helper openOnThreeFrames can store the controller and closeBuilder can
     * destroy it; null when no builder was opened.
     */
    static ActivityController<OfficebuildMovie> builder;
    File storage;

    @Before
    public void useStorage() {
        storage = TestStorage.use();
    }

    /** Destroys the builder, which stops its preview, and leaves the shared choices as they start. */
    @After
    public void closeBuilder() {
        if (builder != null) {
            builder.destroy();
            builder = null;
        }
        // Transition type and music flag are static in OfficeManager, so they are put back to
        // Shine and no music for the next test.
        OfficeManager.saveTransition("Shine");
        OfficeManager.transitionType = TransitionType.Shine;
        OfficeManager.setMusicSelected(false);
    }

    /** Writes three 720x720 JPEGs and records them as SaveFrameTask does, then opens the builder. */
    static OfficebuildMovie openOnThreeFrames() throws Exception {
        // Clears the four static lists the builder reads so frames from an earlier test are not
        // played again.
        for (List<?> list : Arrays.asList(OfficebuildMovie.imagePaths, OfficebuildMovie.savedFramePaths,
                OfficebuildMovie.transitionFramePaths, OfficebuildMovie.themeImagePaths)) {
            list.clear();
        }
        OfficeManager.saveTransition("Shine");
        OfficeManager.transitionType = TransitionType.Shine;
        OfficeManager.setMusicSelected(false);
        UniversalService.update(UniversalService.state);
        // The frames are written straight into tmpDir, so the folder must exist before the first
        // FileOutputStream.
        UniversalService.tmpDir.mkdirs();
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        for (int i = 0; i < colors.length; i++) {
            Bitmap bitmap = Bitmap.createBitmap(720, 720, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(colors[i]);
            File file = new File(UniversalService.tmpDir, String.format("frame_%05d.jpg", i + 1));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            // Each frame goes into all three hand-off lists; the first test then expects the
            // builder to empty them and keep the paths in imagePaths.
            OfficebuildMovie.frameBitmaps.add(bitmap);
            OfficebuildMovie.framePaths.add(file.getAbsolutePath());
            OfficebuildMovie.savedFramePaths.add(file.getAbsolutePath());
            bitmap.recycle();
        }
        // setup() runs create, start, resume and visible, so the builder's start-up work begins
        // here.
        builder = Robolectric.buildActivity(OfficebuildMovie.class).setup();
        OfficebuildMovie movie = builder.get();
        // Opening is done only when the transition service has been started and the preview shows
        // a first picture, within 10 seconds.
        Waits.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null
                && movie.previewImage.getDrawable() != null, 10000);
        return movie;
    }

    /** Runs the transition service the builder started, as the system would, until it reports. */
    static void renderTransitions(OfficebuildMovie movie) throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The service is built from the very intent the builder started, so its extras, such as
        // the chosen theme, reach onHandleIntent.
        UniversalService service = Robolectric.buildIntentService(UniversalService.class, intent).create().get();
        // onHandleIntent runs on its own thread, off the main looper that the wait below keeps
        // free.
        Thread worker = new Thread(() -> service.onHandleIntent(intent));
        worker.start();
        // Returns once the worker has ended and the preview player reports running, within 60
        // seconds.
        Waits.until(() -> !worker.isAlive() && movie.previewPlayer.running, 60000);
    }

    static SimpleTarget<Bitmap> arriving(OfficebuildMovie movie, List<Integer> arrived, int number) {
        // Records its number when the picture is ready, so the test can see which requested
        // pictures really arrived and in what order.
        return new BitmapTarget(movie) {
            @Override
            public void onResourceReady(Object bitmap, Transition transition) {
                arrived.add(number);
            }
        };
    }

    static void selectTab(OfficebuildMovie movie, int position) {
        ((TabLayout) movie.findViewById(R.id.builderTabs)).getTabAt(position).view.performClick();
    }

    /** Makes ten seconds of sine with ffmpeg and answers the music chooser with it. */
    static File chooseMusic(OfficebuildMovie movie, File folder) throws Exception {
        File music = new File(folder, "sine.m4a");
        // Needs an ffmpeg executable on the path; it writes a 10-second 440 Hz tone, and a
        // non-zero exit fails the test.
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i",
                "sine=frequency=440:duration=10", music.getPath()).inheritIO().start();
        assertEquals(0, ffmpeg.waitFor());
        // Robolectric's media player cannot read the file, so it is told the source lasts 10000 ms
        // with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(music.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(10000, 0));
        selectTab(movie, 1);
        movie.findViewById(R.id.btnAddMusic).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(movie).getNextStartedActivityForResult();
        assertEquals(EstablishAudioActivity.class.getName(), chooser.intent.getComponent().getClassName());
        // The builder asks for music with request code 786, and the result is delivered for that
        // same intent.
        assertEquals(786, chooser.requestCode);
        shadowOf(movie).receiveResult(chooser.intent, Activity.RESULT_OK,
                new Intent().putExtra("audiopath", music.getAbsolutePath()).putExtra("audioname", "Sine 440"));
        return music;
    }

    /** Lays a yellow-bordered frame in .studio/gold and answers the frame chooser with it. */
    static void chooseFrame(OfficebuildMovie movie, File storage) throws IOException {
        File folder = new File(storage, "videostory/.studio/gold");
        folder.mkdirs();
        Bitmap frame = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        Paint border = new Paint();
        border.setColor(Color.YELLOW);
        border.setStyle(Paint.Style.STROKE);
        // The stroke is centred on the bitmap's edges, so half of its 80 pixels, a 40-pixel yellow
        // band, lands inside the 400 x 400 picture.
        border.setStrokeWidth(80);
        new Canvas(frame).drawRect(0, 0, 400, 400, border);
        try (FileOutputStream out = new FileOutputStream(new File(folder, "a_frame.png"))) {
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        selectTab(movie, 2);
        movie.findViewById(R.id.btnChooseFrame).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(movie).getNextStartedActivityForResult();
        assertEquals(OfficeThemeActivity.class.getName(), chooser.intent.getComponent().getClassName());
        shadowOf(movie).receiveResult(chooser.intent, Activity.RESULT_OK,
                new Intent().putExtra("foldername", "gold").putExtra("pos", 2));
    }

    /**
     * Lays two theme pictures in .Themes/stars, a white disc at the top left, then one at the top
     * right, each with a white top-left corner, and answers the theme chooser with them.
     */
    static void chooseTheme(OfficebuildMovie movie, File storage) throws Exception {
        File theme = new File(storage, "videostory/.Themes/stars");
        theme.mkdirs();
        Paint white = new Paint();
        white.setColor(Color.WHITE);
        for (int i = 0; i < 2; i++) {
            Bitmap star = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
            // The disc of radius 6 is centred at (30, 30) in s1.png and at (90, 30) in s2.png, so
            // the two pictures differ only in its place.
            new Canvas(star).drawCircle(30 + 60 * i, 30, 6, white);
            new Canvas(star).drawRect(0, 0, 10, 10, white);
            // Files are named s1.png and s2.png inside .Themes/stars, the folder named in the
            // result below.
            try (FileOutputStream out = new FileOutputStream(new File(theme, "s" + (i + 1) + ".png"))) {
                star.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        movie.findViewById(R.id.btnChooseTheme).performClick();
        ShadowActivity.IntentForResult themeChooser = shadowOf(movie).getNextStartedActivityForResult();
        assertEquals(OfficeAnimationActivity.class.getName(), themeChooser.intent.getComponent().getClassName());
        shadowOf(movie).receiveResult(themeChooser.intent, Activity.RESULT_OK,
                new Intent().putExtra("foldername", "stars").putExtra("pos", 1));
        // Loading the theme happens behind a loading dialog, so the picture is ready only once it
        // is shown and the dialog is gone.
        Waits.until(() -> movie.themeImageView.getDrawable() != null && !movie.loadingDialog.isShowing(), 10000);
    }

    static void tap(RecyclerView list, int position) {
        View child = list.getLayoutManager().findViewByPosition(position);
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the child's centre, 50 ms apart, reach the list as a tap does,
        // instead of calling performClick on the child.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void builderPlaysTheFramesAndTakesTransitionDurationMusicFrameAndTheme() throws Exception {
        OfficebuildMovie movie = openOnThreeFrames();
        // On opening, the builder keeps the frame paths in imagePaths and empties the three
        // hand-off lists.
        assertEquals(3, OfficebuildMovie.imagePaths.size());
        assertTrue(OfficebuildMovie.imagePaths.get(0).endsWith("tmp/frame_00001.jpg"));
        assertTrue(OfficebuildMovie.savedFramePaths.isEmpty() && OfficebuildMovie.framePaths.isEmpty()
                && OfficebuildMovie.frameBitmaps.isEmpty());
        renderTransitions(movie);
        // Once transitions are rendered the preview plays, so the player is not paused.
        assertFalse(movie.paused);

        chooseFrame(movie, storage);
        Waits.until(() -> movie.frameImageView.getDrawable() != null, 10000);
        chooseTheme(movie, storage);
        // To the end of its run the preview shows slides, transition frames and the theme over them,
        // never a picture that Glide has already released.
        movie.playPauseButton.performClick();
        // An identity set counts distinct bitmap objects, even when two hold equal pixels.
        Set<Bitmap> shown = Collections.newSetFromMap(new IdentityHashMap<>());
        // The loop stops when the preview ends or after 30 seconds, whichever comes first.
        long end = System.currentTimeMillis() + 30000;
        while (movie.previewPlayer.running && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            for (ImageView view : new ImageView[] {movie.previewImage, movie.themeImageView}) {
                Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
                assertFalse(bitmap.isRecycled());
                shown.add(bitmap);
            }
            Thread.sleep(5);
        }
        // More than 30 distinct bitmaps show that slides, transition frames and theme pictures all
        // went through the views.
        assertTrue(shown.size() > 30);
        // A picture still loading when its view asks for the next one never arrives, so pictures show in order.
        List<Integer> arrived = new ArrayList<>();
        SimpleTarget<Bitmap> older = movie.previewPlayer.show(OfficebuildMovie.imagePaths.get(1), null, arriving(movie, arrived, 1));
        movie.previewPlayer.show(OfficebuildMovie.imagePaths.get(2), older, arriving(movie, arrived, 2));
        // Also waits for the older request to finish or be cleared, so a late arrival of picture 1
        // would still be caught by the next assertion.
        Waits.until(() -> arrived.contains(2) && (older.getRequest() == null || older.getRequest().isComplete()), 10000);
        assertEquals(Arrays.asList(2), arrived);

        selectTab(movie, 0);
        Screenshots.save(movie.getWindow().getDecorView(), "builder");

        RecyclerView transitions = (RecyclerView) movie.findViewById(R.id.rvTransitions);
        // One row per TransitionType value.
        assertEquals(TransitionType.values().length, transitions.getAdapter().getItemCount());
        tap(transitions, 1);
        // Row 1 selects CROSS_IN; the choice pauses the preview and starts the service again with
        // "theme" set to CROSS_IN to render new transition frames.
        assertEquals("CROSS_IN", OfficebuildMovie.getSelectedTheme(movie));
        assertEquals(TransitionType.CROSS_IN, OfficeManager.transitionType);
        assertTrue(OfficebuildMovie.getTransitionAdapter(movie).items.get(1).isSelected());
        assertTrue(movie.paused);
        assertEquals("CROSS_IN", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getStringExtra("theme"));

        selectTab(movie, 3);
        assertEquals(View.VISIBLE, movie.durationSeekBar.getVisibility());
        movie.durationSeekBar.setProgress(6);
        // Three slides have two gaps, so 3.0 seconds per image shows as 00:06.
        assertEquals(3.0f, OfficebuildMovie.getSecondsPerImage(movie), 0.001f);
        assertEquals("00:06", movie.durationText.getText().toString());

        chooseMusic(movie, storage);
        assertEquals(View.VISIBLE, movie.selectedMusicLayout.getVisibility());
        assertEquals(View.GONE, movie.addMusicLayout.getVisibility());
        assertEquals("Sine 440", movie.musicNameText.getText().toString());
        assertTrue(OfficeManager.isMusicSelected());
        // Choosing music starts playback at once; the next two clicks on play/pause stop and
        // restart it together with the preview.
        assertTrue(movie.mediaPlayer.isPlaying());
        movie.playPauseButton.performClick();
        assertTrue(movie.paused);
        assertFalse(movie.mediaPlayer.isPlaying());
        movie.playPauseButton.performClick();
        assertTrue(movie.mediaPlayer.isPlaying());
    }

    @Test
    public void durationTextShowsTheTotalOfTheGapsBetweenSlides() throws Exception {
        OfficebuildMovie movie = openOnThreeFrames();
        // Default text 00:04 is two gaps of 2 seconds each.
        assertEquals("00:04", movie.durationText.getText().toString());
        // With three frames the seek bar reaches 60; the test for a builder with no photos expects
        // 30.
        assertEquals(60, movie.durationSeekBar.getMax());
        movie.durationSeekBar.setProgress(0);
        assertEquals(1.0f, OfficebuildMovie.getSecondsPerImage(movie), 0.001f);
        // At progress 0 each gap is 1.0 second, so two gaps make 00:02; at progress 60 each gap is
        // 30 seconds and two make 01:00.
        assertEquals("00:02", movie.durationText.getText().toString());
        movie.durationSeekBar.setProgress(60);
        assertEquals(30.0f, OfficebuildMovie.getSecondsPerImage(movie), 0.001f);
        assertEquals("01:00", movie.durationText.getText().toString());
    }

    @Test
    public void aThemeNotOnDiskHidesTheThemeShownBefore() throws Exception {
        OfficebuildMovie movie = openOnThreeFrames();
        chooseTheme(movie, storage);
        assertEquals(View.VISIBLE, movie.themeImageView.getVisibility());
        // No folder named "gone" exists, so the earlier theme must be hidden and its paths
        // dropped.
        shadowOf(movie).receiveResult(new Intent(movie, OfficeAnimationActivity.class), Activity.RESULT_OK,
                new Intent().putExtra("foldername", "gone").putExtra("pos", 3));
        Waits.until(() -> !movie.loadingDialog.isShowing(), 10000);
        assertEquals(View.GONE, movie.themeImageView.getVisibility());
        assertTrue(OfficebuildMovie.themeImagePaths.isEmpty());
    }

    @Test
    public void aBuilderOpenedWithoutPhotosWaitsForThem() throws Exception {
        for (List<?> list : Arrays.asList(OfficebuildMovie.imagePaths, OfficebuildMovie.savedFramePaths)) {
            list.clear();
        }
        builder = Robolectric.buildActivity(OfficebuildMovie.class).setup();
        // With no frames there is nothing to wait for in the preview, so the test waits until the
        // task runner's pool has no active tasks and then drains the main looper.
        Waits.until(() -> ((ThreadPoolExecutor) TaskRunner.executor).getActiveCount() == 0, 10000);
        shadowOf(Looper.getMainLooper()).idle();
        // The seek bar maximum is 30 when no photos are present.
        assertEquals(30, builder.get().durationSeekBar.getMax());
    }

    @Test
    public void musicResetRemovesTheMusicFromLayoutAndPlayback() throws Exception {
        OfficebuildMovie movie = openOnThreeFrames();
        chooseMusic(movie, storage);
        assertTrue(movie.mediaPlayer.isPlaying());
        // Removing music swaps the layouts back, clears the music flag, stops playback and resets
        // the time text to 00:00.
        movie.findViewById(R.id.btnRemoveMusic).performClick();
        assertEquals(View.GONE, movie.selectedMusicLayout.getVisibility());
        assertEquals(View.VISIBLE, movie.addMusicLayout.getVisibility());
        assertFalse(OfficeManager.isMusicSelected());
        assertFalse(movie.mediaPlayer.isPlaying());
        assertEquals("00:00", movie.musicTimeText.getText().toString());
        // Play still works after removal: the preview resumes while the media player stays silent.
        movie.playPauseButton.performClick();
        assertFalse(movie.paused);
        assertFalse(movie.mediaPlayer.isPlaying());
    }

    @Test
    public void backAsksAndLeavingCleansTheProjectUp() throws Exception {
        OfficebuildMovie movie = openOnThreeFrames();
        movie.findViewById(R.id.ivBtnBack).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // "No" closes the dialog and keeps the builder open.
        ask.findViewById(R.id.btnExitNo).performClick();
        assertFalse(ask.isShowing());
        assertFalse(movie.isFinishing());

        movie.onBackPressed();
        // "Yes" leaves the builder; leaving empties imagePaths and deletes tmpDir with its frames.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnExitYes).performClick();
        Waits.until(movie::isFinishing, 10000);
        assertTrue(OfficebuildMovie.imagePaths.isEmpty());
        assertFalse(UniversalService.tmpDir.exists());
    }
}
