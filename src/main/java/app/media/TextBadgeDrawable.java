/*
 * Draws one line of text as a Drawable sized to the measured text. The constructor fixes colour, a
 * 14sp size and the intrinsic width and height once, so text set later is not re-measured. draw
 * centres the text on the bounds' horizontal centre and puts its baseline at a fixed y of three
 * quarters of the line height, whatever the bounds' top is.
 */
package app.media;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import java.util.Locale;

public class TextBadgeDrawable extends Drawable {

	public Paint p;
	public CharSequence text;
	public int width;
	public int height;

	public TextBadgeDrawable(Resources r, CharSequence text, int textColor) {
		super();

		this.text = text;
		p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setColor(textColor);
		p.setTextAlign(Paint.Align.CENTER);
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, r.getDisplayMetrics());
		p.setTextSize(textSize);
		// Fake bold is applied only when the default locale's language is English.
		if (Locale.getDefault().getLanguage().equals(Locale.ENGLISH.getLanguage())) {
			p.setFakeBoldText(true);	
		}

		// Rounds the measured width to the nearest pixel, for example 41.6 becomes 42.
		width = (int)(p.measureText(this.text, 0, this.text.length()) + 0.5);
		// getFontMetricsInt(null) returns the recommended line spacing, which serves as the
		// intrinsic height.
		height = p.getFontMetricsInt(null);
	}

	@Override
	public int getIntrinsicWidth() {
		return width;
	}

	@Override
	public int getIntrinsicHeight() {
		return height;
	}

	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();
		int midX = bounds.centerX();

		canvas.drawText(text, 0, text.length(), midX, height * 3.0f / 4, p);
	}

	@Override
	public void setAlpha(int alpha) {
		p.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		p.setColorFilter(cf);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
