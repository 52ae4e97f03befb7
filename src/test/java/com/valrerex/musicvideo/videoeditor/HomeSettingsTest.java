/*
 * Drives the home screen and the settings screen through their buttons and checks the intents they
 * start and the dialogs they show. The helpers nextStarted(), assertOpens() and idle() read the
 * intents recorded by the Robolectric application shadow and run posted main-thread work. Starting
 * a project is expected to reset the shared PhotoStore and OfficeManager state and remove frames
 * from UniversalService.tmpDir. Both back paths end in a rate/exit dialog whose rate button opens
 * the store listing.
 */
package com.valrerex.musicvideo.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import app.media.ui.picker.PhotoBaseActivity;
import app.photo.store.PhotoStore;

import com.valrerex.officeuniversalservice.UniversalService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * The home screen and settings.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class HomeSettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Runs TestStorage.use() before every test.
        TestStorage.use();
    }

    private void idle() {
        // Runs every task queued on the main looper, such as a dialog show that was posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent nextStarted() {
        // Pops the oldest recorded start intent; it is null when nothing was started.
        return shadowOf(app).getNextStartedActivity();
    }

    private void assertOpens(Class<?> screen) {
        assertEquals(screen.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void homeButtonsStartAProjectOrOpenTheirScreensAndBackAsksToRateOrExit() throws Exception {
        OfficeVideoHomeActivity home = Robolectric.buildActivity(OfficeVideoHomeActivity.class).setup().get();
        idle();
        Screenshots.save(home.getWindow().getDecorView(), "home");

        // Both entry points are checked. The leftover state is set up again before each click, so
        // each click has to clear it on its own.
        for (View create : new View[]{home.createButton, home.createFab}) {
            PhotoStore.names.add("old.jpg");
            PhotoStore.photos.add(new PhotoStore.Photo("old.jpg"));
            OfficeManager.setThemeIndex(2);
            OfficeManager.setMusicSelected(true);
            // A frame left in tmpDir from an earlier build, which starting a project has to
            // delete.
            File frame = new File(UniversalService.tmpDir, "0.jpg");
            frame.getParentFile().mkdirs();
            assertTrue(frame.createNewFile());
            create.performClick();
            // Passes for PhotoBaseActivity or any subclass, since only the class name comes back
            // in the intent.
            assertTrue(PhotoBaseActivity.class.isAssignableFrom(Class.forName(nextStarted().getComponent().getClassName())));
            assertTrue(PhotoStore.names.isEmpty() && PhotoStore.photos.isEmpty());
            assertEquals(0, OfficeManager.themeIndex);
            assertFalse(OfficeManager.isMusicSelected());
            assertFalse(frame.exists());
        }

        home.myMoviesButton.performClick();
        assertOpens(OfficeListedMovie.class);
        home.settingsButton.performClick();
        assertOpens(OfficeSettings.class);

        // The first back press shows the rate/exit dialog. Rating opens the store and closes the
        // dialog but leaves home open.
        home.onBackPressed();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tvRate).performClick();
        assertEquals("market://details?id=com.valrerex.musicvideo.videoeditor", nextStarted().getDataString());
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());

        // A second back press shows the dialog again, and Exit is what finishes the activity.
        home.onBackPressed();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvExit).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void settingsRateUsOpensTheStoreAndBackReturnsHome() throws Exception {
        OfficeSettings settings = Robolectric.buildActivity(OfficeSettings.class).setup().get();
        idle();
        Screenshots.save(settings.getWindow().getDecorView(), "settings");

        settings.rateUsText.performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Screenshots.save(dialog.getWindow().getDecorView(), "settings_rate_dialog");
        // Cancel only closes the dialog, so no intent may have been recorded.
        dialog.findViewById(R.id.tvCancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(null, nextStarted());

        settings.rateUsText.performClick();
        idle();
        dialog = ShadowDialog.getLatestDialog();
        // The second run of the dialog takes the other path: Save opens the store listing and
        // closes the dialog.
        dialog.findViewById(R.id.tvSave).performClick();
        assertEquals("market://details?id=com.valrerex.musicvideo.videoeditor", nextStarted().getDataString());
        assertFalse(dialog.isShowing());

        // The back button finishes settings instead of starting home.
        settings.backButton.performClick();
        assertTrue(settings.isFinishing());
    }
}
