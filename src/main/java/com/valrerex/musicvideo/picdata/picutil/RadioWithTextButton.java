/*
 * Draws a circular selection marker. With no content it draws a translucent white ring; with text
 * or a drawable it fills a circle in the theme accent colour and centres the content inside it.
 * Text and drawable exclude each other: setText clears the drawable, setDrawable clears the text,
 * and clearContent clears both. Each of these calls invalidate so onDraw repaints. Circle radius,
 * stroke width and text space are all derived from the view's width at draw time.
 */
package com.valrerex.musicvideo.picdata.picutil;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.valrerex.musicvideo.videoeditor.R;

public class RadioWithTextButton extends View {
    public String text = null;
    public Drawable drawable = null;
    public float textMaxWidth;
    public Rect centerRect = null;

    public Paint textPaint;
    public Paint strokePaint;
    public Paint circlePaint;

    /**
     * Reused by each draw for the final measurement of the text.
     */
    public final Rect textBounds = new Rect();

    /**
     * Starts at 44 px and scales the size down linearly when the text is too wide. Example: if
     * textMaxWidth is 40 and the text measures 88 px at 44, the size becomes 40 / 88 × 44 = 20.
     */
    public void drawCenteredText(Canvas canvas, Paint paint, String text, float cx, float cy) {
        float maxWidth = textMaxWidth;
        float fontSize = 44.0F;

        paint.setTextSize(fontSize);
        Rect textBounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), textBounds);
        if (textBounds.width() > maxWidth){
            fontSize = maxWidth / textBounds.width() * fontSize;
        }
        paint.setTextSize(fontSize);
        paint.getTextBounds(text, 0, text.length(), this.textBounds);
        // Subtracting the exact centre of the measured glyph box places that box's centre on (cx,
        // cy), both horizontally and vertically.
        canvas.drawText(text, cx - this.textBounds.exactCenterX(), cy - this.textBounds.exactCenterY(), paint);
    }



    public final void initPaints() {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        strokePaint.setColor(Color.parseColor("#c1ffffff"));
        textPaint.setColor(Color.parseColor("#ffffff"));

        TypedValue typedValue = new TypedValue();
        int[] attribute = new int[] {R.attr.colorAccent};
        // Reads colorAccent from the theme; getColor below falls back to 0 if it cannot be
        // resolved.
        TypedArray array = getContext().obtainStyledAttributes(typedValue.data, attribute);
        int color = array.getColor(0, 0);
        array.recycle();

        circlePaint.setColor(color);
        textPaint.setFakeBoldText(true);
    }

    public RadioWithTextButton(Context context) {
        super(context);
        initPaints();
    }

    public RadioWithTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public RadioWithTextButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * Computed on the first drawable draw and cached in centerRect afterwards. Example: a 100 ×
     * 100 view gives side 25 and a rect from (25, 25) to (75, 75).
     */
    private Rect getCenterRect() {
        if (centerRect == null) {
            Rect rect = new Rect(0, 0, getWidth(), getHeight());
            int side = getWidth() / 4;
            rect = new Rect(
                    (int) (rect.exactCenterX() - side),
                    (int) (rect.exactCenterY() - side),
                    getWidth() - side,
                    getHeight() - side);
            centerRect = rect;
        }

        return centerRect;
    }

    public boolean hasContent() {
        return text != null || drawable != null;
    }

    public void clearContent() {
        text = null;
        drawable = null;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int x = getWidth();
        int y = getHeight();
        // Example: a width of 90 gives radius 30 and, by integer division, a stroke width of 5.
        int radius = x / 3;
        strokePaint.setStrokeWidth(x / 18);

        if (hasContent()) {
            canvas.drawCircle(x / 2, y / 2, radius, this.circlePaint);
            if (text != null) {
                // Keeps the text inside the circle with a margin; a radius of 30 allows 40 px of
                // text.
                textMaxWidth = radius * 2 - 20;
                drawCenteredText(canvas, textPaint, text, x / 2, y / 2);
            } else if (drawable != null) {
                drawable.setBounds(getCenterRect());
                drawable.draw(canvas);
            }
        } else {
            strokePaint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(x / 2, y / 2, radius, strokePaint);
        }
    }

    /**
     * Guarded so a call is ignored if the paints have not been created.
     */
    public void setCircleColor(int color) {
        if (circlePaint != null) circlePaint.setColor(color);
    }

    public void setDrawable(Drawable drawable) {
        text = null;
        this.drawable = drawable;
        invalidate();
    }

    public void setText(String text) {
        drawable = null;
        this.text = text;
        invalidate();
    }

    public void setTextColor(int color) {
        if (textPaint != null) this.textPaint.setColor(color);
    }
}
