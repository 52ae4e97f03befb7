package app.media.ui.picker.define;

/**
 * Extras of the photo detail screen.
 */
public class DetailExtras {
    public enum ExtraKey {
        POSITION
    }
}
