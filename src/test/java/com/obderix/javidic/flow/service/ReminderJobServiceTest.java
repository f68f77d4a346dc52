/*
 * Checks that the reminder job posts a favorite word only inside the stored time window, and that
 * tapping it opens that word. RxJava's io and computation schedulers are replaced by one
 * TestScheduler, so the job's timer runs on virtual time. The default time zone is shifted so
 * local time is about noon. Two windows that leave out noon post nothing, and an all-day window
 * posts exactly one notification for one of the two saved favorites. Its content intent opens
 * DetailOfflineActivity on that word. The @After method undoes the scheduler and zone changes.
 */
package com.obderix.javidic.flow.service;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.obderix.javidic.R;
import com.obderix.javidic.TestData;
import com.obderix.javidic.database.RealmWordHelper;
import com.obderix.javidic.flow.activity.DetailOfflineActivity;
import com.obderix.javidic.flow.entities.Word;
import com.obderix.javidic.util.SharedPreferencesControl;
import com.obderix.javidic.util.WordSaveTypes;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReminderJobServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    /**
     * The one virtual clock behind both replaced schedulers; only advanceTimeBy moves it.
     */
    private final TestScheduler clock = new TestScheduler();
    /**
     * The zone in force before the test, put back in reset.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void reset() {
        // Restores RxJava's default scheduler handlers so later tests run on real schedulers.
        RxJavaPlugins.reset();
        TimeZone.setDefault(zone);
    }

    private void saveFavorite(String id, String text, String mean) {
        Word word = new Word();
        word.setId(id);
        word.setWord(text);
        word.setMeanWord(mean);
        // The description is set to the same text as the meaning.
        word.setDescWord(mean);
        new RealmWordHelper(app).createOrUpdateWord(word, WordSaveTypes.FAVORITE);
    }

    /** Runs the reminder job for a minute of its timer with the given time window. */
    private void runJob(int startHour, int endHour, int endMinute) {
        // Both windows start on the hour; only the end minute can vary.
        SharedPreferencesControl.setStartTime(app, startHour, 0);
        SharedPreferencesControl.setEndTime(app, endHour, endMinute);
        ReminderJobService job = Robolectric.buildService(ReminderJobService.class).create().get();
        // The job is called directly with no JobParameters; nothing here goes through
        // JobScheduler.
        job.onStartJob(null);
        // 61 virtual seconds is just past one minute, so work timed at the one-minute mark runs.
        clock.advanceTimeBy(61, TimeUnit.SECONDS);
        // Idling then runs anything the job posted to the main looper before the notifications are
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        // Stopping each run keeps its timer from firing again in the next run.
        job.onStopJob(null);
    }

    @Test
    public void postsFavoriteInsideTimeWindowOnlyAndOpensIt() throws Exception {
        TestData.installDictionary(app);
        // The handlers are set before any job is created, so the job's timers pick up the virtual
        // clock.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> clock);
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        saveFavorite("2", "日本語", "tiếng Nhật");
        saveFavorite("10", "猫", "con mèo");

        // A zone where it is now about noon, so that the windows below hold at any time of day.
        long sinceMidnightUtc = System.currentTimeMillis() % TimeUnit.DAYS.toMillis(1);
        // The raw offset is 12 hours minus the time since UTC midnight. At 03:00 UTC it is +9 h,
        // and at 20:00 UTC it is −8 h; both give 12:00 local time. The windows 1–11 and 13–23 then
        // leave noon out by an hour, and 0:00–23:59 takes it in.
        TimeZone.setDefault(new SimpleTimeZone((int) (TimeUnit.HOURS.toMillis(12) - sinceMidnightUtc), "noon"));
        runJob(1, 11, 0);
        runJob(13, 23, 0);
        // The first two runs posted nothing, since noon is outside both windows.
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());

        runJob(0, 23, 59);
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        assertEquals(1, posted.size());
        String title = posted.get(0).extras.getString(Notification.EXTRA_TITLE);
        // Either favorite may be picked, so the title is only checked to be one of the two.
        assertTrue(title, Arrays.asList("日本語", "猫").contains(title));

        // Sending the content intent starts the activity that is read back as the next started
        // activity.
        posted.get(0).contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(DetailOfflineActivity.class.getName(), opened.getComponent().getClassName());
        DetailOfflineActivity detail = Robolectric.buildActivity(DetailOfflineActivity.class, opened).setup().get();
        // The detail screen built from that intent must show the same word as the notification's
        // title.
        assertEquals(title, ((TextView) detail.findViewById(R.id.tvInfoWord)).getText().toString());
    }
}
