/*
 * Tests that the settings screen stores each choice and shows it again in a new instance, and
 * keeps two scheduled jobs in step with its switches. Each helper acts on a view or on the latest
 * TimePickerDialog, then idles the main looper so posted work finishes before any assertion. The
 * single test walks three instances in order, each reading what the one before saved, and checks
 * pending jobs on Robolectric's JobScheduler by id.
 */
package com.obderix.javidic.flow.activity;

import android.app.TimePickerDialog;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.obderix.javidic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * Job ids passed to getPendingJob; they must equal the ids the app schedules its two jobs
     * with.
     */
    private static final int COPY_JOB = 118;
    private static final int REMINDER_JOB = 165;

    private final JobScheduler jobs = (JobScheduler) RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);

    private static void click(SettingActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pickTime(SettingActivity activity, int layout, int hour, int minute) {
        click(activity, layout);
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // updateTime sets the picker; the positive button then hands that time to the screen.
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(SettingActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean checked(SettingActivity activity, int id) {
        return ((Switch) activity.findViewById(id)).isChecked();
    }

    @Test
    public void settingsAreSavedAndReadBackWhenReopened() {
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity activity = controller.get();
        // Just opening the screen, with default settings, leaves both jobs pending.
        assertNotNull(jobs.getPendingJob(COPY_JOB));
        assertNotNull(jobs.getPendingJob(REMINDER_JOB));

        click(activity, R.id.radioLarge);
        click(activity, R.id.sw_pronounced);
        click(activity, R.id.sw_vibration);
        pickTime(activity, R.id.layout_start_time, 9, 15);
        // An end time of 8:00 is before the 9:15 start, so it is refused with a toast and the end
        // time keeps its earlier 22:00.
        pickTime(activity, R.id.layout_end_time, 8, 0);
        assertEquals(activity.getString(R.string.error_input_end_time), ShadowToast.getTextOfLatestToast());
        assertEquals("22:00", text(activity, R.id.tv_end_time));
        pickTime(activity, R.id.layout_end_time, 21, 45);
        click(activity, R.id.layout_plus);
        assertEquals("60", text(activity, R.id.tv_number_reminder));
        // Plus steps by one (5 becomes 6 further down), so sixty minus taps from 60 would reach 0;
        // ending at 5 shows the count stops at 5.
        for (int i = 0; i < 60; i++) {
            click(activity, R.id.layout_minus);
        }
        assertEquals("5", text(activity, R.id.tv_number_reminder));
        click(activity, R.id.layout_plus);
        // Leaving with the reminder on and its times changed schedules the reminder again.
        jobs.cancelAll();
        controller.pause().stop().destroy();
        assertNotNull(jobs.getPendingJob(REMINDER_JOB));

        controller = Robolectric.buildActivity(SettingActivity.class).setup();
        activity = controller.get();
        assertEquals(R.id.radioLarge, ((RadioGroup) activity.findViewById(R.id.radioGroup1)).getCheckedRadioButtonId());
        // Each switch was tapped once and now reads off, so both started on.
        assertFalse(checked(activity, R.id.sw_pronounced));
        assertFalse(checked(activity, R.id.sw_vibration));
        assertEquals("09:15", text(activity, R.id.tv_start_time));
        assertEquals("21:45", text(activity, R.id.tv_end_time));
        // The last plus after the minus taps made 5 into 6.
        assertEquals("6", text(activity, R.id.tv_number_reminder));

        // Switching copy-to-search and the reminder off cancels their jobs; leaving does not
        // schedule the reminder again.
        click(activity, R.id.switchSettingCopy);
        click(activity, R.id.sw_remider);
        assertNull(jobs.getPendingJob(COPY_JOB));
        assertNull(jobs.getPendingJob(REMINDER_JOB));
        // With the reminder off, its time rows are disabled.
        assertFalse(activity.findViewById(R.id.layout_start_time).isEnabled());
        controller.pause().stop().destroy();
        assertNull(jobs.getPendingJob(REMINDER_JOB));

        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertFalse(checked(activity, R.id.switchSettingCopy));
        assertFalse(checked(activity, R.id.sw_remider));
        // The copy job stays absent when the screen opens with its switch off.
        assertNull(jobs.getPendingJob(COPY_JOB));
    }
}
