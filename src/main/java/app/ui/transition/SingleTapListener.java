/*
 * Gesture callback that claims each single tap, so a GestureDetector using it reports true from
 * onTouchEvent once a tap completes.
 */
package app.ui.transition;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class SingleTapListener extends GestureDetector.SimpleOnGestureListener {
    public SingleTapListener(TransitionTouchListener touchListener) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        return true;
    }

}
