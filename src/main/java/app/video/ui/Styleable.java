package app.video.ui;

import com.valrerex.musicvideo.videoeditor.R;

/**
 * Attribute sets of the project's custom views; index 0 of CustomTextView is the font asset path.
 */
public class Styleable {
    public static final int[] CustomTextView = R.styleable.CustomTextView;
}
