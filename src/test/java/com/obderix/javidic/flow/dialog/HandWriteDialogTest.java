/*
 * Drives the search screen's handwriting button through Robolectric and checks the pad dialog it
 * opens. The activity starts with "ねこ" in its box, so the dialog's buttons can be checked against
 * known text. One drawn stroke and a clear show that the pad's drawing is emptied. Back, space and
 * close then edit the box and dismiss the dialog. A second activity with no active network shows
 * that the button only raises a toast and leaves no dialog showing.
 */
package com.obderix.javidic.flow.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.obderix.javidic.R;
import com.obderix.javidic.flow.activity.SearchActivity;
import com.obderix.javidic.util.Contants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HandWriteDialogTest {
    /**
     * The application context, used to build intents, read strings and reach the connectivity
     * service.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private static void click(View view) {
        view.performClick();
        // Idling the main looper runs whatever the click posted, such as showing the dialog,
        // before the next assertion reads the state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View pad, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant, and meta state is 0; one call sends one
        // event of the given action.
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** The number of paths the pad draws when it is drawn now. */
    private static int drawnPaths(View pad) {
        // The bitmap has the pad's size, so the pad must already be laid out with a nonzero width
        // and height.
        Canvas canvas = new Canvas(Bitmap.createBitmap(pad.getWidth(), pad.getHeight(), Bitmap.Config.ARGB_8888));
        pad.draw(canvas);
        // The canvas is new, so the count holds only the paths drawn by this one draw() call.
        return shadowOf(canvas).getPathPaintHistoryCount();
    }

    @Test
    public void handwritingButtonOpensThePadWhoseButtonsEditTheSearchText() {
        // Two characters to start with let back and space be checked against exact results: "ねこ"
        // becomes "ね", then "ね ".
        Intent intent = new Intent(context, SearchActivity.class).putExtra(Contants.NameExtra.TEXT, "ねこ");
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        EditText box = activity.findViewById(R.id.mt_editText);
        click(activity.findViewById(R.id.mt_handwrite));
        HandWriteDialog dialog = (HandWriteDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // The pad is taken as the first child of drawing_layout.
        View pad = ((ViewGroup) dialog.findViewById(R.id.drawing_layout)).getChildAt(0);
        // A single down, move and up makes one stroke, so exactly one path is expected.
        touch(pad, MotionEvent.ACTION_DOWN, 20, 20);
        touch(pad, MotionEvent.ACTION_MOVE, 60, 80);
        touch(pad, MotionEvent.ACTION_UP, 60, 80);
        assertEquals(1, drawnPaths(pad));
        click(dialog.findViewById(R.id.btn_clear));
        assertEquals(0, drawnPaths(pad));

        click(dialog.findViewById(R.id.btn_back));
        assertEquals("ね", box.getText().toString());
        click(dialog.findViewById(R.id.btn_space));
        assertEquals("ね ", box.getText().toString());
        click(dialog.findViewById(R.id.btn_close));
        assertFalse(dialog.isShowing());

        // offline the button only says so
        activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        // A null active network makes the device look offline to the fresh activity built just
        // above.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(activity.findViewById(R.id.mt_handwrite));
        assertEquals(context.getString(R.string.network_not_connect), ShadowToast.getTextOfLatestToast());
        // Whichever dialog is now the latest, the assertion needs it not to be showing.
        assertFalse(((HandWriteDialog) ShadowDialog.getLatestDialog()).isShowing());
    }
}
