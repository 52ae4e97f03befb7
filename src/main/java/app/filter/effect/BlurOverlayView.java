package app.filter.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

public class BlurOverlayView extends View {
    public final boolean rectangle;

    public BlurOverlayView(Context context, int width, int height, boolean rectangle) {
        super(context);
        this.rectangle = rectangle;
    }

    public Bitmap blurBitmap(int radius) {
        return null;
    }

    public void setGeometry(int left, int top, int width, int height) {
    }

    public void sethideRect(boolean hide) {
    }
}
