/*
 * Drives the three start screens through Robolectric and checks what each one does next. The
 * checks cover which activity it starts, what it writes to preferences, which permissions it asks
 * for, and whether it finishes. Started intents are read back in order from the application's
 * shadow. Main-looper time is advanced by hand to reach the splash's delayed steps. Preferences
 * and granted permissions are set before an activity is built, because the activities read them
 * during setup.
 */
package com.valrerex.musicvideo.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.hanks.htextview.HTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The privacy agreement, the storage permission and the splash.
 */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {
    /**
     * Activities started by any screen in the current test are recorded on this application.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Each call removes the oldest recorded intent, so every call consumes one start, and it
     * returns null when none is left.
     */
    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void agreeStoresTheChoiceAndOpensThePermissionScreen() {
        AgreementApp agreement = Robolectric.buildActivity(AgreementApp.class).setup().get();
        Spanned text = (Spanned) agreement.privacyText.getText();
        // The indexes below assume the Terms link comes before the Privacy link in the array that
        // getSpans returns.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals("Terms of Service", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        assertEquals("Privacy Policy", text.subSequence(text.getSpanStart(links[1]), text.getSpanEnd(links[1])).toString());
        links[1].onClick(agreement.privacyText);
        assertEquals(app.getString(R.string.privacy_url), nextStarted().getDataString());

        agreement.agreeButton.performClick();
        // The default of true makes a missing key read as a first launch, so reading false shows
        // that agreeing wrote the key.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("firstprivacy", true));
        assertEquals(AgreementPermission.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(agreement.isFinishing());
    }

    @Test
    public void laterLaunchWithPermissionGoesStraightToTheSplash() {
        // commit writes synchronously, so the activity's setup already sees the agreement as
        // given.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("firstprivacy", false).commit();
        // With both storage permissions held, AgreementApp skips the permission screen.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AgreementApp agreement = Robolectric.buildActivity(AgreementApp.class).setup().get();
        assertEquals(AgreementSpalsh.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(agreement.isFinishing());
    }

    @Test
    public void allowRequestsStorageAndGrantedOpensTheSplash() {
        AgreementPermission permission = Robolectric.buildActivity(AgreementPermission.class).setup().get();
        permission.allowButton.performClick();
        // The permissions come from the last requestPermissions call, and the test expects read
        // before write.
        String[] asked = shadowOf(permission).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked[0]);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[1]);

        // Zero is PERMISSION_GRANTED, so both requests are reported as granted.
        permission.onRequestPermissionsResult(28, asked, new int[]{0, 0});
        assertEquals(AgreementSpalsh.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(permission.isFinishing());
    }

    @Test
    public void refusedPermissionExplainsAndDenyCloses() {
        AgreementPermission permission = Robolectric.buildActivity(AgreementPermission.class).setup().get();
        // A -1 result, PERMISSION_DENIED, should show the msg_permission toast, start nothing and
        // close the screen.
        permission.onRequestPermissionsResult(28, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{-1});
        assertEquals(app.getString(R.string.msg_permission), ShadowToast.getTextOfLatestToast());
        assertEquals(null, nextStarted());
        assertTrue(permission.isFinishing());

        // A fresh activity is built because the first one is already finishing.
        AgreementPermission second = Robolectric.buildActivity(AgreementPermission.class).setup().get();
        second.denyButton.performClick();
        assertTrue(second.isFinishing());
    }

    @Test
    public void splashAnimatesTheTitleThenOpensHome() {
        ActivityController<AgreementSpalsh> controller = Robolectric.buildActivity(AgreementSpalsh.class).setup();
        AgreementSpalsh splash = controller.get();
        // The splash writes imgmode as square during setup, before any looper time has passed.
        assertEquals("square", OfficeManager.preferences.getString("imgmode", null));

        // Advancing 1500 ms runs the title animation but not the delayed start, so this test
        // relies on splashDelay being longer than 1500.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("Music Video Maker", ((HTextView) splash.findViewById(R.id.text2)).getText().toString());
        assertEquals(null, nextStarted());

        // This step brings the total time to exactly splashDelay, which is when the home screen
        // should start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AgreementSpalsh.splashDelay - 1500));
        assertEquals(OfficeVideoHomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashAdCounterAlternates() {
        // The counter is read with a default of 1, so an unset counter counts as 1.
        SharedPreferences adPrefs = app.getSharedPreferences("myadpref_l", 0);
        // Each full splash run flips the stored count between 1 and 2. Starting from unset, which
        // reads as 1, three runs give 2, then 1, then 2, and the preferences persist between the
        // launches inside this test.
        for (int expected : new int[]{2, 1, 2}) {
            Robolectric.buildActivity(AgreementSpalsh.class).setup();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AgreementSpalsh.splashDelay));
            assertEquals(expected, adPrefs.getInt("adcount_l", 1));
        }
    }
}
