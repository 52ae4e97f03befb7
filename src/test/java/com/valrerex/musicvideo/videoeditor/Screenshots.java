/*
 * Draws a laid-out view into an ARGB_8888 bitmap of its current size and writes it as a lossless
 * PNG under target/screenshots. It returns the absolute file path.
 */
package com.valrerex.musicvideo.videoeditor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves what a window shows as a PNG under target/screenshots (tests run with GraphicsMode NATIVE).
 */
public class Screenshots {

    public static File save(View decorView, String name) throws IOException {
        // The view must already be measured and laid out, because Bitmap.createBitmap rejects a
        // zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(decorView.getWidth(), decorView.getHeight(), Bitmap.Config.ARGB_8888);
        decorView.draw(new Canvas(bitmap));
        File file = new File("target/screenshots", name + ".png").getAbsoluteFile();
        // mkdirs makes the folder on the first save and does nothing once it exists.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
