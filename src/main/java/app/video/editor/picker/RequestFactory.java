package app.video.editor.picker;

import android.app.Activity;

/**
 * Starts a photo pick request for an activity.
 */
public class RequestFactory {

    /**
     * Each call gives a fresh builder with default options.
     */
    public static RequestBuilder with(Activity activity) {
        return new RequestBuilder(activity);
    }
}
