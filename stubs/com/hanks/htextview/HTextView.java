/*
 * Stand-in for HTextView (com.hanks.htextview), which has no served package here: a TextView whose
 * animateText shows the new text, fading it in.
 */
package com.hanks.htextview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class HTextView extends TextView {
    private HTextViewType animateType = HTextViewType.LINE;

    public HTextView(Context context) {
        super(context);
    }

    public HTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimateType(HTextViewType type) {
        animateType = type;
    }

    /**
     * Ignores animateType; every call is a 600 ms fade.
     */
    public void animateText(CharSequence text) {
        setText(text);
        setAlpha(0f);
        animate().alpha(1f).setDuration(600).start();
    }
}
