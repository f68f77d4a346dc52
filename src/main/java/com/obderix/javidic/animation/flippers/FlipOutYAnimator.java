/*
 * Flips a view out, turning rotationY from 0 to 90 so it ends edge-on while alpha drops to 0; an
 * end listener on the agent then hides it.
 */
package com.obderix.javidic.animation.flippers;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

import com.obderix.javidic.animation.BaseViewAnimator;

public class FlipOutYAnimator extends BaseViewAnimator {
    @Override
    public void prepare(View target) {
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "rotationY", 0, 90),
                ObjectAnimator.ofFloat(target, "alpha", 1, 0));
        // Hidden once the animation has played.
        getAnimatorAgent().addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE, unlike INVISIBLE, also releases the view's space in the layout.
                target.setVisibility(View.GONE);
            }
        });
    }
}
