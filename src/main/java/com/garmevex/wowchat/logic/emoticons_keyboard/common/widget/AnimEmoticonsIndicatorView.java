/*
 * Animates the image views held in b. Method b moves from index i to i1: it shrinks the old view
 * to a quarter size over 100 ms, then gives the old view drawable d and the new one drawable c. It
 * then springs the old view back to full size and grows the new one from 0.25 to 1. Method c
 * resets every view to d, gives index i drawable c and runs the same grow. Both return early when
 * a(indicatorInfo) is false.
 */
package com.garmevex.wowchat.logic.emoticons_keyboard.common.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.sj.keyboard.widget.EmoticonsIndicatorView;

import g.k.a.c.e_2;

public class AnimEmoticonsIndicatorView extends EmoticonsIndicatorView {

    /**
     * Kept across calls only so that a later call can cancel a set still running from the call
     * before.
     */
    protected AnimatorSet selectAnim, showAnim, hideAnim;


    public AnimEmoticonsIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void b(int i, int i1, e_2 indicatorInfo) {

        if (!a(indicatorInfo)) {
            return;
        }
        d(indicatorInfo.b());

        boolean isFirst = false;
        // A negative index on either side, or no change, collapses both indices to 0. For example,
        // b(-1, 3, info) animates the view at index 0 rather than 3, and with i equal to i1 the
        // same view shrinks and regrows.
        if (i < 0 || i1 < 0 || i1 == i) {
            i = i1 = 0;
        }
        if (i < 0) {
            i = 0;
            i1 = 0;
            isFirst = true;
        }

        final ImageView preV = b.get(i);
        final ImageView currentV = b.get(i1);

        //hide
        ObjectAnimator scaleXHideAnim = ObjectAnimator
                .ofFloat(preV, "scaleX", 1.0f, 0.25f);

        ObjectAnimator scaleYHideAnim = ObjectAnimator
                .ofFloat(preV, "scaleY", 1.0f, 0.25f);

        // Cancelling before replacing keeps two hide sets from driving the same scale properties
        // at once.
        if (hideAnim != null && hideAnim.isRunning()) {
            hideAnim.cancel();
            hideAnim = null;
        }
        hideAnim = new AnimatorSet();
        hideAnim.play(scaleXHideAnim).with(scaleYHideAnim);
        hideAnim.setDuration(100);

        //show
        ObjectAnimator scaleXSHowAnim = ObjectAnimator
                .ofFloat(currentV, "scaleX", 0.25f, 1.0f);

        ObjectAnimator scaleYSHowAnim = ObjectAnimator
                .ofFloat(currentV, "scaleY", 0.25f, 1.0f);

        if (showAnim != null && showAnim.isRunning()) {
            showAnim.cancel();
            showAnim = null;
        }
        showAnim = new AnimatorSet();
        showAnim.play(scaleXSHowAnim).with(scaleYSHowAnim);
        showAnim.setDuration(100);

        if (isFirst) {
            showAnim.start();
        } else {
            // The listener sits only on the scaleX animator. Both halves share one duration, so
            // its end marks the end of the shrink.
            scaleXHideAnim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    preV.setImageDrawable(d);

                    // Given a single value, ObjectAnimator starts from the current scale, so the
                    // old view grows from 0.25 back to 1 at the default duration rather than over
                    // 100 ms.
                    ObjectAnimator scaleXHideAnim = ObjectAnimator
                            .ofFloat(preV, "scaleX", 1.0f);

                    ObjectAnimator scaleYHideAnim = ObjectAnimator
                            .ofFloat(preV, "scaleY", 1.0f);

                    AnimatorSet anim = new AnimatorSet();
                    anim.play(scaleXHideAnim).with(scaleYHideAnim);
                    anim.start();

                    currentV.setImageDrawable(c);
                    showAnim.start();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            hideAnim.start();
        }
    }

    @Override
    public void c(int i, e_2 indicatorInfo) {

        if (!a(indicatorInfo)) {
            return;
        }
        d(indicatorInfo.b());

        // Every view is reset to d first, so only index i holds c afterwards. i must be a valid
        // index of b, because it is used unchecked.
        for (int m = 0; m < b.size(); m++) {
            b.get(m).setImageDrawable(d);
        }
        b.get(i).setImageDrawable(c);

        //show
        ImageView currentV = b.get(i);
        ObjectAnimator scaleXSHowAnim = ObjectAnimator
                .ofFloat(currentV, "scaleX", 0.25f, 1.0f);

        ObjectAnimator scaleYSHowAnim = ObjectAnimator
                .ofFloat(currentV, "scaleY", 0.25f, 1.0f);

        if (selectAnim != null && selectAnim.isRunning()) {
            selectAnim.cancel();
            selectAnim = null;
        }
        selectAnim = new AnimatorSet();
        selectAnim.play(scaleXSHowAnim).with(scaleYSHowAnim);
        selectAnim.setDuration(100);
        selectAnim.start();
    }
}
