/*
 * Turns one shared source bitmap into a filtered copy selected by an effect number from 0 to 14.
 * The constructor stores the bitmap in the static sourceBitmap and records its size. applyEffect
 * combines color-matrix drawing through applyColorMatrix, edge darkening through applyEdgeShade,
 * texture layering through applyNoiseVignette and per-pixel filters fed by BitmapHelper.getPixels.
 * Every numbered recipe stores its output in resultBitmap as well as returning it, and several
 * recipes feed that field back in as the next input, so step order inside a case matters.
 */
package app.filter.effect;

import app.util.BitmapHelper;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.BlurMaskFilter.Blur;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Shader.TileMode;
import android.os.Build;

import com.valrerex.musicvideo.videoeditor.R;

public class PhotoFilterEffects {
    /**
     * Static, so each construction replaces it for every instance. width and height are taken only
     * once, in the constructor.
     */
    public static Bitmap sourceBitmap;
    /**
     * Holds the last output; it stays null until a recipe runs and is what an unknown effect
     * number returns.
     */
    public Bitmap resultBitmap = null;
    public Context context;
    public int width;
    public int height;

    /**
     * Cases either return directly or break into the final matrix pass. The edge-shade cases 3, 4,
     * 6 and 14 break so that their shaded copy is then recolored.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public Bitmap applyEffect(int type) {
        ColorMatrix colorMatrix = new ColorMatrix();
        int pixels[] = new int[(this.width * this.height)];
        switch (type) {
            case 0:
                // Zero saturation gives gray. The null argument makes applyColorMatrix draw the
                // source, into an RGB_565 bitmap without alpha.
                colorMatrix.setSaturation(0.0f);
                this.resultBitmap = applyColorMatrix(colorMatrix, null);
                return this.resultBitmap;
            case 1:
                this.resultBitmap = applyNoiseVignette(sourceBitmap);
                return this.resultBitmap;
            case 2:
                // Blue output copies red input, so (200,100,50) becomes (200,100,200). The
                // recolored bitmap then gets the noise and vignette layers.
                colorMatrix.set(new float[]{1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f});
                this.resultBitmap = applyColorMatrix(colorMatrix, null);
                this.resultBitmap = applyNoiseVignette(this.resultBitmap);
                return this.resultBitmap;
            case 3:
                // Blue output is R+G+B, limited to 255: (100,80,60) gives blue 240.
                colorMatrix.set(new float[]{1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f});
                applyEdgeShade();
                break;
            case 4:
                // Green output is G+B, so (10,100,50) becomes (10,150,50).
                colorMatrix.set(new float[]{1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f});
                applyEdgeShade();
                break;
            case 5:
                int[] gradientColors = new int[]{Color.parseColor("#FFD900"), Color.parseColor("#FF5300"), Color.parseColor("#FF0D00"), Color.parseColor("#AD009F"), Color.parseColor("#1924B1")};
                // The five colors run from top to bottom. Above the 0.2 stop the first color
                // holds.
                float[] gradientStops = new float[]{0.2f, 0.4f, 0.6f, 0.8f, 1.0f};
                if (this.resultBitmap != null) {
                    this.resultBitmap = null;
                }
                // Mutable copy, so the Canvas can draw the gradient over the photo.
                this.resultBitmap = sourceBitmap.copy(Config.ARGB_8888, true);
                Canvas canvas = new Canvas(this.resultBitmap);
                Shader gradient = new LinearGradient(0.0f, 0.0f, 0.0f, (float) canvas.getHeight(), gradientColors, gradientStops, TileMode.CLAMP);
                Paint paint = new Paint();
                paint.setStyle(Style.FILL);
                // Alpha 110 of 255 lets the photo show through the tint.
                paint.setAlpha(110);
                paint.setShader(gradient);
                canvas.drawRect(0.0f, 0.0f, (float) canvas.getWidth(), (float) canvas.getHeight(), paint);
                return this.resultBitmap;
            case 6:
                // Red output is R+B, so (100,20,60) becomes (160,20,60).
                colorMatrix.set(new float[]{1.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f});
                applyEdgeShade();
                break;
            case 7:
                Bitmap src = sourceBitmap;
                Options options = new Options();
                options.inPreferredConfig = Config.ARGB_8888;
                Bitmap noise = BitmapFactory.decodeResource(this.context.getResources(), R.mipmap.noise_img, options);
                int width = src.getWidth();
                int height = src.getHeight();
                Bitmap layered = Bitmap.createBitmap(width, height, Config.ARGB_8888);
                // Black base, so the SCREEN layers can only brighten it.
                layered.eraseColor(Color.BLACK);
                Paint redPaint = new Paint();
                redPaint.setShader(new BitmapShader(src, TileMode.CLAMP, TileMode.CLAMP));
                // MULTIPLY by red keeps only the photo's red channel.
                redPaint.setColorFilter(new PorterDuffColorFilter(Color.RED, Mode.MULTIPLY));
                redPaint.setXfermode(new PorterDuffXfermode(Mode.SCREEN));
                Paint noisePaint = new Paint();
                // The noise texture is drawn from the origin at its own pixel size. CLAMP repeats
                // its edge pixels past that size.
                noisePaint.setShader(new BitmapShader(noise, TileMode.CLAMP, TileMode.CLAMP));
                noisePaint.setColorFilter(new PorterDuffColorFilter(Color.GREEN, Mode.MULTIPLY));
                noisePaint.setXfermode(new PorterDuffXfermode(Mode.SCREEN));
                Canvas layeredCanvas = new Canvas(layered);
                layeredCanvas.drawRect(0.0f, 0.0f, (float) width, (float) height, redPaint);
                layeredCanvas.drawRect(0.0f, 0.0f, (float) width, (float) height, noisePaint);
                this.resultBitmap = layered;
                return this.resultBitmap;
            case 8:
                // Scales red to 0.8 and green and blue to 0.5: (200,100,50) becomes (160,50,25).
                // Unlike applyColorMatrix, the target bitmap keeps alpha.
                colorMatrix.set(new float[]{percent(80), 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, percent(50), 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, percent(50), 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f});
                Bitmap toned = Bitmap.createBitmap(this.width, this.height, Config.ARGB_8888);
                Canvas tonedCanvas = new Canvas(toned);
                Paint tonePaint = new Paint();
                tonePaint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
                tonedCanvas.drawBitmap(sourceBitmap, 0.0f, 0.0f, tonePaint);
                this.resultBitmap = toned;
                return this.resultBitmap;
            case 9:
                RescaleColorEffect rescaleColorEffect = new RescaleColorEffect();
                // percent(150) gives a scale of 1.5.
                rescaleColorEffect.setScale(percent(150));
                // The rescale runs on the pixel array from BitmapHelper.getPixels, and its output array is turned
                // back into an ARGB bitmap of the same size.
                this.resultBitmap = Bitmap.createBitmap(rescaleColorEffect.applyFilter(BitmapHelper.getPixels(sourceBitmap), this.width, this.height), this.width, this.height, Config.ARGB_8888);
                // Red output is R+B. The non-null argument makes applyColorMatrix draw
                // this.resultBitmap, so the rescaled bitmap must be stored first.
                colorMatrix.set(new float[]{1.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f});
                this.resultBitmap = applyColorMatrix(colorMatrix, this.resultBitmap);
                return this.resultBitmap;
            case 10:
                this.resultBitmap = Bitmap.createBitmap(new SolarizeFilter().applyFilter(BitmapHelper.getPixels(sourceBitmap), this.width, this.height), this.width, this.height, Config.ARGB_8888);
                return this.resultBitmap;
            case 11:
                // Uses the source's config, so alpha survives when the source has one.
                Bitmap shadowed = Bitmap.createBitmap(this.width, this.height, sourceBitmap.getConfig());
                Paint photoPaint = new Paint();
                Canvas shadowCanvas = new Canvas(shadowed);
                // extractAlpha gives an alpha-only bitmap. Drawing it paints the paint's color
                // wherever the source is opaque.
                Bitmap alphaMask = sourceBitmap.extractAlpha();
                shadowCanvas.drawBitmap(sourceBitmap, 0.0f, 0.0f, photoPaint);
                Paint shadowPaint = new Paint();
                shadowPaint.setXfermode(new PorterDuffXfermode(Mode.OVERLAY));
                shadowPaint.setColor(Color.BLACK);
                shadowCanvas.drawBitmap(alphaMask, 0.0f, 0.0f, shadowPaint);
                // The second pass is blurred with a radius of 15 at alpha 100, which softens the
                // black layer into a halo.
                shadowPaint.setMaskFilter(new BlurMaskFilter(15.0f, Blur.NORMAL));
                shadowPaint.setAlpha(100);
                shadowCanvas.drawBitmap(alphaMask, 0.0f, 0.0f, shadowPaint);
                this.resultBitmap = shadowed;
                return this.resultBitmap;
            case 12:
                // Saturation 1 leaves colors unchanged, so this draw mainly converts the source to
                // RGB_565.
                colorMatrix.setSaturation(1.0f);
                Bitmap converted = Bitmap.createBitmap(this.width, this.height, Config.RGB_565);
                Canvas convertCanvas = new Canvas(converted);
                Paint convertPaint = new Paint();
                convertPaint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
                convertCanvas.drawBitmap(sourceBitmap, 0.0f, 0.0f, convertPaint);
                RescaleColorEffect rescaleConverted = new RescaleColorEffect();
                rescaleConverted.setScale(percent(150));
                this.resultBitmap = Bitmap.createBitmap(rescaleConverted.applyFilter(BitmapHelper.getPixels(converted), this.width, this.height), this.width, this.height, Config.ARGB_8888);
                // Subtracts 2 from each color channel: 100 becomes 98, and 0 stays at 0.
                colorMatrix.set(new float[]{1.0f, 0.0f, 0.0f, 0.0f, -2.0f, 0.0f, 1.0f, 0.0f, 0.0f, -2.0f, 0.0f, 0.0f, 1.0f, 0.0f, -2.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f});
                this.resultBitmap = applyColorMatrix(colorMatrix, this.resultBitmap);
                return this.resultBitmap;
            case 13:
                RescaleColorEffect rescaleStrong = new RescaleColorEffect();
                rescaleStrong.setScale(percent(180));
                // Rescaled by 1.8 into RGB_565. The matrix then sets blue to R+G+B, as in case 3.
                this.resultBitmap = Bitmap.createBitmap(rescaleStrong.applyFilter(BitmapHelper.getPixels(sourceBitmap), this.width, this.height), this.width, this.height, Config.RGB_565);
                colorMatrix.set(new float[]{1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f});
                this.resultBitmap = applyColorMatrix(colorMatrix, this.resultBitmap);
                return this.resultBitmap;
            case 14:
                // Each output channel mixes all three inputs. A gray of 100 becomes about
                // (135,120,94).
                colorMatrix.set(new float[]{0.393f, 0.769f, 0.189f, 0.0f, 0.0f, 0.349f, 0.686f, 0.168f, 0.0f, 0.0f, 0.272f, 0.534f, 0.131f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f});
                applyEdgeShade();
                break;
            default:
                // Leaves resultBitmap as it was. Before any recipe has run, that is null.
                return this.resultBitmap;
        }
        // the shaded edges are then run through the chosen color matrix
        this.resultBitmap = applyColorMatrix(colorMatrix, this.resultBitmap);
        return this.resultBitmap;
    }

    /**
     * source is dereferenced straight away, so it must not be null. Size fields are fixed here,
     * even if a later instance replaces sourceBitmap.
     */
    public PhotoFilterEffects(Context context, Bitmap source) {
        this.context = context;
        sourceBitmap = source;
        this.width = sourceBitmap.getWidth();
        this.height = sourceBitmap.getHeight();
    }

