/*
 * Slides a view down past the parent's bottom edge while fading it out, then an end listener on
 * the agent sets it GONE.
 */
package com.obderix.javidic.animation.slide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.obderix.javidic.animation.BaseViewAnimator;

public class SlideOutDownAnimator extends BaseViewAnimator {
    @Override
    public void prepare(View target) {
        // This is the same offset as sliding in: with a parent 800 high and a top of 600, the view
        // moves 200 pixels, which puts its top on the parent's bottom edge.
        int ty = ((ViewGroup) target.getParent()).getHeight()
                - target.getTop();
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "alpha", 1, 0),
                ObjectAnimator.ofFloat(target, "translationY", 0, ty));
        // Hidden once the animation has played.
        getAnimatorAgent().addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                target.setVisibility(View.GONE);
            }
        });
    }
}
