package app.filter.effect;

import app.util.BitmapHelper;

import android.graphics.Bitmap;
import android.graphics.Color;

import app.font.store.EditorResources;

import com.valrerex.musicvideo.rewritephoto.rewritemaker.RewriteEditor;

/**
 * The pixel filters of the seek bar tools, working on the bitmap the tool started from.
 */
public class FilterProcessor {
    public Bitmap sourceBitmap;

    public FilterProcessor(RewriteEditor editor) {
        // Captured once here, so every filter restarts from this bitmap and results do not stack,
        // even if selectedBitmap changes later.
        sourceBitmap = EditorResources.selectedBitmap;
    }

    /**
     * Toning: each pixel turns grey, then depth times the factor of each channel is added to it,
     * so depth 3 with red 10 adds 30 to red.
     */
    public Bitmap adjustColor(int depth, double red, double green, double blue) {
        int width = sourceBitmap.getWidth();
        int height = sourceBitmap.getHeight();
        int[] pixels = BitmapHelper.getPixels(sourceBitmap);
        for (int i = 0; i < pixels.length; i++) {
            int pixel = pixels[i];
            // The weights sum to 1, so white stays 255 and pure red 255 gives 76.
            int grey = (int) (0.3 * Color.red(pixel) + 0.59 * Color.green(pixel) + 0.11 * Color.blue(pixel));
            // Out-of-range sums are clamped: grey 240 with depth 3 and red 10 gives 270, stored as
            // 255.
            pixels[i] = Color.argb(Color.alpha(pixel), PixelUtils.clamp((int) (grey + depth * red)),
                    PixelUtils.clamp((int) (grey + depth * green)), PixelUtils.clamp((int) (grey + depth * blue)));
        }
        // A new bitmap on every call; sourceBitmap is never written.
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * Colour temperature: level 50 of the 0..100 bar is neutral; above it red rises and blue
     * falls by the distance from 50, below it the other way round.
     */
    public Bitmap applyTempered(int level) {
        // Level 80 gives shift 30: red rises by 30, blue falls by 30, and green is unchanged.
        int shift = level - 50;
        int width = sourceBitmap.getWidth();
        int height = sourceBitmap.getHeight();
        int[] pixels = BitmapHelper.getPixels(sourceBitmap);
        for (int i = 0; i < pixels.length; i++) {
            int pixel = pixels[i];
            pixels[i] = Color.argb(Color.alpha(pixel), PixelUtils.clamp(Color.red(pixel) + shift),
                    Color.green(pixel), PixelUtils.clamp(Color.blue(pixel) - shift));
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