    @SuppressLint({"NewApi"})
    public final Bitmap applyNoiseVignette(Bitmap bmp) {
        Options options = new Options();
        options.inPreferredConfig = Config.ARGB_8888;
        Bitmap noise = BitmapFactory.decodeResource(this.context.getResources(), R.mipmap.noise_img, options);
        Bitmap vignette = BitmapFactory.decodeResource(this.context.getResources(), R.mipmap.vignetee, options);
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        Bitmap result = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Config.ARGB_8888);
        Paint photoPaint = new Paint();
        photoPaint.setShader(new BitmapShader(bmp, TileMode.CLAMP, TileMode.CLAMP));
        photoPaint.setXfermode(new PorterDuffXfermode(Mode.SCREEN));
        Paint noisePaint = new Paint();
        noisePaint.setAlpha(120);
        noisePaint.setShader(new BitmapShader(noise, TileMode.CLAMP, TileMode.CLAMP));
        // SRC_ATOP replaces the texture's colors with one solid tint while keeping its alpha.
        noisePaint.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#E53D37"), Mode.SRC_ATOP));
        noisePaint.setXfermode(new PorterDuffXfermode(Mode.OVERLAY));
        Paint vignettePaint = new Paint();
        vignettePaint.setShader(new BitmapShader(vignette, TileMode.CLAMP, TileMode.CLAMP));
        vignettePaint.setAlpha(120);
        vignettePaint.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#E3DFC4"), Mode.SRC_ATOP));
        vignettePaint.setXfermode(new PorterDuffXfermode(Mode.OVERLAY));
        Canvas canvas = new Canvas(result);
        canvas.drawRect(0.0f, 0.0f, (float) width, (float) height, photoPaint);
        canvas.drawRect(0.0f, 0.0f, (float) width, (float) height, noisePaint);
        canvas.drawRect(0.0f, 0.0f, (float) width, (float) height, vignettePaint);
        return result;
    }

    // Draws the current result when a bitmap is passed, otherwise the source, through the matrix.
    public Bitmap applyColorMatrix(ColorMatrix cm, Bitmap bmp) {
        // The output is always this.width by this.height in RGB_565, so any alpha is dropped
        // whatever the input size.
        Bitmap result = Bitmap.createBitmap(this.width, this.height, Config.RGB_565);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        if (bmp != null) {
            bmp = this.resultBitmap;
        } else {
            bmp = sourceBitmap;
        }
        canvas.drawBitmap(bmp, 0.0f, 0.0f, paint);
        return result;
    }

    // Copies the source and darkens a fifth of it along each edge with black gradients.
    public void applyEdgeShade() {
        if (this.resultBitmap != null) {
            this.resultBitmap = null;
        }
        // A fresh mutable copy, so shading always starts from the untouched source rather than an
        // earlier result.
        this.resultBitmap = sourceBitmap.copy(Config.ARGB_8888, true);
        Canvas canvas = new Canvas(this.resultBitmap);
        // For a 1000 by 800 image, the shaded bands are 200 wide and 160 high.
        int shadeWidth = this.width / 5;
        int shadeHeight = this.height / 5;
        // The left ramp reaches transparent at half the band width, for example x=100 of 200.
        // CLAMP keeps the rest transparent.
        Shader leftShade = new LinearGradient(0.0f, (float) (this.height / 2), (float) (shadeWidth / 2), (float) (this.height / 2), Color.BLACK, Color.TRANSPARENT, TileMode.CLAMP);
        Shader topShade = new LinearGradient((float) (this.width / 2), 0.0f, (float) (this.width / 2), (float) shadeHeight, Color.BLACK, Color.TRANSPARENT, TileMode.CLAMP);
        Shader rightShade = new LinearGradient((float) this.width, (float) (this.height / 2), (float) (this.width - shadeWidth), (float) (this.height / 2), Color.BLACK, Color.TRANSPARENT, TileMode.CLAMP);
        Shader bottomShade = new LinearGradient((float) (this.width / 2), (float) this.height, (float) (this.width / 2), (float) (this.height - shadeHeight), Color.BLACK, Color.TRANSPARENT, TileMode.CLAMP);
        Paint paint = new Paint();
        paint.setShader(leftShade);
        paint.setAntiAlias(true);
        paint.setDither(true);
        // Alpha 125 keeps the darkest edge at about half strength. The same paint, and so the same
        // alpha, is reused for all four edges.
        paint.setAlpha(125);
        canvas.drawRect(new RectF(new Rect(0, 0, shadeWidth, this.height)), paint);
        paint.setShader(topShade);
        canvas.drawRect(new RectF(new Rect(0, 0, this.width, shadeHeight)), paint);
        paint.setShader(rightShade);
        canvas.drawRect(new RectF(new Rect(this.width, 0, this.width - shadeWidth, this.height)), paint);
        paint.setShader(bottomShade);
        canvas.drawRect(new RectF(new Rect(0, this.height - shadeHeight, this.width, this.height)), paint);
    }

    public final float percent(int i) {
        // Turns a whole percentage into a factor: 80 gives 0.8.
        return ((float) i) / 100.0f;
    }
}
