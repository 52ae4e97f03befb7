package app.photo.ui;

import android.view.animation.Animation;
import android.widget.ImageView;

import com.valrerex.musicvideo.reshufflepic.ReshuffleActivity;

/**
 * Once the watched animation ends, starts two paired animations. The first and second images share
 * one animation, and the third and fourth share the other.
 */
public class AnimationChainListener implements Animation.AnimationListener {
    public final ImageView firstImage;
    public final Animation firstAnimation;
    public final ImageView secondImage;
    public final ImageView thirdImage;
    public final Animation secondAnimation;
    public final ImageView fourthImage;
    public AnimationChainListener(ReshuffleActivity activity,
                                  ImageView _1stright, Animation __1stright,
                                  ImageView _1stleft, ImageView _2ndright,
                                  Animation __2ndright, ImageView _2ndleft) {
        firstImage = _1stright;
        firstAnimation = __1stright;
        secondImage = _1stleft;
        thirdImage = _2ndright;
        secondAnimation = __2ndright;
        fourthImage = _2ndleft;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Each shared Animation instance runs on two views at the same moment, which keeps each
        // pair in step.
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
