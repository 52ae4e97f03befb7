/*
 * Image view that measures itself to an exact size derived from a ratio held in two static fields.
 * Both fields are set from PhotoStore's screen width, so the ratio they describe is square.
 * Because the fields are static, any instance's initRatio writes the ratio for every instance.
 */
package com.valrerex.musicvideo.videoeditor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.photo.store.PhotoStore;

@SuppressLint({"AppCompatCustomView"})
public class PreviewImageView extends ImageView {
    // Static and so shared across all instances; initialized from the screen width when the class
    // loads.
    public static int ratioWidth = PhotoStore.getScreenWidth();
    public static int ratioHeight = PhotoStore.getScreenWidth();

    public PreviewImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRatio(context, attrs);
    }

    public PreviewImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initRatio(context, attrs);
    }

    @SuppressLint("NewApi")
    public PreviewImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initRatio(context, attrs);
    }

    // This constructor does not call initRatio, leaving the static ratio as it was.
    public PreviewImageView(Context context) {
        super(context);
    }

    public final void initRatio(Context context, AttributeSet attrs) {
        // context and attrs are not read; both fields get the same screen width.
        ratioHeight = PhotoStore.getScreenWidth();
        ratioWidth = PhotoStore.getScreenWidth();
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int originalWidth = MeasureSpec.getSize(widthMeasureSpec);
        int originalHeight = MeasureSpec.getSize(heightMeasureSpec);
        // With both ratio fields equal, the computed height equals the given width: a 1080 by 1920
        // spec gives 1080.
        int calculatedHeight = (int) ((float) (ratioWidth * originalWidth) / (float) ratioHeight);
        int finalWidth;
        int finalHeight;
        // When the computed height exceeds the available height, the width is derived from the
        // height instead: a 1080 width in an 800 height gives 800 by 800 with equal ratios.
        if (calculatedHeight > originalHeight) {
            finalWidth = (int) ((float) (ratioHeight * originalHeight) / (float) ratioWidth);
            finalHeight = originalHeight;
        } else {
            finalWidth = originalWidth;
            finalHeight = calculatedHeight;
        }

        // EXACTLY forces the parent class to use these sizes whatever the original measure modes
        // were.
        super.onMeasure(MeasureSpec.makeMeasureSpec(finalWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(finalHeight, MeasureSpec.EXACTLY));
    }
}
