/*
 * Checks how the frame and animated-theme grids react to a long press, using a fixed 360x640dp
 * xhdpi screen with native graphics so screenshots hold real pixels. Each test starts from emptied
 * storage. themeFolder puts a chosen theme on disk as a folder holding one PNG, and the activity
 * is then built and its grid laid out by idling the main looper. longPress sends a real down,
 * wait, up gesture to a grid cell. The outcome is read either from the activity's result intent or
 * from the latest alert dialog.
 */
package com.valrerex.musicvideo.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

import com.valrerex.musicvideo.picanimation.OfficeAnimationActivity;
import com.valrerex.musicvideo.pictheme.OfficeThemeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * A long press on the frame or animated-theme grid returns a theme on disk; one not on disk
 * downloads (which stops at BuildHelper and says so) or, without a network, shows the dialog.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ThemeChooserTest {
    /**
     * This is the emptied external storage root made by TestStorage.use for the current test.
     */
    private File storage;

    @Before
    public void setUp() {
        storage = TestStorage.use();
    }

    /**
     * The tests assume entry i of the array names the theme shown at grid position i.
     */
    private static String[] names(int arrayId) {
        return RuntimeEnvironment.getApplication().getResources().getStringArray(arrayId);
    }

    /**
     * The folder gets a red 64x64 1.png so it is a non-empty folder under
     * videostory/<folder>/<name>.
     */
    private static File themeFolder(File storage, String folder, String name) throws Exception {
        File dir = new File(storage, "videostory/" + folder + "/" + name);
        dir.mkdirs();
        Bitmap frame = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(new File(dir, "1.png"))) {
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return dir;
    }

    /** Presses a grid cell as a finger would: down, held past the long-press timeout, up. */
    private static void longPress(RecyclerView grid, int position) {
        // getChildAt indexes attached children, not adapter positions. The two match here only
        // because the fixed screen shows the first cells without scrolling.
        View cell = grid.getChildAt(position);
        // Cell left and top are relative to the grid, so this point is the cell's centre in the
        // grid's own coordinates.
        float x = cell.getLeft() + cell.getWidth() / 2f;
        float y = cell.getTop() + cell.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // The main looper is paused, so the long-press check posted on ACTION_DOWN runs only when
        // time advances past the timeout. The extra 100 ms gives a margin.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        // The up event reuses the down time so both events form one gesture, and the idle that
        // follows runs whatever the release posted.
        grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void networkOff() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app's connectivity check see no connection.
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    /**
     * A missing pos extra reads as -1, so it fails the position check rather than matching 0.
     */
    private static void assertReturned(Activity activity, String folder, int position) {
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(folder, result.getStringExtra("foldername"));
        assertEquals(position, result.getIntExtra("pos", -1));
    }

    @Test
    public void longPressReturnsAFrameOnDisk() throws Exception {
        String[] frames = names(R.array.frame_names);
        // Only entry 2 is on disk, so cells 0 and 1 count as not downloaded.
        themeFolder(storage, ".studio", frames[2]);
        OfficeThemeActivity activity = Robolectric.buildActivity(OfficeThemeActivity.class).setup().get();
        // Idling lets the posted layout and adapter work finish before the screenshot and the
        // press.
        shadowOf(Looper.getMainLooper()).idle();
        Screenshots.save(activity.getWindow().getDecorView(), "frame_grid");

        longPress(activity.recyclerView, 2);
        assertReturned(activity, frames[2], 2);
    }

    @Test
    public void frameNotOnDiskDownloadsOrWithoutNetworkShowsTheDialog() {
        OfficeThemeActivity activity = Robolectric.buildActivity(OfficeThemeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // With the default network still present, cell 0 tries a download, and that download ends
        // in the msg_download_failed dialog.
        longPress(activity.recyclerView, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.msg_download_failed), shadowOf(dialog).getMessage().toString());
        dialog.dismiss();

        // Turning the network off only now lets the same activity show the other branch for cell
        // 1: the no-connection dialog, while the screen stays open.
        networkOff();
        longPress(activity.recyclerView, 1);
        assertEquals("No Internet Connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void animatedThemeNeedsItsFolderUnderThemes() throws Exception {
        String[] themes = names(R.array.animation_names);
        // Entry 0 gets a real folder under .Themes, while entry 1 gets only a plain file.
        themeFolder(storage, ".Themes", themes[0]);
        // A plain file of a theme's name is not a downloaded theme.
        new File(storage, "videostory/.Themes/" + themes[1]).createNewFile();
        // The network is off before the activity is built, so any theme treated as missing shows
        // the no-connection dialog.
        networkOff();
        OfficeAnimationActivity activity = Robolectric.buildActivity(OfficeAnimationActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Screenshots.save(activity.getWindow().getDecorView(), "animation_grid");

        longPress(activity.recyclerView, 1);
        assertEquals("No Internet Connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertFalse(activity.isFinishing());

        longPress(activity.recyclerView, 0);
        assertReturned(activity, themes[0], 0);
    }
}
