/*
 * Holds static editor state: icon and resource-id arrays, preset stroke widths, and the original
 * and selected bitmaps. It also provides dpToPx.
 */
package app.font.store;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.valrerex.musicvideo.videoeditor.R;

public class EditorResources {

    static {
        String[] ratioDisplay = {"Custom", "Square", " 2:3 ", " 3:2 ", " 3:4 ", " 3:5 ", " 4:5 "};
    }

    public static int[] ratioIcons = {R.mipmap.btn_custom, R.mipmap.btn_square, R.mipmap.btn_23, R.mipmap.btn_32, R.mipmap.btn_34, R.mipmap.btn_35, R.mipmap.btn_45};
    public static Integer[] defaultIcons = {R.mipmap.btn_effect_button, R.mipmap.btn_crop_button, R.mipmap.btn_orientation_button, R.mipmap.btn_brightness_button, R.mipmap.btn_contrast_button};
    /**
     * ratioIds, like ratioIcons, has seven entries.
     */
    public static int[] ratioIds = {0, 1, 2, 3, 4, 5, 13};
    public static Integer[] colors = {};
    public static Integer[] displayColors = {};
    public static int[] colorIds = {0, R.color.draw_red, R.color.draw_skyblue, R.color.draw_grennlight, R.color.draw_blue, R.color.draw_pink, R.color.draw_yellow};
    /**
     * Because it is static, selectedBitmap is shared by every class in the process.
     * PreviewClickListener writes it, and BitmapTransforms reads it.
     */
    public static Bitmap selectedBitmap;
    public static int[] strokeWidths = {5, 15, 25, 35, 45, 55, 65};
    public static Bitmap originalBitmap;
    public static String[] mRatios = {};
    public static String[] mDefaults = {};

    public static int dpToPx(int i) {
        // Uses the system display density and truncates. For example, 72 dp at density 1.5 gives
        // 108, and at 1.33 gives 95.
        return (int) (i * Resources.getSystem().getDisplayMetrics().density);
    }
}
