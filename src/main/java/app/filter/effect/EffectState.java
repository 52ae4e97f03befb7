package app.filter.effect;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Handler;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * The focus tool's gesture state: the transform of the sharp area and the touch that moves it.
 */
public class EffectState {
    /**
     * All of this state is static, so it is shared by every use of the focus tool, and the
     * transform outlives the screen.
     */
    public static Matrix matrix = new Matrix();
    public static Matrix savedMatrix = new Matrix();
    public static PointF startPoint = new PointF();
    public static PointF midPoint = new PointF();
    /** 0 none, 1 drag, 2 pinch. */
    public static int touchMode;
    public static float[] lastEvent;
    /**
     * Starts at 1, and reset sets it back to 1.
     */
    public static float oldDistance = 1f;
    public static float startAngle;
    public static float currentAngle;
    public static Bitmap image;
    public static BlurOverlayView overlay;
    public static ImageView target;
    public static Handler handler;
    /** Hides the outline of the sharp area once the finger has been up a moment. */
    public static Runnable delayedTask = () -> {
        if (overlay != null) {
            overlay.sethideRect(true);
        }
    };

    public static float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        // The event must hold at least two pointers. Fingers at (0,0) and (30,40) give 50.
        return (float) Math.sqrt(x * x + y * y);
    }

    /** The angle in degrees of the line through the two fingers of lastEvent. */
    public static float rotation() {
        // lastEvent must be non-null and hold the two x values followed by the two y values.
        double radians = Math.atan2(lastEvent[2] - lastEvent[3], lastEvent[0] - lastEvent[1]);
        return (float) Math.toDegrees(radians);
    }

    public static void onTouchUp() {
        touchMode = 0;
        lastEvent = null;
        if (handler == null) {
            // Created on the thread of the first touch-up, so onTouchUp must run on a thread with
            // a looper, such as the main one.
            handler = new Handler();
        }
        // The delay is in milliseconds: the outline hides one second after the finger lifts.
        handler.postDelayed(delayedTask, 1000);
    }

    /** Ends any gesture; the placed transform stays. */
    public static void reset() {
        touchMode = 0;
        lastEvent = null;
        startAngle = 0f;
        currentAngle = 0f;
        oldDistance = 1f;
        // savedMatrix takes the current transform, so the next gesture starts from where the area
        // was left.
        savedMatrix.set(matrix);
    }
}
