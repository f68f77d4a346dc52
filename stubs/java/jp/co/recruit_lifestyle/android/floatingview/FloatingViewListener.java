/*
 * A small working replacement for the FloatingView library (jp.co.recruit_lifestyle.android.floatingview),
 * which can't be had here. Only what SearchService uses.
 */
package jp.co.recruit_lifestyle.android.floatingview;

public interface FloatingViewListener {

    /**
     * Called when the bubble has been dropped on the trash icon.
     */
    void onFinishFloatingView();

    /**
     * Called after each touch of the bubble, with the bubble's window position.
     */
    void onTouchFinished(boolean isFinishing, int x, int y);
}
