/*
 * Animation listener that keeps one image animating: each time the animation ends, it is started
 * again on the same image.
 */
package app.photo.ui;

import android.view.animation.Animation;
import android.widget.ImageView;

import com.valrerex.musicvideo.reshufflepic.ReshuffleActivity;

public class AnimationLoopListener implements Animation.AnimationListener {
    public final Animation animation;
    public final ImageView image;

    public AnimationLoopListener(ReshuffleActivity activity, Animation ani, ImageView img) {
        animation = ani;
        image = img;
    }

    // restarts the animation on the image after a 2 second offset
    @Override
    public void onAnimationEnd(Animation animation) {
        // The offset is set on the stored Animation itself, so it stays at 2000 ms for every later
        // run; the callback's own parameter is ignored in favour of this.animation.
        this.animation.setStartOffset(2000L);
        image.startAnimation(this.animation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
