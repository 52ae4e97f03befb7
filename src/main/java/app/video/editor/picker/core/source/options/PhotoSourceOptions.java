/*
 * Holds one pick's settings and picks as public mutable fields with defaults: a camera tile, at
 * least one photo, white text and fixed colours. uris holds the photos on show, and selectedUris
 * holds the chosen ones in the order they were picked.
 */
package app.video.editor.picker.core.source.options;

import android.graphics.Color;
import android.net.Uri;

import java.util.ArrayList;

/**
 * The settings of one photo pick, and the photos chosen so far.
 */
public class PhotoSourceOptions {
    public boolean folderMode;
    public String folderTitle;
    public String imageTitle;
    public boolean singleSelect;
    public boolean cameraEnabled = true;
    public int minCount = 1;
    public String limitMessage;
    /**
     * Integer.MAX_VALUE in effect sets no upper limit.
     */
    public int maxCount = Integer.MAX_VALUE;
    public String maxReachedMessage = "You can't select any more photos";
    public boolean finishWhenFull;
    public int circleColor = Color.parseColor("#fb3d68");
    public int textColor = Color.WHITE;
    public int statusBarColor = Color.parseColor("#c2185b");
    public boolean lightStatusBar;
    public Uri[] uris;
    public ArrayList<Uri> selectedUris = new ArrayList<>();
}
