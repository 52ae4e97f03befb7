package com.valrerex.musicvideo.videoeditor.appbuildinside.view;

import androidx.appcompat.widget.AppCompatTextView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;

import app.video.ui.Styleable;

public class CustomTextView extends AppCompatTextView {
   public CustomTextView(Context context) {
      super(context, null, android.R.attr.textViewStyle);
   }

   public CustomTextView(Context context, AttributeSet attrs) {
      super(context, attrs, android.R.attr.textViewStyle);
      // The first attribute of the styleable array is read as the font's asset path, and the array
      // is recycled once that value has been read.
      TypedArray attributes=context.obtainStyledAttributes(attrs, Styleable.CustomTextView);
      String font=attributes.getString(0);
      loadFontFromAsset(context, font);
      attributes.recycle();
   }

   public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      TypedArray attributes=context.obtainStyledAttributes(attrs, Styleable.CustomTextView);
      String font=attributes.getString(0);
      loadFontFromAsset(context, font);
      attributes.recycle();
   }

   /**
    * Any failure while loading is logged and returns false, and the current typeface stays in
    * place.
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
