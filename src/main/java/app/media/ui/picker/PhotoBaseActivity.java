/*
 * Base for the picker screens. Each screen copies RequestBuilder's static activeOptions when
 * created, so start() must set them before the screen opens.
 */
package app.media.ui.picker;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.video.editor.picker.RequestBuilder;
import app.video.editor.picker.core.source.options.PhotoSourceOptions;

/**
 * The picker screens: each reads the options of the pick in progress.
 */
public class PhotoBaseActivity extends AppCompatActivity {
    public PhotoSourceOptions options;
    public StatusBarUtils statusBarUtils = new StatusBarUtils();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the reference is copied here, so reassigning activeOptions later does not reach a
        // screen that already exists.
        options = RequestBuilder.activeOptions;
    }

    public static class StatusBarUtils {
        public void setStatusBarColor(Activity activity, int color) {
            activity.getWindow().setStatusBarColor(color);
        }
    }
}
