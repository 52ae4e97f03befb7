/*
 * Background step that turns the photo at activity.currentIndex into one square movie frame. It
 * resolves the stored path or content URI to a file path, decodes a downsampled bitmap and applies
 * EXIF rotation. It then blurs BitmapHelper.scaleToFill's frameSize-by-frameSize result and draws
 * ReshuffleActivity.scaleBitmap's version of the photo over it. The frame is left in
 * activity.currentBitmap, the state the activity shares with the save step. A true result hands
 * off to activity.saveTask, while false, an error or a cancel finishes the activity; currentIndex
 * is read but never changed here.
 */
package app.photo.ui;

import app.util.BitmapHelper;

import android.content.ContentUris;
import android.content.CursorLoader;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;

import app.photo.store.PhotoStore;
import app.photo.task.BackgroundTask;
import app.photo.task.TaskRunner;

import com.valrerex.musicvideo.reshufflepic.ReshuffleActivity;

import java.io.File;
import java.io.IOException;

public class PrepareBitmapTask extends BackgroundTask {
    /**
     * Holds the run's shared state: currentIndex is read and currentBitmap is replaced.
     */
    public final ReshuffleActivity activity;

    public PrepareBitmapTask(ReshuffleActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object doInBackground() {
        Log.e("Task :-", "preparetask");
        // The previous bitmap is recycled to free its pixels before decoding another; after a
        // successful save it is already null.
        if (activity.currentBitmap != null) {
            activity.currentBitmap.recycle();
        }

        Bitmap bitmap = null;

        activity.currentBitmap = null;
        int photoAtIndex = activity.currentIndex;
        String path;
        // A positive tagIndex takes the photo from PhotoStore.tagsByIndex, using the first path
        // that set's iterator yields; zero or less falls back to the photo's own path.
        if (PhotoStore.photos.get(photoAtIndex).tagIndex > 0) {
            int tagIndex = PhotoStore.photos.get(photoAtIndex).tagIndex;
            path = PhotoStore.tagsByIndex.get(tagIndex).iterator().next();
        } else {
            path = PhotoStore.photos.get(photoAtIndex).path;
        }
        // Content URIs are mapped to a filesystem path because BitmapFactory.decodeFile and
        // ExifInterface below take file paths.
        if (path.startsWith("content://")) {
            String realPath;
            Uri data = Uri.parse(path);
            // Before KitKat the URI's own _data column holds the path; a null cursor leaves the
            // path null.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                String[] projection = new String[]{"_data"};
                Cursor cursor = new CursorLoader(activity, data, projection, null, null, null).loadInBackground();
                if (cursor != null) {
                    try {
                        int columnIndex = cursor.getColumnIndexOrThrow("_data");
                        cursor.moveToFirst();
                        realPath = cursor.getString(columnIndex);
                    } finally {
                        cursor.close();
                    }
                } else {
                    realPath = null;
                }
            } else {
                boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
                // Document URIs are resolved by provider authority, and an unknown authority
                // yields a null path.
                if (isKitKat && DocumentsContract.isDocumentUri(activity, data)) {
                    String authority = data.getAuthority();
                    String[] split;
                    if ("com.android.externalstorage.documents".equals(authority)) {
                        // External storage document ids have the form volume:relative path, and
                        // only the primary volume is mapped. For example, primary and DCIM/a.jpg
                        // become the external storage directory plus /DCIM/a.jpg.
                        split = DocumentsContract.getDocumentId(data).split(":");
                        if ("primary".equalsIgnoreCase(split[0])) {
                            realPath = Environment.getExternalStorageDirectory() + "/" + split[1];
                        } else {
                            realPath = null;
                        }
                    } else if ("com.android.providers.downloads.documents".equals(data.getAuthority())) {
                        // The download document id is parsed as a number and appended to the
                        // public downloads URI before its _data column is read. A non-numeric id
                        // throws NumberFormatException out of doInBackground.
                        data = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(DocumentsContract.getDocumentId(data)));
                        realPath = BitmapHelper.getDataColumn(activity, data, null, null);
                    } else if ("com.android.providers.media.documents".equals(data.getAuthority())) {
                        // Media document ids have the form type:id. The type picks the images,
                        // video or audio table, and the id is matched against _id; any other type
                        // passes a null contentUri on.
                        split = DocumentsContract.getDocumentId(data).split(":");
                        String type = split[0];
                        Uri contentUri = null;
                        if ("image".equals(type)) {
                            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        } else if ("video".equals(type)) {
                            contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                        } else if ("audio".equals(type)) {
                            contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                        }
                        realPath = BitmapHelper.getDataColumn(activity, contentUri, "_id=?", new String[]{split[1]});
                    } else {
                        realPath = null;
                    }
                } else if ("content".equalsIgnoreCase(data.getScheme())) {
                    String authority = data.getAuthority();
                    realPath = "com.google.android.apps.photos.content".equals(authority) ? data.getLastPathSegment() : BitmapHelper.getDataColumn(activity, data, null, null);
                } else if ("file".equalsIgnoreCase(data.getScheme())) {
                    realPath = data.getPath();
                } else {
                    realPath = null;
                }
            }
            path = realPath;
        } else {
            path = path.replace("file://", "");
        }
        Log.e("path", "=" + path);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and returns
        // null, so currentBitmap stays null until the real decode.
        options.inJustDecodeBounds = true;
        activity.currentBitmap = BitmapFactory.decodeFile(path, options);
        int frameSize = ReshuffleActivity.frameSize;
        int outHeight = options.outHeight;
        int outWidth = options.outWidth;
        int inSampleSize = 1;
        // The sample size doubles while both halved sides still exceed frameSize. Example with
        // frameSize 500 and a 4000x3000 photo: the halves are 2000 and 1500, so 1500>500 and
        // 2000>500 give 2, then 750 and 1000 give 4. Then 375 is not above 500, so the photo
        // decodes at 1000x750.
        if (outHeight > frameSize || outWidth > frameSize) {
            int halfHeight = outHeight / 2;
            int halfWidth = outWidth / 2;
            while (halfHeight / inSampleSize > frameSize && halfWidth / inSampleSize > frameSize) {
                inSampleSize *= 2;
            }
        }
        // A power of two, so the decoder shrinks each side by exactly that factor.
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        activity.currentBitmap = BitmapFactory.decodeFile(path, options);
        File file = new File(path);
        Bitmap decoded = activity.currentBitmap;
        try {
            String absolutePath = file.getAbsolutePath();
            ExifInterface exifInterface = new ExifInterface(absolutePath);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
            // EXIF orientation 3 maps to 180 degrees, 6 to 90 and 8 to 270; every other value,
            // including the default 1, means no rotation.
            int rotation = orientation != 3 ? orientation != 6 ? orientation != 8 ? 0 : 270 : 90 : 180;
            if (rotation != 0) {
                int width = decoded.getWidth();
                int height = decoded.getHeight();
                Matrix matrix = new Matrix();
                matrix.preRotate(rotation);
                // createBitmap returns a new rotated bitmap, and for 90 or 270 degrees its width
                // and height are swapped.
                decoded = Bitmap.createBitmap(decoded, 0, 0, width, height, matrix, false);
            }
            // A mutable ARGB_8888 copy is taken on both paths, so the later steps work on a copy
            // and not on the decoder's bitmap.
            bitmap = decoded.copy(Bitmap.Config.ARGB_8888, true);
        } catch (IOException ignored) {
            // Unreadable EXIF: the photo is used unrotated.
            bitmap = decoded.copy(Bitmap.Config.ARGB_8888, true);
        }
        activity.currentBitmap = bitmap;
        Bitmap source = activity.currentBitmap;
        // The background starts as the source scaled to frameSize by frameSize. The copy is
        // mutable, so setPixels and the Canvas below can write to it.
        Bitmap scaled = BitmapHelper.scaleToFill(source, ReshuffleActivity.frameSize, ReshuffleActivity.frameSize);
        Bitmap copy = scaled.copy(scaled.getConfig(), true);
        int width = copy.getWidth();
        int height = copy.getHeight();
        int pixelCount = width * height;
        int[] pixels = new int[pixelCount];
        copy.getPixels(pixels, 0, width, 0, 0, width, height);

