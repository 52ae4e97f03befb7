/*
 * A ContentFrameLayout whose height is measured under the same constraint as its width, so that
 * with an exact width of 300 px it comes out 300 × 300.
 */
package com.valrerex.musicvideo.picdata.picutil;

import android.content.Context;
import androidx.appcompat.widget.ContentFrameLayout;
import android.util.AttributeSet;

public class SquareFrameLayout extends ContentFrameLayout {

    public SquareFrameLayout(Context context) {
        super(context);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed in place of the height spec, so the height the parent offers is
        // ignored.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
