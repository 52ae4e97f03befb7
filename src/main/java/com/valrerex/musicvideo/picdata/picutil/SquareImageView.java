/*
 * An image view whose height is measured with the width constraint, so it fills a square whose
 * side is the width it is given.
 */
package com.valrerex.musicvideo.picdata.picutil;

import androidx.appcompat.widget.AppCompatImageView;

import android.content.Context;
import android.util.AttributeSet;

public class SquareImageView extends AppCompatImageView {

    public SquareImageView(Context context) {
        super(context, null, 0);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed twice, so an exact width of 120 px also yields a height of 120
        // px.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
