/*
 * A small working replacement for the FloatingView library (jp.co.recruit_lifestyle.android.floatingview),
 * which can't be had here. Only what SearchService uses: a draggable bubble in an overlay window, a
 * trash icon at the bottom of the screen while dragging, and a tap passed to the view's click listener.
 */
package jp.co.recruit_lifestyle.android.floatingview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;

public class FloatingViewManager {

    public static final int DISPLAY_MODE_SHOW_ALWAYS = 1;
    public static final int DISPLAY_MODE_HIDE_ALWAYS = 2;

    public static class Options {
        /**
         * How far (px) the bubble may be dragged past the left and right screen edges.
         */
        public int overMargin;
    }

    private final Context mContext;
    private final FloatingViewListener mListener;
    private final WindowManager mWindowManager;
    private int mFixedTrashIconId;
    private int mActionTrashIconId;
    private View mView;
    private ImageView mTrashView;

    public FloatingViewManager(Context context, FloatingViewListener listener) {
        mContext = context;
        mListener = listener;
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public void setFixedTrashIconImage(int resId) {
        mFixedTrashIconId = resId;
    }

    public void setActionTrashIconImage(int resId) {
        mActionTrashIconId = resId;
    }

    public void addViewToWindow(View view, Options options) {
        final WindowManager.LayoutParams params = newParams();
        params.gravity = Gravity.TOP | Gravity.LEFT;
        final int overMargin = options.overMargin;
        final int touchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();
        view.setOnTouchListener(new View.OnTouchListener() {
            private float downX, downY;
            private int startX, startY;
            private boolean dragging;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getRawX();
                        downY = event.getRawY();
                        startX = params.x;
                        startY = params.y;
                        dragging = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float dx = event.getRawX() - downX;
                        float dy = event.getRawY() - downY;
                        if (!dragging && Math.abs(dx) < touchSlop && Math.abs(dy) < touchSlop) {
                            break;
                        }
                        if (!dragging) {
                            dragging = true;
                            showTrash();
                        }
                        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
                        params.x = Math.max(-overMargin, Math.min(startX + (int) dx, metrics.widthPixels - v.getWidth() + overMargin));
                        params.y = startY + (int) dy;
                        mWindowManager.updateViewLayout(v, params);
                        mTrashView.setImageResource(isOverTrash(event) ? mActionTrashIconId : mFixedTrashIconId);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        boolean finishing = dragging && isOverTrash(event);
                        if (dragging) {
                            hideTrash();
                        } else if (event.getAction() == MotionEvent.ACTION_UP) {
                            // A touch without a drag is a tap for the view's own click listener.
                            v.performClick();
                        }
                        // The bubble stays where it was released. By default the library moves it
                        // to the nearer side edge after release, and this stub does not.
                        mListener.onTouchFinished(finishing, params.x, params.y);
                        if (finishing) {
                            // The bubble stays in the window after it is dropped on the trash. The
                            // library removes the view itself before it calls
                            // onFinishFloatingView.
                            mListener.onFinishFloatingView();
                        }
                        break;
                }
                return true;
            }
        });
        mWindowManager.addView(view, params);
        mView = view;
    }

    public void setDisplayMode(int displayMode) {
        if (mView != null) {
            mView.setVisibility(displayMode == DISPLAY_MODE_HIDE_ALWAYS ? View.GONE : View.VISIBLE);
        }
    }

    public void removeAllViewToWindow() {
        hideTrash();
        if (mView != null) {
            mWindowManager.removeView(mView);
            mView = null;
        }
    }

    private WindowManager.LayoutParams newParams() {
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        return new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
    }

    /**
     * The trash icon sits at the bottom centre of the screen and takes no touches.
     */
    private void showTrash() {
        mTrashView = new ImageView(mContext);
        mTrashView.setImageResource(mFixedTrashIconId);
        WindowManager.LayoutParams params = newParams();
        params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        mWindowManager.addView(mTrashView, params);
    }

    private void hideTrash() {
        if (mTrashView != null) {
            mWindowManager.removeView(mTrashView);
            mTrashView = null;
        }
    }

    /**
     * True when the finger is inside the trash icon's area: the icon's size, at the bottom centre
     * of the screen.
     */
    private boolean isOverTrash(MotionEvent event) {
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        mTrashView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        float left = (metrics.widthPixels - mTrashView.getMeasuredWidth()) / 2f;
        float top = metrics.heightPixels - mTrashView.getMeasuredHeight();
        return event.getRawX() >= left && event.getRawX() <= left + mTrashView.getMeasuredWidth()
                && event.getRawY() >= top;
    }
}
