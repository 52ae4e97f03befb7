package app.filter.effect;

/**
 * Pixel helpers of the colour filters.
 */
public class PixelUtils {

    /** Limits a channel value to 0..255. */
    public static int clamp(int value) {
        // clamp(-5) is 0, clamp(300) is 255, and values in range pass through.
        return value < 0 ? 0 : (value > 255 ? 255 : value);
    }
}
