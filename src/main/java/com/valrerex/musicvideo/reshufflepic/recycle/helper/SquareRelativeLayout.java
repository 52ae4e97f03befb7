/*
 * A RelativeLayout measured with its width constraint used for both dimensions, so its height
 * follows whatever width the parent gives it.
 */
package com.valrerex.musicvideo.reshufflepic.recycle.helper;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareRelativeLayout extends RelativeLayout {

        public SquareRelativeLayout(Context context) {
            super(context);
        }

        public SquareRelativeLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

        /**
         * The four-argument superclass constructor exists only from Lollipop onward, hence the API
         * annotation.
         */
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The height spec is discarded; an exact width of 200 px produces a 200 × 200 layout.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }

}
