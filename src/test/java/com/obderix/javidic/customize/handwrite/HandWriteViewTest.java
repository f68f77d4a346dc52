/*
 * Checks the handwriting pad of the detail screen while the local online services are up. The test
 * opens the pad from the handwrite button. stroke feeds a synthetic touch sequence to the pad's
 * drawing view, then waits until the first candidate button has text. Candidates appear on buttons
 * btn_result_a to btn_result_g, and tapping one is expected to put its text in the search box and
 * hide that button. Clear is tapped before the services are stopped; after that, a stroke is
 * expected to leave every candidate empty.
 */
package com.obderix.javidic.customize.handwrite;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obderix.javidic.R;
import com.obderix.javidic.WithOnlineServices;
import com.obderix.javidic.flow.activity.DetailOfflineActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.obderix.javidic.TestData.online;
import static com.obderix.javidic.TestData.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HandWriteViewTest extends WithOnlineServices {
    /** One stroke of samples points on the pad's drawing view, then waits for the answer. */
    private static void stroke(Dialog pad, int samples) throws Exception {
        // The first child of drawing_layout is the view that receives the touches.
        View paint = ((ViewGroup) pad.findViewById(R.id.drawing_layout)).getChildAt(0);
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < samples; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            // Each sample moves 5 px on both axes from (10, 20), with event times 1 ms apart. With
            // 3 samples this gives DOWN at (10, 20), then MOVE at (15, 25) and (20, 30).
            paint.dispatchTouchEvent(MotionEvent.obtain(down, down + i, action, 10 + 5 * i, 20 + 5 * i, 0));
        }
        // The UP event closes the stroke at the start point, timed after the last sample.
        paint.dispatchTouchEvent(MotionEvent.obtain(down, down + samples, MotionEvent.ACTION_UP, 10, 20, 0));
        TextView first = pad.findViewById(R.id.btn_result_a);
        // The result of waitFor is not checked. A stroke that gets no answer simply returns after
        // 10 s, and the caller's assertions decide.
        waitFor(() -> first.getText().length() > 0);
    }

    @Test
    public void strokesBringCandidatesThatCanBeTapped() throws Exception {
        DetailOfflineActivity detail = Robolectric.buildActivity(DetailOfflineActivity.class).setup().get();
        detail.findViewById(R.id.mt_handwrite).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog pad = ShadowDialog.getLatestDialog();

        stroke(pad, 3);
        TextView first = pad.findViewById(R.id.btn_result_a);
        TextView seventh = pad.findViewById(R.id.btn_result_g);
        assertEquals("本", first.getText().toString());
        assertEquals("未", seventh.getText().toString());
        assertEquals(View.VISIBLE, seventh.getVisibility());
        seventh.performClick();
        assertEquals("未", ((EditText) detail.findViewById(R.id.mt_editText)).getText().toString());
        assertEquals(View.GONE, seventh.getVisibility());

        // Two strokes of two samples are sent as two strokes.
        stroke(pad, 2);
        stroke(pad, 2);
        // The first button may still hold text from an earlier stroke, so this waits for the exact
        // expected character rather than for any text.
        waitFor(() -> "学".contentEquals(first.getText()));
        assertEquals("学", first.getText().toString());
        pad.findViewById(R.id.btn_clear).performClick();

        // Without the recogniser the pad shows no candidates.
        online(false);
        // With the services stopped, no text arrives, so this stroke waits out the full 10 s
        // before the empty checks.
        stroke(pad, 3);
        assertEquals("", first.getText().toString());
        assertEquals(View.GONE, seventh.getVisibility());
    }
}
