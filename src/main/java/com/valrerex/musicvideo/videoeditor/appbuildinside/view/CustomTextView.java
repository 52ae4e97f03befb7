/*
 * A text view that, when inflated with attributes, loads its typeface from the app asset path
 * given in the fontPath styleable attribute; the one-argument constructor loads no font.
 */
package com.valrerex.musicvideo.videoeditor.appbuildinside.view;

import androidx.appcompat.widget.AppCompatTextView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;

import com.valrerex.musicvideo.videoeditor.R;


public class CustomTextView extends AppCompatTextView {
   public CustomTextView(Context context) {
      super(context, null, android.R.attr.textViewStyle);
   }

   public CustomTextView(Context context, AttributeSet attrs) {
      super(context, attrs, android.R.attr.textViewStyle);
      // The font's asset path is read, and the array is recycled once that value has been read.
      TypedArray attributes=context.obtainStyledAttributes(attrs, R.styleable.CustomTextView);
      String font=attributes.getString(R.styleable.CustomTextView_fontPath);
      loadFontFromAsset(context, font);
      attributes.recycle();
   }

   /**
    * Does the same as the two-argument constructor but passes the caller's default style attribute
    * to the superclass, not the text view style.
    */
   public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      TypedArray attributes=context.obtainStyledAttributes(attrs, R.styleable.CustomTextView);
      String font=attributes.getString(R.styleable.CustomTextView_fontPath);
      loadFontFromAsset(context, font);
      attributes.recycle();
   }

   /**
    * Builds the typeface from the app's assets. If creation throws, the message is logged, the
    * current typeface is left unchanged and false is returned; otherwise the new typeface is
    * applied and true is returned.
    */
   public boolean loadFontFromAsset(Context context, String font) {
      Typeface tf = null;
      try {
         tf = Typeface.createFromAsset(context.getAssets(), font);
      }
      catch (Exception e) {
         Log.e("TextView", "Could not get typeface: " + e.getMessage());
         return false;
      }
      setTypeface(tf);
      return true;
   }
}
