/*
 * Fades a view in by giving the animator agent one alpha animation, from fully transparent at 0 to
 * opaque at 1.
 */
package com.obderix.javidic.animation.fading;

import android.animation.ObjectAnimator;
import android.view.View;

import com.obderix.javidic.animation.BaseViewAnimator;

public class FadeInAnimator extends BaseViewAnimator {
    @Override
    public void prepare(View target) {
        getAnimatorAgent().playTogether(ObjectAnimator.ofFloat(target,
                "alpha", 0, 1));
    }
}
