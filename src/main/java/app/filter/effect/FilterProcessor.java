package app.filter.effect;

import android.graphics.Bitmap;

import app.font.store.EditorResources;

import com.valrerex.musicvideo.rewritephoto.rewritemaker.RewriteEditor;

public class FilterProcessor {
    public Bitmap sourceBitmap;

    public FilterProcessor(RewriteEditor editor) {
        sourceBitmap = EditorResources.selectedBitmap;
    }

    public Bitmap adjustColor(int mode, double red, double green, double blue) {
        return sourceBitmap;
    }

    public Bitmap applyTempered(int level) {
        return sourceBitmap;
    }
}
