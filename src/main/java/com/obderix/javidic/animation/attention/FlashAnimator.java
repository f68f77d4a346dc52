/*
 * Animates the view's alpha through five keyframes in one ObjectAnimator, and the duration given
 * to animate is spread evenly over the four steps.
 */
package com.obderix.javidic.animation.attention;

import android.animation.ObjectAnimator;
import android.view.View;

import com.obderix.javidic.animation.BaseViewAnimator;

public class FlashAnimator extends BaseViewAnimator {
    @Override
    public void prepare(View target) {
        // Blinks twice: fully opaque, transparent, opaque, transparent, opaque.
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "alpha", 1, 0, 1, 0, 1));
    }
}
