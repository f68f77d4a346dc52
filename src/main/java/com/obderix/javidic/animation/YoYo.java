/*
 * Builder that holds a technique, a duration and a repeat count, then plays the technique on a
 * view; without the setters a play lasts 1000 ms and runs once.
 */
package com.obderix.javidic.animation;

import android.view.View;

/**
 * Plays a technique on a view: YoYo.with(technique).duration(ms).repeat(n).playOn(view).
 */
public class YoYo {

    private final Techniques technique;
    private long duration = 1000;
    private int repeat = 0;

    private YoYo(Techniques technique) {
        this.technique = technique;
    }

    public static YoYo with(Techniques technique) {
        return new YoYo(technique);
    }

    public YoYo duration(long duration) {
        this.duration = duration;
        return this;
    }

    public YoYo repeat(int repeat) {
        this.repeat = repeat;
        return this;
    }

    public void playOn(View target) {
        // getAnimator builds a new animator on each call, so playing again or on another view
        // never adds parts to a set that has already started.
        technique.getAnimator().animate(target, duration, repeat);
    }
}
