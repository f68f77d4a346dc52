/*
 * Sends the boot-completed broadcast twice and checks the reminder job. It must be pending while
 * the reminder state is on and absent after that state is set to off.
 */
package com.obderix.javidic.flow.service;

import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.obderix.javidic.util.SharedPreferencesControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AutoStartUpTest {
    /**
     * The job id whose pending job is checked.
     */
    private static final int REMINDER_JOB = 165;

    @Test
    public void bootSchedulesReminderJobOnlyWhenReminderIsOn() {
        Application app = RuntimeEnvironment.getApplication();
        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The broadcast is delivered only once the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        // The reminder state is not set before this point, so this relies on its default being on.
        assertNotNull(jobs.getPendingJob(REMINDER_JOB));

        // Cancelling first keeps the job from the first broadcast from satisfying the check that
        // follows.
        jobs.cancelAll();
        SharedPreferencesControl.setStateReminder(app, false);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(jobs.getPendingJob(REMINDER_JOB));
    }
}
