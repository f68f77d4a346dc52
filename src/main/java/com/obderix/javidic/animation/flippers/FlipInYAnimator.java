/*
 * Flips a view in around its vertical axis, with rotationY swinging through 90, -15, 15 and then
 * 0, while alpha climbs in quarter steps to 1.
 */
package com.obderix.javidic.animation.flippers;

import android.animation.ObjectAnimator;
import android.view.View;

import com.obderix.javidic.animation.BaseViewAnimator;

public class FlipInYAnimator extends BaseViewAnimator {
    @Override
    public void prepare(View target) {
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "rotationY", 90, -15, 15, 0),
                ObjectAnimator.ofFloat(target, "alpha", 0.25f, 0.5f, 0.75f,
                        1));
        // The view is set visible while the animation is being prepared, so a view that started
        // hidden shows the flip.
        target.setVisibility(View.VISIBLE);
    }
}
