package com.obderix.javidic.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * An animation of one view: prepare fills the animator set, animate plays it.
 */
public abstract class BaseViewAnimator {

    private final AnimatorSet animatorAgent = new AnimatorSet();

    public abstract void prepare(View target);

    public AnimatorSet getAnimatorAgent() {
        return animatorAgent;
    }

    /**
     * Each part runs 1 + repeat times (repeat -1, Animation.INFINITE, runs forever).
     */
    public void animate(View target, long duration, int repeat) {
        prepare(target);
        for (Animator animator : animatorAgent.getChildAnimations()) {
            if (animator instanceof ValueAnimator) {
                ((ValueAnimator) animator).setRepeatCount(repeat);
            }
        }
        animatorAgent.setDuration(duration);
        animatorAgent.start();
    }
}
