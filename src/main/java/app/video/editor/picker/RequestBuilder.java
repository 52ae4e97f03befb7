package app.video.editor.picker;

import android.app.Activity;
import android.content.Intent;

import app.video.editor.picker.core.source.options.PhotoSourceOptions;

import com.valrerex.musicvideo.picdata.picui.picalbum.OfficeAlbumActivity;

/**
 * One photo pick: its options, then start() opens the picker on them.
 */
public class RequestBuilder {
    /** The options of the pick in progress; the picker screens read them. */
    public static PhotoSourceOptions activeOptions = new PhotoSourceOptions();

    /**
     * The activity the picker is opened from; start() uses it to launch the album screen.
     */
    public final Activity activity;
    public PhotoSourceOptions options = new PhotoSourceOptions();

    public RequestBuilder(Activity activity) {
        this.activity = activity;
    }

    /**
     * Replaces the options object, so call it before setMinCount; a setMinCount made earlier is
     * lost.
     */
    public RequestBuilder setSource(PhotoSourceOptions options) {
        this.options = options;
        return this;
    }

    public RequestBuilder setMinCount(int count) {
        options.minCount = count;
        return this;
    }

    public void start() {
        // Publishes this pick's options in the static field before the screen opens. A later
        // start() replaces them.
        activeOptions = options;
        activity.startActivity(new Intent(activity, OfficeAlbumActivity.class));
    }
}
