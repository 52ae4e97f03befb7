/*
 * Starts the app the way the launcher does and checks that it opens the agreement screen. The
 * manifest is searched for MAIN/LAUNCHER activities in the app's package, and exactly one must be
 * found. The activity found is built with that same intent, its posted work is run, and its window
 * is saved as a screenshot that must not be empty.
 */
package com.valrerex.musicvideo.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

/**
 * Starts the app the way the launcher does: the MAIN/LAUNCHER activity of the manifest, created
 * and resumed; its window is saved as target/screenshots/launch.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchTest {

    @Test
    public void launcherOpensTheAgreement() throws Exception {
        // Limiting the intent to the app's own package keeps the match to entries in its own
        // manifest.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        assertEquals(1, found.size());
        Class<? extends Activity> activityClass = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        // Passing the launcher intent gives the activity the same getIntent() a real launch would.
        Activity activity = Robolectric.buildActivity(activityClass, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        File screenshot = Screenshots.save(activity.getWindow().getDecorView(), "launch");
        System.out.println("Screenshot of " + activityClass.getSimpleName() + ": " + screenshot);
        // The class is checked only after the screenshot is written, so the image is still saved
        // when the wrong screen opens.
        assertEquals(AgreementApp.class, activityClass);
        assertTrue(screenshot.length() > 0);
    }
}
