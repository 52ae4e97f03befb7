/*
 * Writes debug messages to the Android log under one fixed tag.
 */
package app.video.ui.util;

import android.util.Log;

public class LogUtil {

    public static void log(String message) {
        Log.d("VideoEditor", message);
    }
}
