package app.slideshow.core.ui;

import com.valrerex.musicvideo.videoeditor.R;

/**
 * Attribute sets of the project's custom layouts; ScaleCardLayout holds ratioWidth then
 * ratioHeight.
 */
public class StyleableAttrs {
    public static final int[] ScaleCardLayout = R.styleable.ScaleCardLayout;
}
