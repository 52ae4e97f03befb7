/*
 * Draws the focus tool's overlay. On each draw, a rectangle or oval path is built from area
 * according to the constructor flag. The untouched photo is drawn clipped to that path, then
 * outlined in white unless hideRect is set. setGeometry and sethideRect change that state and
 * request a redraw. blurBitmap builds the blurred copy meant for underneath by shrinking the photo
 * and enlarging it back.
 */
package app.filter.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;
import android.widget.FrameLayout;

import app.font.store.EditorResources;

/**
 * The focus tool's overlay: the sharp photo inside a movable rectangle or circle, over its
 * blurred copy, with an outline until it is hidden.
 */
public class BlurOverlayView extends View {
    public final boolean rectangle;
    public final RectF area = new RectF();
    public boolean hideRect;
    public final Paint outline = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BlurOverlayView(Context context, int width, int height, boolean rectangle) {
        super(context);
        this.rectangle = rectangle;
        setLayoutParams(new FrameLayout.LayoutParams(width, height));
        outline.setStyle(Paint.Style.STROKE);
        outline.setStrokeWidth(3f);
        outline.setColor(Color.WHITE);
    }

    /** The photo taken when Focus opened, shrunk by radius and stretched back, which blurs it. */
    public Bitmap blurBitmap(int radius) {
        Bitmap photo = EditorResources.originalBitmap;
        // Integer division with a floor of 1: a 1000x600 photo at radius 8 shrinks to 125x75.
        // Radius 0 throws ArithmeticException, so radius must be positive.
        Bitmap small = Bitmap.createScaledBitmap(photo, Math.max(1, photo.getWidth() / radius),
                Math.max(1, photo.getHeight() / radius), true);
        return Bitmap.createScaledBitmap(small, photo.getWidth(), photo.getHeight(), true);
    }

    public void setGeometry(int left, int top, int width, int height) {
        // RectF keeps right and bottom edges, so width and height are added to the origin.
        area.set(left, top, left + width, top + height);
        invalidate();
    }

    public void sethideRect(boolean hide) {
        hideRect = hide;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path shape = new Path();
        if (rectangle) {
            shape.addRect(area, Path.Direction.CW);
        } else {
            shape.addOval(area, Path.Direction.CW);
        }
        // save and restore limit the clip to the photo, so the outline drawn afterwards is not cut
        // down to the inside of the shape.
        canvas.save();
        canvas.clipPath(shape);
        // The photo is drawn at 0,0 in view coordinates, so area must be given in the photo's own
        // pixel space.
        canvas.drawBitmap(EditorResources.originalBitmap, 0f, 0f, null);
        canvas.restore();
        if (!hideRect) {
            canvas.drawPath(shape, outline);
        }
    }
}
