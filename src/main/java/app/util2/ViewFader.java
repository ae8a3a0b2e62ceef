/*
 * Fades a view in or out with an alpha animation, then applies the requested visibility when the
 * animation ends.
 */
package app.util2;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class ViewFader {
    public static void fadeVisibility(View view, int visibility, long animationDuration) {
        // Does nothing when the view already has the target visibility, so a repeated call does
        // not restart the fade.
        if (visibility == view.getVisibility()) {
            return;
        }

        final View v = view;
        final int target = visibility;
        // GONE and the other visibilities fade out, and are applied at the end
        int fromAlpha = 1;
        int toAlpha = 0;
        // Showing sets VISIBLE first so the fade-in is drawn. Hiding keeps the view on screen
        // until onAnimationEnd applies INVISIBLE or GONE.
        if (visibility == View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
            fromAlpha = 0;
            toAlpha = 1;
        }

        AlphaAnimation animation = new AlphaAnimation(fromAlpha, toAlpha);
        animation.setDuration(animationDuration);
        // Holds the final alpha until the end callback sets the visibility and clears the
        // animation.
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