        // Stack blur with radius 25: a horizontal pass into the channel arrays, then a vertical pass back into pixels.
        int maxX = width - 1;
        // The blur works on the copy's own dimensions, so maxX and maxY are the last valid column
        // and row used for edge clamping.
        int maxY = height - 1;
        int[] reds = new int[pixelCount];
        int[] greens = new int[pixelCount];
        int[] blues = new int[pixelCount];
        // edgeOffsets caches the clamped position of the sample entering the window for each
        // column, then each row. It is filled on the first row or first column and reused after
        // that.
        int[] edgeOffsets = new int[Math.max(width, height)];
        // The weights 26 - |offset| for offsets -25..25 add up to 676, since 26 + 2*(1+...+25) =
        // 676, so divTable[sum] is the weighted mean. The table size 173056 = 256*676 covers every
        // possible sum, the largest being 255*676 = 172380.
        int[] divTable = new int[173056];
        for (int index = 0; index < 173056; index++) {
            divTable[index] = index / 676;
        }
        // A ring buffer of the 51 RGB samples now in the window, 25 on each side plus the centre,
        // indexed through stackPointer.
        int[][] stack = new int[51][3];
        int pixelIndex = 0;
        int rowOffset = 0;
        // Horizontal pass: each row's blurred channels go into reds, greens and blues at the same
        // index, leaving pixels untouched for the vertical pass.
        for (int y = 0; y < height; y++) {
            int redSum = 0;
            int greenSum = 0;
            int blueSum = 0;
            int redOutSum = 0;
            int greenOutSum = 0;
            int blueOutSum = 0;
            int redInSum = 0;
            int greenInSum = 0;
            int blueInSum = 0;
            // The window is primed for x = 0. Samples left of the row clamp to its first pixel and
            // those past the end clamp to maxX. Offsets up to 0 fill the outgoing half-sums, and
            // positive offsets fill the incoming ones.
            for (int offset = -25; offset <= 25; offset++) {
                int pixel = pixels[Math.min(maxX, Math.max(offset, 0)) + pixelIndex];
                int[] entry = stack[offset + 25];
                entry[0] = (pixel & 0xff0000) >> 16;
                entry[1] = (pixel & 0xff00) >> 8;
                entry[2] = pixel & 0xff;
                int weight = 26 - Math.abs(offset);
                redSum += entry[0] * weight;
                greenSum += entry[1] * weight;
                blueSum += entry[2] * weight;
                if (offset > 0) {
                    redInSum += entry[0];
                    greenInSum += entry[1];
                    blueInSum += entry[2];
                } else {
                    redOutSum += entry[0];
                    greenOutSum += entry[1];
                    blueOutSum += entry[2];
                }
            }
            // The pointer starts on the centre entry.
            int stackPointer = 25;
            for (int x = 0; x < width; x++) {
                // The current sums are read out first, and then the window slides one pixel.
                // Subtracting outSum drops one weight level from the left half. The leftmost entry
                // is then refilled with the pixel 26 to the right, and inSum is added back.
                reds[pixelIndex] = divTable[redSum];
                greens[pixelIndex] = divTable[greenSum];
                blues[pixelIndex] = divTable[blueSum];
                redSum -= redOutSum;
                greenSum -= greenOutSum;
                blueSum -= blueOutSum;
                int[] entry = stack[(stackPointer - 25 + 51) % 51];
                redOutSum -= entry[0];
                greenOutSum -= entry[1];
                blueOutSum -= entry[2];
                if (y == 0) {
                    // Example with width 100 (maxX 99): x = 10 gives 36, while x = 80 gives
                    // min(106, 99) = 99, so columns near the right edge repeat the last pixel.
                    edgeOffsets[x] = Math.min(x + 25 + 1, maxX);
                }
                int pixel = pixels[rowOffset + edgeOffsets[x]];
                entry[0] = (pixel & 0xff0000) >> 16;
                entry[1] = (pixel & 0xff00) >> 8;
                entry[2] = pixel & 0xff;
                redInSum += entry[0];
                greenInSum += entry[1];
                blueInSum += entry[2];
                redSum += redInSum;
                greenSum += greenInSum;
                blueSum += blueInSum;
                // The pointer advances, and the entry it lands on moves from the incoming
                // half-sums to the outgoing ones.
                stackPointer = (stackPointer + 1) % 51;
                int[] next = stack[stackPointer % 51];
                redOutSum += next[0];
                greenOutSum += next[1];
                blueOutSum += next[2];
                redInSum -= next[0];
                greenInSum -= next[1];
                blueInSum -= next[2];
                pixelIndex++;
            }
            rowOffset += width;
        }
        // Vertical pass: reads the horizontal results column by column with the same sliding
        // window and writes the final colour back into pixels.
        for (int x = 0; x < width; x++) {
            int rowStart = -25 * width;
            int redSum = 0;
            int greenSum = 0;
            int blueSum = 0;
            int redOutSum = 0;
            int greenOutSum = 0;
            int blueOutSum = 0;
            int redInSum = 0;
            int greenInSum = 0;
            int blueInSum = 0;
            for (int offset = -25; offset <= 25; offset++) {
                // The window begins 25 rows above the column's top, and Math.max clamps those rows
                // to row 0.
                int index = Math.max(0, rowStart) + x;
                int[] entry = stack[offset + 25];
                entry[0] = reds[index];
                entry[1] = greens[index];
                entry[2] = blues[index];
                int weight = 26 - Math.abs(offset);
                redSum += reds[index] * weight;
                greenSum += greens[index] * weight;
                blueSum += blues[index] * weight;
                if (offset > 0) {
                    redInSum += entry[0];
                    greenInSum += entry[1];
                    blueInSum += entry[2];
                } else {
                    redOutSum += entry[0];
                    greenOutSum += entry[1];
                    blueOutSum += entry[2];
                }
                if (offset < maxY) {
                    rowStart += width;
                }
            }
            int outIndex = x;
            int stackPointer = 25;
            for (int y = 0; y < height; y++) {
                // The original alpha byte is kept by the ~0xffffff mask, and the three blurred
                // channels are packed in below it.
                pixels[outIndex] = pixels[outIndex] & ~0xffffff | divTable[redSum] << 16 | divTable[greenSum] << 8 | divTable[blueSum];
                redSum -= redOutSum;
                greenSum -= greenOutSum;
                blueSum -= blueOutSum;
                int[] entry = stack[(stackPointer - 25 + 51) % 51];
                redOutSum -= entry[0];
                greenOutSum -= entry[1];
                blueOutSum -= entry[2];
                if (x == 0) {
                    // Example with height 60 (maxY 59): y = 40 gives row min(66, 59) = 59,
                    // multiplied by width to get that row's start index.
                    edgeOffsets[y] = Math.min(y + 26, maxY) * width;
                }
                int index = edgeOffsets[y] + x;
                entry[0] = reds[index];
                entry[1] = greens[index];
                entry[2] = blues[index];
                redInSum += entry[0];
                greenInSum += entry[1];
                blueInSum += entry[2];
                redSum += redInSum;
                greenSum += greenInSum;
                blueSum += blueInSum;
                stackPointer = (stackPointer + 1) % 51;
                int[] next = stack[stackPointer];
                redOutSum += next[0];
                greenOutSum += next[1];
                blueOutSum += next[2];
                redInSum -= next[0];
                greenInSum -= next[1];
                blueInSum -= next[2];
                outIndex += width;
            }
        }
        // The blurred pixels replace the copy's contents before the scaled source is drawn over
        // them at the origin.
        copy.setPixels(pixels, 0, width, 0, 0, width, height);
        Canvas canvas = new Canvas(copy);
        Paint paint = new Paint();
        canvas.drawBitmap(ReshuffleActivity.scaleBitmap(source, ReshuffleActivity.frameSize, ReshuffleActivity.frameSize, 1.0f, 0.0f), 0.0f, 0.0f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        activity.currentBitmap = copy;
        // copy was already dereferenced above, so reaching this line means it is non-null and the
        // result is true.
        return activity.currentBitmap != null;
    }

    @Override
    public void onPostExecute(Object result) {
        if ((Boolean) result) {
            TaskRunner.execute(activity.saveTask);
        } else {
            activity.finish();
        }
    }

    @Override
    public void onError(Throwable error) {
        // A failure in resolving, decoding or blurring ends the whole activity instead of skipping
        // the photo.
        activity.finish();
    }

    @Override
    public void onCancelled() {
        activity.finish();
    }
}
