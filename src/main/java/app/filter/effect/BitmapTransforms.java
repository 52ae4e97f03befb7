/*
 * Rotates or mirrors the shared EditorResources.selectedBitmap, which must be set before either
 * method is called. Each call builds a Matrix for the requested act code and draws the bitmap
 * through it into a new bitmap. The source is left as it is. Act codes other than 1 and 2 leave
 * the result null.
 */
package app.filter.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import app.font.store.EditorResources;

public class BitmapTransforms {

    public BitmapTransforms(Context context) {
    }

    /**
     * Act 1 turns the image 90 degrees clockwise and act 2 turns it 90 degrees counterclockwise.
     * Both swap the sides, so 400x300 becomes 300x400. Any other act returns null.
     */
    public static Bitmap rotateBitmap(int act) {
        Bitmap rotatedBitmap = null;
        Matrix matrix = new Matrix();
        switch (act) {
            case 1:
                matrix.postRotate(90);
                // Passing true as the filter flag makes createBitmap smooth the pixels while it
                // applies the rotation.
                rotatedBitmap = Bitmap.createBitmap(EditorResources.selectedBitmap, 0, 0,
                        EditorResources.selectedBitmap.getWidth(), EditorResources.selectedBitmap.getHeight(), matrix, true);
                break;
            case 2:
                matrix.postRotate(-90);
                rotatedBitmap = Bitmap.createBitmap(EditorResources.selectedBitmap, 0, 0,
                        EditorResources.selectedBitmap.getWidth(), EditorResources.selectedBitmap.getHeight(), matrix, true);
                break;
        }

        return rotatedBitmap;
    }

    /**
     * act 1 flips the image vertically and act 2 flips it horizontally; any other value returns
     * null. The size is unchanged.
     */
    public Bitmap mirrorBitmap(int act) {
        Bitmap mirroredBitmap = null;
        Matrix matrix = new Matrix();
        switch (act) {
            case 1:
                matrix.preScale(1, -1);
                mirroredBitmap = Bitmap.createBitmap(EditorResources.selectedBitmap, 0, 0,
                        EditorResources.selectedBitmap.getWidth(), EditorResources.selectedBitmap.getHeight(), matrix, true);
                break;
            case 2:
                matrix.preScale(-1, 1);
                mirroredBitmap = Bitmap.createBitmap(EditorResources.selectedBitmap, 0, 0,
                        EditorResources.selectedBitmap.getWidth(), EditorResources.selectedBitmap.getHeight(), matrix, true);
                break;
        }

        return mirroredBitmap;
    }
}
