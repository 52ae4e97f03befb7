package app.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;

/**
 * The project's bitmap helpers: decoding, scaling, framing a photo on a square, pixel access and
 * reading a content row's "_data" path.
 */
public class BitmapHelper {

    /** Decodes the file into a mutable ARGB_8888 bitmap, or null when it cannot be read. */
    public static Bitmap decodeFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // Mutable so callers can draw on the result; ARGB_8888 keeps alpha and full colour.
        options.inMutable = true;
        // null when the file is missing or cannot be decoded.
        return BitmapFactory.decodeFile(path, options);
    }

    /** Scales the source to fill width x height, cropping the overflow evenly on both sides. */
    public static Bitmap scaleToFill(Bitmap source, int width, int height) {
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The larger ratio covers both sides. A 200 x 100 source into 100 x 100 scales by 1.0 and
        // loses 50 pixels on each side.
        float scale = Math.max(width / (float) source.getWidth(), height / (float) source.getHeight());
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // The offset uses the scaled size, so the overflow splits evenly.
        matrix.postTranslate((width - source.getWidth() * scale) / 2f, (height - source.getHeight() * scale) / 2f);
        // FILTER_BITMAP_FLAG smooths the scaled pixels.
        new Canvas(result).drawBitmap(source, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    /**
     * Draws the background filling width x height, then the photo fitted inside it and centred,
     * enlarged by scale and turned by rotation degrees about the centre. A null background leaves
     * the uncovered part transparent.
     */
    public static Bitmap fitOnBackground(Bitmap photo, Bitmap background, int width, int height, float scale, float rotation) {
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        if (background != null) {
            canvas.drawBitmap(scaleToFill(background, width, height), 0f, 0f, paint);
        }
        // The smaller ratio fits the whole photo: 200 x 100 into 100 x 100 gives 0.5, an image 100
        // x 50 placed 25 pixels down. Scale 2 turns that into 200 x 100 and crops 50 on each side.
        float fit = Math.min(width / (float) photo.getWidth(), height / (float) photo.getHeight()) * scale;
        Matrix matrix = new Matrix();
        matrix.postScale(fit, fit);
        matrix.postTranslate((width - photo.getWidth() * fit) / 2f, (height - photo.getHeight() * fit) / 2f);
        // Rotation comes last and turns about the canvas centre, so the centred photo turns in
        // place.
        matrix.postRotate(rotation, width / 2f, height / 2f);
        canvas.drawBitmap(photo, matrix, paint);
        return result;
    }

    /** The pixels of the bitmap, row by row. */
    public static int[] getPixels(Bitmap bitmap) {
        // Each int is a non-premultiplied ARGB colour.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    /** The "_data" column of the first row the query finds, or null. */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{"_data"}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Only the first row is read; getColumnIndexOrThrow throws when the result has no
                // _data column.
                return cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            }
            return null;
        } finally {
            // The cursor is closed on every path, including when reading the row throws.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
