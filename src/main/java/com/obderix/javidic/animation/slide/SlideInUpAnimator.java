/*
 * Slides a view up into place from below the parent's bottom edge while fading it in, and makes
 * the view visible.
 */
package com.obderix.javidic.animation.slide;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.obderix.javidic.animation.BaseViewAnimator;

public class SlideInUpAnimator extends BaseViewAnimator {
    @Override
    public void prepare(View target) {
        // The offset is the parent's height minus the view's top, e.g. 800 - 600 = 200, so the
        // view's top edge starts on the parent's bottom edge; the parent must be a ViewGroup or
        // the cast throws.
        int ty = ((ViewGroup) target.getParent()).getHeight()
                - target.getTop();
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "alpha", 0, 1),
                ObjectAnimator.ofFloat(target, "translationY", ty, 0));
        target.setVisibility(View.VISIBLE);
    }
}
