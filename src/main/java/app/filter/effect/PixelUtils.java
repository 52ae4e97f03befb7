package app.filter.effect;

public class PixelUtils {

    /** Limits a channel value to 0..255. */
    public static int clamp(int value) {
        return value < 0 ? 0 : (value > 255 ? 255 : value);
    }
}
