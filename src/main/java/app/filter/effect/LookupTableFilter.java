/*
 * Applies a per-channel lookup-table filter to an array of packed ARGB pixels. A subclass supplies
 * transform(), which maps an intensity from 0 to 1 to a new intensity. On the first call,
 * applyFilter samples it into a 256-entry table, then maps each pixel's red, green and blue
 * through the table row by row, keeping alpha.
 */
package app.filter.effect;

public abstract class LookupTableFilter {

    public boolean ready = false;
    public int width;
    public int height;
    public int[] redLut;
    public int[] greenLut;
    public int[] blueLut;

    public int[] applyFilter(int[] inputRGB, int w, int h) {
        // The table is built once per instance; later calls reuse it even with a different image.
        if (!ready) {
            ready = true;
            int[] lut = new int[256];
            for (int l = 0; l < lut.length; l++) {
                // For l = 128, f is about 0.502. The scaled result is truncated to an int and
                // passed through PixelUtils.clamp.
                lut[l] = PixelUtils.clamp((int) (transform(l / 255f) * 255));
            }
            // All three channels share one array, so every channel is mapped the same way.
            redLut = greenLut = blueLut = lut;
        }

        width = w;
        height = h;

        // inputRGB must be row-major and hold at least w*h entries. w or h of zero gives an empty
        // result.
        int[] rowPixels = new int[width];
        int[] outPixels = new int[width * height];

        for (int y = 0; y < height; y++) {

            int indexIn = y * width;
            int cnt = 0;
            for (int j = indexIn; j < indexIn + width; j++) {
                rowPixels[cnt] = inputRGB[j];
                cnt++;
            }

            for (int loop = 0; loop < rowPixels.length; loop++) {
                int pixel = rowPixels[loop];
                int r = redLut[(pixel >> 16) & 0xff];
                int g = greenLut[(pixel >> 8) & 0xff];
                int b = blueLut[pixel & 0xff];
                // The top byte is kept, so alpha passes through unchanged.
                rowPixels[loop] = (pixel & 0xff000000) | (r << 16) | (g << 8) | b;
            }

            int indexOut = y * width;
            int z = 0;
            for (int k = indexOut; k < indexOut + width; k++) {
                outPixels[k] = rowPixels[z];
                z++;
            }
        }

        return outPixels;
    }

    public abstract float transform(float f);
}
