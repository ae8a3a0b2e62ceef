package app.util2;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class ViewFader {
    public static void fadeVisibility(View view, int visibility, long animationDuration) {
        if (visibility == view.getVisibility()) {
            return;
        }

        final View v = view;
        final int target = visibility;
        int at = 1;
        int bf = 0;
        if (visibility == View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
            at = 0;
            bf = 1;
        } else if (visibility == View.GONE) {
            at = 1;
            bf = 0;
        } else {
            // other visibilities: fade out, then apply at the end
            at = 1;
            bf = 0;
        }

        AlphaAnimation animation = new AlphaAnimation(at, bf);
        animation.setDuration(animationDuration);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                v.setVisibility(target);
                v.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        view.setAnimation(animation);
        animation.start();
    }
}
