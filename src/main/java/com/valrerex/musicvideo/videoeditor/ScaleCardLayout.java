/*
 * Card view that keeps its measured size at a width-to-height ratio read from the ratioWidth and
 * ratioHeight XML attributes, each defaulting to the screen width. When the two values are equal,
 * the card is square and sized by the width spec. Otherwise it picks the largest box of that ratio
 * that fits within the given width and height.
 */
package com.valrerex.musicvideo.videoeditor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import androidx.cardview.widget.CardView;
import android.util.AttributeSet;

import app.photo.store.PhotoStore;

public class ScaleCardLayout extends CardView {
    /**
     * Instance fields, so each card keeps its own ratio; the one-argument constructor never reads
     * attributes and leaves both at the screen width.
     */
    public int ratioWidth = PhotoStore.getScreenWidth();
    public int ratioHeight = PhotoStore.getScreenWidth();

    public ScaleCardLayout(Context context) {
        super(context);

    }

    public ScaleCardLayout(Context context, AttributeSet attrs) {
        // Passes the cardViewStyle theme attribute so the card's default styling still applies.
        super(context, attrs, androidx.cardview.R.attr.cardViewStyle);
        readStyleAttributes(context, attrs);
    }

    public ScaleCardLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readStyleAttributes(context, attrs);
    }

    @SuppressLint("ResourceType")
    public final void readStyleAttributes(Context context, AttributeSet attrs) {

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ScaleCardLayout);
        // A missing attribute falls back to the screen width.
        this.ratioWidth = array.getInt(R.styleable.ScaleCardLayout_ratioWidth, PhotoStore.getScreenWidth());
        this.ratioHeight = array.getInt(R.styleable.ScaleCardLayout_ratioHeight, PhotoStore.getScreenWidth());

        // The TypedArray must be recycled after reading so its storage is returned for reuse.
        array.recycle();
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Equal ratios pass the width spec as both dimensions, so the height follows the width
        // under the same measure mode.
        if (this.ratioHeight == this.ratioWidth) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
            return;
        }

        int originalWidth = MeasureSpec.getSize(widthMeasureSpec);
        int originalHeight = MeasureSpec.getSize(heightMeasureSpec);
        // For a 16:9 ratio in a 1080 width, the height is 1080 × 9 / 16 = 607.5, truncated to 607.
        int calculatedHeight = (int) ((float) (this.ratioHeight * originalWidth) / (float) this.ratioWidth);
        int finalWidth;
        int finalHeight;
        // If only 500 of height is available, the width becomes 16 × 500 / 9 = 888.9, truncated to
        // 888, at height 500.
        if (calculatedHeight > originalHeight) {
            finalWidth = (int) ((float) (this.ratioWidth * originalHeight) / (float) this.ratioHeight);
            finalHeight = originalHeight;
        } else {
            finalWidth = originalWidth;
            finalHeight = calculatedHeight;
        }

        // Both sizes are forced with EXACTLY so the card's content is laid out inside the computed
        // box.
        super.onMeasure(MeasureSpec.makeMeasureSpec(finalWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(finalHeight, MeasureSpec.EXACTLY));
    }
}
