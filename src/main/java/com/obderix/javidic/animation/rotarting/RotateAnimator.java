/*
 * Turns the view's rotation property from 0 to 360 degrees in one ObjectAnimator, played through
 * the base class's AnimatorSet.
 */
package com.obderix.javidic.animation.rotarting;

import android.animation.ObjectAnimator;
import android.view.View;

import com.obderix.javidic.animation.BaseViewAnimator;

public class RotateAnimator extends BaseViewAnimator {
    @Override
    public void prepare(View target) {
        // One full turn, ending upright again.
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "rotation", 0, 360));
    }
}
