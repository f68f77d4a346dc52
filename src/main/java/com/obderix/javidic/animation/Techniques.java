/*
 * Each constant overrides the abstract getAnimator with a fresh instance, which matters because a
 * BaseViewAnimator keeps one AnimatorSet and prepare adds to it on every call.
 */
package com.obderix.javidic.animation;

import com.obderix.javidic.animation.attention.FlashAnimator;
import com.obderix.javidic.animation.rotarting.RotateAnimator;

/**
 * The animations YoYo can play; each gives a new animator.
 */
public enum Techniques {
    Flash {
        @Override
        public BaseViewAnimator getAnimator() {
            return new FlashAnimator();
        }
    },
    Rotate {
        @Override
        public BaseViewAnimator getAnimator() {
            return new RotateAnimator();
        }
    };

    public abstract BaseViewAnimator getAnimator();
}
