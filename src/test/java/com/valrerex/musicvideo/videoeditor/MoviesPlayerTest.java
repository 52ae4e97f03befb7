/*
 * Tests My Movies and the player against real two-second MP4s made by an ffmpeg binary. Each test
 * registers a fresh FakeMediaStore. video() then writes a file into the videostory folder, its
 * row, a thumbnail stream for that row's URI and ShadowMediaPlayer media info. The screens under
 * test read those rows and files. The helpers idle(), nextStarted() and click() run posted work
 * and read recorded intents, and prepare() plays the part of the VideoView engine. Several tests
 * also check the shared PhotoStore and OfficeManager state and the counters kept in
 * SharedPreferences.
 */
package com.valrerex.musicvideo.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.media.ui.picker.PhotoBaseActivity;
import app.photo.store.PhotoStore;
import app.ui.video.ThumbLoadListener;
import app.ui.video.VideoListAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;

/**
 * My Movies (list, open, delete, create) and the video player.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class MoviesPlayerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private FakeMediaStore store;
    private File folder;

    @Before
    public void setUp() {
        // The folder lies under the directory TestStorage.use() returns; the list screen and the
        // share URI both expect the videos in "videostory".
        folder = new File(TestStorage.use(), "videostory");
        folder.mkdirs();
        // A new provider for each test, so rows from an earlier test are never listed.
        store = FakeMediaStore.register();
        // Clears the paths the scanner recorded, so a later check sees only scans made in this
        // test.
        ShadowMediaScannerConnection.reset();
    }

    /** Makes a 2 s MP4 and its MediaStore row; returns the file. */
    private File video(String name, String color, long taken) throws Exception {
        File file = new File(folder, name + ".mp4");
        // A solid-color 320x240 clip lasting d=2 seconds, which matches the 2000 ms duration
        // stored in the row and in the media info.
        ffmpeg("-f", "lavfi", "-i", "color=c=" + color + ":s=320x240:d=2", "-pix_fmt", "yuv420p", file.getPath());
        File thumb = new File(folder, name + ".jpg");
        ffmpeg("-i", file.getPath(), "-frames:v", "1", thumb.getPath());
        ContentValues row = new ContentValues();
        row.put("_data", file.getPath());
        row.put("_display_name", file.getName());
        row.put("_size", file.length());
        row.put("duration", 2000);
        // The taken time decides the list order: a row with 2000 shows above one with 1000.
        row.put("date_added", taken);
        row.put("datetaken", taken);
        Uri uri = app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
        // The device's media store serves the video's thumbnail for its row.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(uri, () -> {
            try {
                return new FileInputStream(thumb);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        // Media info for this path with a 2000 ms duration, so a player prepared on this file
        // reports the same length as the row.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        return file;
    }

    private static void ffmpeg(String... args) throws Exception {
        // The four fixed arguments come first: -y overwrites earlier output and "-loglevel error"
        // keeps the log short. The caller's arguments are copied in after them.
        String[] command = new String[args.length + 4];
        command[0] = "/usr/bin/ffmpeg";
        command[1] = "-y";
        command[2] = "-loglevel";
        command[3] = "error";
        System.arraycopy(args, 0, command, 4, args.length);
        // inheritIO shows ffmpeg's errors in the test output, and a nonzero exit fails the test at
        // once.
        assertEquals(0, new ProcessBuilder(command).inheritIO().start().waitFor());
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    private BuildVideoView player(File file, String from) {
        // The player reads the path from "videourl" and where it was opened from in
        // "fromactivity", which decides what back does.
        Intent intent = new Intent(app, BuildVideoView.class).putExtra("videourl", file.getPath()).putExtra("fromactivity", from);
        return Robolectric.buildActivity(BuildVideoView.class, intent).setup().get();
    }

    /** What the VideoView's engine does once the file is open: reports it prepared. */
    private void prepare(BuildVideoView player) throws IOException {
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource(player.videoPath);
        // Uses the media info video() registered for this path, so the duration the player sees is
        // 2000 ms.
        mediaPlayer.prepare();
        // The test calls the listener the player installed on the VideoView by hand.
        shadowOf(player.videoView).getOnPreparedListener().onPrepared(mediaPlayer);
    }

    private void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    @Test
    public void listShowsTheVideosNewestFirstOpensAndDeletesOne() throws Exception {
        // With taken times of 1000 and 2000, "Birthday" is newer and must be the first row.
        File older = video("Holiday", "0x3F51B5", 1000);
        File newer = video("Birthday", "0xFF9800", 2000);
        OfficeListedMovie movies = Robolectric.buildActivity(OfficeListedMovie.class).setup().get();
        idle();
        assertEquals(View.GONE, movies.emptyLayout.getVisibility());
        assertEquals(2, movies.moviesList.getChildCount());
        View first = movies.moviesList.getChildAt(0);
        assertEquals("Birthday", ((TextView) first.findViewById(R.id.tvVideoTitle)).getText().toString());
        ImageView thumb = first.findViewById(R.id.ivVideoThumb);
        // The thumbnails load through ImageLoader off the main thread, so the test waits until
        // both rows have a drawable.
        Waits.until(() -> thumb.getDrawable() != null
                && ((ImageView) movies.moviesList.getChildAt(1).findViewById(R.id.ivVideoThumb)).getDrawable() != null, 10000);
        // Advances the main clock a second so posted display work finishes before the screenshot.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Screenshots.save(movies.getWindow().getDecorView(), "movies_list");
        // A thumbnail that arrives after its holder was bound to another row is dropped.
        Bitmap late = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        VideoListAdapter.VideoViewHolder second = (VideoListAdapter.VideoViewHolder) movies.moviesList.findViewHolderForAdapterPosition(1);
        VideoListAdapter.VideoViewHolder firstHolder = (VideoListAdapter.VideoViewHolder) movies.moviesList.getChildViewHolder(first);
        // The listener belongs to the first holder but reports a load for the second row's URI, so
        // the late bitmap must not be applied.
        new ThumbLoadListener(movies.adapter, firstHolder).onLoadingComplete(second.thumbUri, null, late);
        assertNotSame(late, ((BitmapDrawable) thumb.getDrawable()).getBitmap());
        // A holder bound to another row shows nothing of its last video until the row's own thumbnail is in.
        ImageLoader.getInstance().clearMemoryCache();
        movies.adapter.onBindViewHolder(firstHolder, 1);
        assertNull(thumb.getDrawable());
        // Binds the holder back to row 0 so the taps below act on "Birthday".
        movies.adapter.onBindViewHolder(firstHolder, 0);

        thumb.performClick();
        Intent open = nextStarted();
        assertEquals(BuildVideoView.class.getName(), open.getComponent().getClassName());
        assertEquals(newer.getPath(), open.getStringExtra("videourl"));
        // A video opened from the list carries "main", so back from the player just returns.
        assertEquals("main", open.getStringExtra("fromactivity"));

        // Deletes the first row, the newer "Birthday" video, through its confirmation dialog.
        first.findViewById(R.id.ivBtnDelete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(newer.exists());
        assertTrue(older.exists());
        // The media scanner drops the row of a scanned path whose file is gone.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(newer.getPath()));
        // The test removes the row itself, as the scanner would, so the list reloads without it.
        store.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{newer.getPath()});
        // The progress dialog stays up until the delayed step after the delete has run.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Video Deleted Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(1, movies.adapter.getItemCount());
        idle();
        assertEquals("Holiday", ((TextView) movies.moviesList.getChildAt(0).findViewById(R.id.tvVideoTitle)).getText().toString());
    }

    @Test
    public void theLastMovieScrolledToTheEndIsDeletedByATapClearOfThePlusButton() throws Exception {
        // Three rows make the list taller than the screen, so the last one has to be scrolled to
        // the bottom where the FAB sits.
        video("Holiday", "0x3F51B5", 1000);
        video("Birthday", "0xFF9800", 2000);
        video("Trip", "0x009688", 3000);
        OfficeListedMovie movies = Robolectric.buildActivity(OfficeListedMovie.class).setup().get();
        idle();
        movies.moviesList.scrollBy(0, 100000);
        idle();
        Screenshots.save(movies.getWindow().getDecorView(), "movies_list_end");
        View last = movies.moviesList.getLayoutManager().findViewByPosition(2);
        Rect delete = onScreen(last.findViewById(R.id.ivBtnDelete));
        // The delete button of the last row must lie clear of the floating button's bounds.
        assertFalse(Rect.intersects(delete, onScreen(movies.fab)));

        View window = movies.getWindow().getDecorView();
        // A real touch sent through the window reaches whichever view is on top at that point. No
        // started activity then shows the FAB did not take it, and the open dialog shows the
        // delete did.
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, delete.centerX(), delete.centerY(), 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, delete.centerX(), delete.centerY(), 0));
        idle();
        assertNull(nextStarted());
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        // On this narrow screen the dialog spans the width less a margin of 8 dp, a fraction of it.
        float margin = ShadowDialog.getLatestDialog().getWindow().getAttributes().horizontalMargin;
        // horizontalMargin is a fraction of the width, so the fraction times the screen width
        // gives the margin in pixels, which must equal 8 dp to within half a pixel.
        assertEquals(PhotoStore.dpToPx(8), margin * PhotoStore.getScreenWidth(), 0.5f);
    }

    private static Rect onScreen(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Bounds in window coordinates, the same space the touch events use.
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    @Test
    public void emptyListShowsTheCreatePromptThatStartsANewProject() throws Exception {
        // Leftover project state that the create button must reset.
        PhotoStore.names.add("a.jpg");
        PhotoStore.photos.add(new PhotoStore.Photo("a.jpg"));
        OfficeManager.setThemeIndex(3);
        OfficeManager.setMusicIndex(2);
        OfficeListedMovie movies = Robolectric.buildActivity(OfficeListedMovie.class).setup().get();
        assertEquals(View.VISIBLE, movies.emptyLayout.getVisibility());
        assertEquals(View.GONE, movies.moviesList.getVisibility());

        movies.createButton.performClick();
        assertTrue(PhotoBaseActivity.class.isAssignableFrom(Class.forName(nextStarted().getComponent().getClassName())));
        assertTrue(PhotoStore.names.isEmpty() && PhotoStore.photos.isEmpty());
        assertEquals(0, OfficeManager.themeIndex);
        assertEquals(0, OfficeManager.musicIndex);
        // The FAB also starts the picker, just as the empty-state button does.
        movies.fab.performClick();
        assertTrue(PhotoBaseActivity.class.isAssignableFrom(Class.forName(nextStarted().getComponent().getClassName())));

        movies.backButton.performClick();
        // Back from the list starts home instead of only finishing.
        assertEquals(OfficeVideoHomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void playerPreparesPlaysPausesSharesAndDeletes() throws Exception {
        File file = video("Trip", "0x009688", 1000);
        BuildVideoView player = player(file, "main");
        assertEquals(file.getPath(), shadowOf(player.videoView).getVideoPath());
        prepare(player);
        assertTrue(player.isPrepared);
        // The 2000 ms duration shows as "00:02", and the seek bar counts in milliseconds.
        assertEquals("00:02", player.totalTimeText.getText().toString());
        assertEquals(2000, player.seekBar.getMax());

        player.playButton.performClick();
        assertTrue(player.videoView.isPlaying());
        player.videoView.seekTo(1500);
        // The 100 ms of clock lets the player's periodic update read the new position; 1500 ms
        // shows as "00:01" because seconds are cut off, not rounded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1500, player.seekBar.getProgress());
        assertEquals("00:01", player.currentTimeText.getText().toString());
        Screenshots.save(player.getWindow().getDecorView(), "player");
        player.playButton.performClick();
        assertFalse(player.videoView.isPlaying());

        player.playButton.performClick();
        // Completion puts the bar and the time back to zero.
        shadowOf(player.videoView).getOnCompletionListener().onCompletion(null);
        assertEquals(0, player.seekBar.getProgress());
        assertEquals("00:00", player.currentTimeText.getText().toString());

        player.shareButton.performClick();
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // A FileProvider URI on the app's authority whose path mirrors videostory/Trip.mp4 under
        // external storage.
        assertEquals("content://com.valrerex.musicvideo.videoeditor.provider/external_files/videostory/Trip.mp4", view.getDataString());
        player.toolbar.getMenu().performIdentifierAction(R.id.action_share, 0);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share menu wraps a send intent in a chooser whose stream is the same content URI the
        // view intent used.
        assertEquals(view.getData(), chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM));

        player.toolbar.getMenu().performIdentifierAction(R.id.action_delete, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(file.exists());
        // Deleting removes the file and also the row, so a query on the table finds nothing.
        assertEquals(0, app.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null).getCount());
        assertTrue(player.progressDialog.isShowing());
        // The progress dialog is closed after two seconds, and then the list opens and the player
        // finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(player.progressDialog.isShowing());
        assertEquals(OfficeListedMovie.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(player.isFinishing());
    }

    /** A media store that refuses to delete, as a provider that lacks the right does. */
    public static class RefusingMediaStore extends FakeMediaStore {
        @Override
        public int delete(Uri uri, String selection, String[] args) {
            throw new SecurityException("no right to delete");
        }
    }

    @Test
    public void aDeleteThePlayerCannotFinishIsToldAndTheListIsNotOpened() throws Exception {
        BuildVideoView player = player(video("Trip", "0x009688", 1000), "main");
        // Registered under the same "media" authority after the player was built; the test expects
        // the player's delete to reach this provider.
        Robolectric.buildContentProvider(RefusingMediaStore.class).create("media");
        player.toolbar.getMenu().performIdentifierAction(R.id.action_delete, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("Video could not be deleted", ShadowToast.getTextOfLatestToast());
        // On a failed delete no progress dialog is left behind, no list is started and the player
        // stays open.
        assertNull(player.progressDialog);
        assertNull(nextStarted());
        assertFalse(player.isFinishing());
    }

    @Test
    public void backFromTheListReturnsButAfterABuildAsksForARating() throws Exception {
        File file = video("Party", "0x9C27B0", 1000);
        BuildVideoView fromList = player(file, "main");
        // Opened from the list, back finishes the player without starting anything.
        fromList.onBackPressed();
        assertTrue(fromList.isFinishing());
        assertNull(nextStarted());

        // Opened with "show", as after a build, back asks for a rating first.
        BuildVideoView built = player(file, "show");
        built.onBackPressed();
        idle();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        assertFalse(built.isFinishing());
        Screenshots.save(rate.getWindow().getDecorView(), "player_rate_dialog");
        // Close hides the dialog and keeps the player open.
        click(rate, R.id.tvClose);
        assertFalse(rate.isShowing());
        assertFalse(built.isFinishing());

        built.onBackPressed();
        click(ShadowDialog.getLatestDialog(), R.id.tvRateNow);
        Intent market = shadowOf(built).getNextStartedActivityForResult().intent;
        assertEquals("market://details?id=com.valrerex.musicvideo.videoeditor", market.getDataString());
        // Rate Now opens the store listing for a result and adds one to "rateyescounter".
        assertEquals(1, OfficeManager.preferences.getInt("rateyescounter", 0));
    }

    @Test
    public void myMoviesFromTheRateDialogAlternatesTheAdCounter() throws Exception {
        File file = video("Wedding", "0x795548", 1000);
        SharedPreferences adPrefs = app.getSharedPreferences("myadpref_l", 0);
        int turn = 0;
        // The ad counter, read with a default of 1, must go 2, 1, 2 over three rounds, switching
        // on each visit to the list.
        for (int expected : new int[]{2, 1, 2}) {
            BuildVideoView built = player(file, "show");
            built.onBackPressed();
            click(ShadowDialog.getLatestDialog(), R.id.tvLater);
            Intent list = nextStarted();
            assertEquals(OfficeListedMovie.class.getName(), list.getComponent().getClassName());
            // The list opens with CLEAR_TASK set, so the player and anything under it are gone.
            assertTrue((list.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
            assertEquals(expected, adPrefs.getInt("adcount_l_Video", 1));
            // "ratecounter" goes up by one on each Later tap: 1, 2, 3.
            assertEquals(++turn, OfficeManager.preferences.getInt("ratecounter", 0));
        }
    }
}
