/*
 * Animation listener that starts the next stage when the animation it watches ends. It runs one
 * shared animation on the first two images and a second animation on the last two. The four images
 * and two animations are fixed at construction. They are taken from the constructor's parameters
 * in the order first right, first left, second right, second left.
 */
package app.photo.ui;

import android.view.animation.Animation;
import android.widget.ImageView;

import com.valrerex.musicvideo.reshufflepic.ReshuffleActivity;

public class AnimationChainListener implements Animation.AnimationListener {
    public final ImageView firstImage;
    public final Animation firstAnimation;
    public final ImageView secondImage;
    public final ImageView thirdImage;
    public final Animation secondAnimation;
    public final ImageView fourthImage;
    public AnimationChainListener(ReshuffleActivity activity,
                                  ImageView firstRight, Animation firstRightAnimation,
                                  ImageView firstLeft, ImageView secondRight,
                                  Animation secondRightAnimation, ImageView secondLeft) {
        firstImage = firstRight;
        firstAnimation = firstRightAnimation;
        secondImage = firstLeft;
        thirdImage = secondRight;
        secondAnimation = secondRightAnimation;
        fourthImage = secondLeft;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        firstImage.startAnimation(firstAnimation);
        secondImage.startAnimation(firstAnimation);
        thirdImage.startAnimation(secondAnimation);
        fourthImage.startAnimation(secondAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
