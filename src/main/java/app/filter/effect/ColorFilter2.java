package app.filter.effect;

/**
 * Applies transform() to each RGB channel through one 256-entry table; alpha is kept.
 */
public abstract class ColorFilter2 {

    public boolean ready = false;
    public int width;
    public int height;
    public int[] redLut;
    public int[] greenLut;
    public int[] blueLut;

    public int[] applyFilter(int[] inputRGB, int w, int h) {
        // The table is built on the first call only, so transform() must not change after that.
        if (!ready) {
            ready = true;
            int[] lut = new int[256];
            for (int l = 0; l < lut.length; l++) {
                // Entry l holds transform(l/255)*255 clamped; for example l = 64 under Solarize
                // gives about 125.
                lut[l] = PixelUtils.clamp((int) (transform(l / 255f) * 255));
            }
            redLut = greenLut = blueLut = lut;
        }

        width = w;
        height = h;

        width = width;
        height = height;

        // inputRGB must hold at least w*h pixels stored row by row, or the copy throws
        // ArrayIndexOutOfBoundsException.
        int[] inRide = new int[width];
        int[] outRide = new int[width * height];

        for (int y = 0; y < height; y++) {

            int indexIn = y * width;
            int cnt = 0;
            for (int j = indexIn; j < indexIn + width; j++) {
                inRide[cnt] = inputRGB[j];
                cnt++;
            }

            for (int loop = 0; loop < inRide.length; loop++) {
                int pixel = inRide[loop];
                int r = redLut[(pixel >> 16) & 0xff];
                int g = greenLut[(pixel >> 8) & 0xff];
                int b = blueLut[pixel & 0xff];
                // The top byte of the input pixel is kept, so the alpha passes through unchanged.
                inRide[loop] = (pixel & 0xff000000) | (r << 16) | (g << 8) | b;
            }

            int indexOut = y * width;
            int z = 0;
            for (int k = indexOut; k < indexOut + width; k++) {
                outRide[k] = inRide[z];
                z++;
            }
        }

        return outRide;
    }

    public abstract float transform(float f);
}
