package app.filter.effect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.View;

/**
 * The text tool's overlay: the typed text in the middle of the photo, framed while it is edited.
 */
public class TextOverlayView extends View {
    /** The typefaces of the font list, in its order. */
    public static final Typeface[] FONTS = {Typeface.DEFAULT, Typeface.DEFAULT_BOLD, Typeface.SERIF, Typeface.MONOSPACE};
    /**
     * Starts empty, so nothing is drawn and no frame shows until text is set.
     */
    public String text = "";
    public boolean editing;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint frame = new Paint();

    public TextOverlayView(Context context) {
        super(context);
        paint.setColor(Color.WHITE);
        // 32 dp converted to pixels, so the text keeps its size across screen densities.
        paint.setTextSize(32f * getResources().getDisplayMetrics().density);
        paint.setTextAlign(Paint.Align.CENTER);
        frame.setStyle(Paint.Style.STROKE);
        frame.setColor(Color.WHITE);
    }

    public void setTypeText(String text) {
        this.text = text;
        editing = true;
        invalidate();
    }

    public void setTextTypeface(int index) {
        // index must lie within FONTS, whose order matches the font list.
        paint.setTypeface(FONTS[index]);
        invalidate();
    }

    public void clear() {
        text = "";
        invalidate();
    }

    /** Fixes the text: the editing frame goes. */
    public void confirm() {
        editing = false;
        invalidate();
    }

    /** Called before the photo is captured, so no frame is drawn into it. */
    public void finishEditing() {
        confirm();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = getWidth() / 2f;
        float y = getHeight() / 2f;
        // y is the baseline for drawText, so the text sits just above the vertical centre.
        canvas.drawText(text, x, y, paint);
        // Empty text gets no frame.
        if (editing && text.length() > 0) {
            Rect bounds = new Rect();
            paint.getTextBounds(text, 0, text.length(), bounds);
            // The bounds come back relative to a baseline at 0, so shifting them by the centre
            // places the frame around the drawn text.
            bounds.offset((int) (x - bounds.width() / 2f), (int) y);
            // A negative inset enlarges the frame by 8 pixels on each side.
            bounds.inset(-8, -8);
            canvas.drawRect(bounds, frame);
        }
    }
}
