/*
 * Tests the audio chooser screen under Robolectric by starting EstablishAudioActivity and reading
 * back the result it finishes with. The device-music test makes a real one-second mp3 with an
 * external ffmpeg, copies it, and lists both files in the fake media store before taps reach the
 * device list. The library test puts a file for one library entry under the test storage root and
 * switches to the second tab. There it first taps a download that must fail with a dialog and then
 * taps the entry that is on disk. Each test saves a screenshot of the screen it checks.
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
import android.content.res.Resources;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.valrerex.musicvideo.establishaudiofile.EstablishAudioActivity;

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
import java.nio.file.Files;
import java.time.Duration;

import media.ui.DeviceMusicFragment;
import media.ui.LibraryMusicFragment;

/**
 * The music chooser returns a device track ("My music") or a library track on disk
 * ("My library"); a library download that cannot start is reported.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MusicChooserTest {
    /**
     * Root returned by TestStorage.use() before each test; every file these tests create lives
     * under it.
     */
    private File storage;

    @Before
    public void setUp() {
        storage = TestStorage.use();
    }

    /**
     * Returns the first fragment of the given class attached to the activity; throwing
     * AssertionError instead of returning null makes a missing page fail with its name rather than
     * a later NullPointerException.
     */
    private static <T extends Fragment> T page(EstablishAudioActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /**
     * The file must already exist: File.length() gives 0 for a missing file, so the row's size
     * would be wrong; duration is fixed at 1000 whatever the file holds.
     */
    private static void addTrack(FakeMediaStore store, String title, File file) {
        ContentValues row = new ContentValues();
        row.put(MediaStore.Audio.Media.TITLE, title);
        row.put(MediaStore.Audio.Media.DATA, file.getAbsolutePath());
        row.put(MediaStore.Audio.Media.DURATION, 1000);
        row.put(MediaStore.Audio.Media.SIZE, file.length());
        store.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row);
    }

    @Test
    public void myMusicReturnsTheTappedDeviceTrack() throws Exception {
        File music = new File(storage, "Music");
        music.mkdirs();
        File zebra = new File(music, "zebra.mp3");
        // lavfi's sine source makes a 440 Hz tone of one second, encoded as mp3 because of the
        // output name; inheritIO sends ffmpeg's errors to the test log, and exit code 0 proves the
        // file was written.
        Process ffmpeg = new ProcessBuilder("/usr/bin/ffmpeg", "-v", "error", "-f", "lavfi", "-i",
                "sine=frequency=440:duration=1", zebra.getAbsolutePath()).inheritIO().start();
        assertEquals(0, ffmpeg.waitFor());
        File beach = new File(music, "beach.mp3");
        // A byte copy, so both rows point at playable audio and differ only by title and path.
        Files.copy(zebra.toPath(), beach.toPath());
        FakeMediaStore store = FakeMediaStore.register();
        addTrack(store, "Zebra Song", zebra);
        addTrack(store, "Beach Song", beach);

        EstablishAudioActivity activity = Robolectric.buildActivity(EstablishAudioActivity.class).setup().get();
        // Runs the work queued on the main looper so the device list is filled before it is
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        Screenshots.save(activity.getWindow().getDecorView(), "music_my_music");

        ListView list = page(activity, DeviceMusicFragment.class).listView;
        assertEquals(2, list.getCount());
        // Zebra Song was inserted first, yet the assertions below expect row 1 to return it, so
        // the list is not in insertion order.
        list.getChildAt(1).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(zebra.getAbsolutePath(), result.getStringExtra("audiopath"));
        assertEquals("Zebra Song", result.getStringExtra("audioname"));
    }

    @Test
    public void myLibraryReturnsATrackOnDiskAndReportsADownloadThatCannotStart() throws Exception {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        // The two arrays are read in parallel: index 1 of names is the title of the file at index
        // 1 of files.
        String[] names = resources.getStringArray(R.array.library_track_names);
        String[] files = resources.getStringArray(R.array.library_track_files);
        // Only entry 1 gets a file under videostory/music, so entry 0 stays missing from disk;
        // three arbitrary bytes are enough, since only the path and title are checked.
        File track = new File(storage, "videostory/music/" + files[1]);
        track.getParentFile().mkdirs();
        Files.write(track.toPath(), new byte[]{1, 2, 3});

        EstablishAudioActivity activity = Robolectric.buildActivity(EstablishAudioActivity.class).setup().get();
        activity.secondTab.performClick();
        // Idling for one simulated second lets delayed tasks after the tab click finish before the
        // pager position and underline are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals(View.VISIBLE, activity.secondUnderline.getVisibility());
        Screenshots.save(activity.getWindow().getDecorView(), "music_library");

        // Not on disk, network up: the address from BuildHelper is missing, so it says so.
        ListView list = page(activity, LibraryMusicFragment.class).listView;
        list.getChildAt(0).findViewById(R.id.ivBtnDownload).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.msg_download_failed), shadowOf(dialog).getMessage().toString());
        assertFalse(activity.isFinishing());
        // Closed so the dialog does not stay over the screen while the next row is tapped.
        dialog.dismiss();

        // Tapping the row whose file exists finishes the activity at once, and the result carries
        // that file's absolute path and its parallel title.
        list.getChildAt(1).performClick();
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(track.getAbsolutePath(), result.getStringExtra("audiopath"));
        assertEquals(names[1], result.getStringExtra("audioname"));
    }
}
