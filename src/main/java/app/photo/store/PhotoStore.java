package app.photo.store;

import android.content.res.Resources;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The photos picked for the current project, in slide order, shared by the picker, the arrange
 * screen and the frame preparation.
 */
public class PhotoStore {

    /**
     * One picked photo: its file path, and a positive tagIndex when its source is the first entry
     * of tagsByIndex at that index instead of its own path.
     */
    public static class Photo {
        public String path;
        /**
         * 0 by default, which means the photo's own path is its source.
         */
        public int tagIndex;

        public Photo(String path) {
            this.path = path;
        }
    }

    /** File names of the photos, index for index with photos. */
    public static ArrayList<String> names = new ArrayList<>();
    /**
     * Static and shared across screens; names and photos must be changed together to stay aligned.
     */
    public static ArrayList<Photo> photos = new ArrayList<>();
    public static HashMap<Integer, ArrayList<String>> tagsByIndex = new HashMap<>();

    public static int dpToPx(int dp) {
        // Uses the system display metrics rather than an activity's: 10 dp at density 2.0 gives
        // 20.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
