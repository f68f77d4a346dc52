package com.obderix.javidic.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Opening side of a screen transition. The screen that starts an activity stores the tapped
 * view's screen bounds in the intent with putSourceView; the started activity calls
 * with(getIntent()).to(view).start(savedInstanceState), and the view grows from those bounds to
 * its own place. Without the bounds in the intent nothing is animated.
 */
public class ActivityTransition {

    static final String EXTRA_SOURCE_BOUNDS = "com.obderix.javidic.animation.SOURCE_BOUNDS";
    static final long DURATION = 300;

    private final Intent intent;
    private Animator.AnimatorListener enterListener = new AnimatorListenerAdapter() {};
    private View target;

    private ActivityTransition(Intent intent) {
        this.intent = intent;
    }

    /**
     * For the starting screen: puts the source view's bounds {left, top, width, height} on screen
     * into the intent. Calling overridePendingTransition(0, 0) after starting the activity leaves
     * the view's transition as the only one.
     */
    public static Intent putSourceView(Intent intent, View source) {
        int[] location = new int[2];
        source.getLocationOnScreen(location);
        return intent.putExtra(EXTRA_SOURCE_BOUNDS,
                new int[]{location[0], location[1], source.getWidth(), source.getHeight()});
    }

    public static ActivityTransition with(Intent intent) {
        return new ActivityTransition(intent);
    }

    public ActivityTransition enterListener(Animator.AnimatorListener enterListener) {
        this.enterListener = enterListener;
        return this;
    }

    public ActivityTransition to(View target) {
        this.target = target;
        return this;
    }

    /**
     * The enter animation runs once the target is laid out, and not when the activity is
     * restored (savedInstanceState not null).
     */
    public ExitActivityTransition start(Bundle savedInstanceState) {
        final int[] bounds = intent.getIntArrayExtra(EXTRA_SOURCE_BOUNDS);
        if (bounds != null && savedInstanceState == null) {
            target.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    target.getViewTreeObserver().removeOnPreDrawListener(this);
                    int[] location = new int[2];
                    target.getLocationOnScreen(location);
                    target.setPivotX(0);
                    target.setPivotY(0);
                    target.setScaleX(bounds[2] / (float) target.getWidth());
                    target.setScaleY(bounds[3] / (float) target.getHeight());
                    target.setTranslationX(bounds[0] - location[0]);
                    target.setTranslationY(bounds[1] - location[1]);
                    target.animate().scaleX(1).scaleY(1).translationX(0).translationY(0)
                            .setDuration(DURATION).setListener(enterListener);
                    return true;
                }
            });
        }
        return new ExitActivityTransition(target, bounds);
    }
}
