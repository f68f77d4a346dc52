/*
 * Starts Reminder24hService and checks that it sets a repeating alarm with a one-day interval.
 * Firing that alarm's PendingIntent by hand leads to the reminder job being scheduled while the
 * reminder is on and cancelled once it is off. Destroying the service must leave no scheduled
 * alarm.
 */
package com.obderix.javidic.flow.service;

import android.app.AlarmManager;
import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Context;
import android.os.Looper;

import com.obderix.javidic.util.SharedPreferencesControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Reminder24hServiceTest {
    /**
     * The job id whose pending job is checked.
     */
    private static final int REMINDER_JOB = 165;

    @Test
    public void dailyAlarmRestartsReminderThroughAutoStartService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // create and startCommand with flags 0 and start id 1 run the code that sets the alarm.
        ServiceController<Reminder24hService> controller = Robolectric.buildService(Reminder24hService.class).create().startCommand(0, 1);
        // Takes the earliest alarm the shadow holds; its operation is fired twice below.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());

        // The alarm's broadcast reaches AutoStartService, which schedules the reminder job while
        // the reminder is on and cancels it when off.
        alarm.operation.send();
        // Idling delivers the broadcast sent by the PendingIntent.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(jobs.getPendingJob(REMINDER_JOB));
        // Only the stored state changes here; the same alarm is sent again to show the job is
        // removed.
        SharedPreferencesControl.setStateReminder(app, false);
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(jobs.getPendingJob(REMINDER_JOB));

        controller.destroy();
        // After destroy the shadow alarm manager holds no alarm.
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());
    }
}
