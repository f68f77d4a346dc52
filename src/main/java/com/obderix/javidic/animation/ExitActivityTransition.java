package com.obderix.javidic.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.view.View;

/**
 * Closing side of an ActivityTransition: the view shrinks back to the source bounds, then the
 * activity finishes. Without source bounds the activity finishes at once.
 */
public class ExitActivityTransition {

    private final View target;
    private final int[] bounds;
    private Animator.AnimatorListener exitListener = new AnimatorListenerAdapter() {};

    ExitActivityTransition(View target, int[] bounds) {
        this.target = target;
        this.bounds = bounds;
    }

    public void exitListener(Animator.AnimatorListener exitListener) {
        this.exitListener = exitListener;
    }

    public void exit(final Activity activity) {
        if (bounds == null) {
            activity.finish();
            return;
        }
        // The target is expected at rest here (the enter animation over), so its screen
        // location is its own place.
        int[] location = new int[2];
        target.getLocationOnScreen(location);
        target.setPivotX(0);
        target.setPivotY(0);
        target.animate()
                .scaleX(bounds[2] / (float) target.getWidth())
                .scaleY(bounds[3] / (float) target.getHeight())
                .translationX(bounds[0] - location[0])
                .translationY(bounds[1] - location[1])
                .setDuration(ActivityTransition.DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        exitListener.onAnimationStart(animation);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        exitListener.onAnimationEnd(animation);
                        activity.finish();
                        activity.overridePendingTransition(0, 0);
                    }
                });
    }
}
