/*
 * Spins a view in from -200 degrees to its resting rotation of 0 while alpha fades up from 0 to 1
 * at the same time.
 */
package com.obderix.javidic.animation.rotarting;

import android.animation.ObjectAnimator;
import android.view.View;

import com.obderix.javidic.animation.BaseViewAnimator;

public class RotateInAnimator extends BaseViewAnimator {
    @Override
    public void prepare(View target) {
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "rotation", -200, 0),
                ObjectAnimator.ofFloat(target, "alpha", 0, 1));
    }
}
