/*
 * Fades a view out while lifting it, playing alpha from 1 to 0 together with translationY moving
 * upward from 0.
 */
package com.obderix.javidic.animation.fading;

import android.animation.ObjectAnimator;
import android.view.View;

import com.obderix.javidic.animation.BaseViewAnimator;

public class FadeOutUpAnimator extends BaseViewAnimator {
    @Override
    public void prepare(View target) {
        // The offset uses integer division, so a view 10 pixels high rises 2 pixels rather than
        // 2.5.
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "alpha", 1, 0),
                ObjectAnimator.ofFloat(target, "translationY", 0,
                        -target.getHeight() / 4));
    }
}
