/*
 * Posts word-review notifications at an even pace within a daily time window. schedule registers a
 * one-shot job that the system must run within 60 s. onStartJob parses the stored start and end
 * times and starts an Rx interval timer, whose period getPeriodMillis derives from that range and
 * the reminder count. On each tick inside the window checked by checkDateTime, the observer picks
 * a random favorite word, or a random history word when there are no favorites, and
 * sendNotification posts it. onStopJob disposes the timer, which also happens when cancelJob stops
 * a running job.
 */
package com.obderix.javidic.flow.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.obderix.javidic.R;
import com.obderix.javidic.database.RealmWordHelper;
import com.obderix.javidic.flow.activity.DetailOfflineActivity;
import com.obderix.javidic.flow.entities.Word;
import com.obderix.javidic.util.Contants;
import com.obderix.javidic.util.SharedPreferencesControl;
import com.obderix.javidic.util.UtilRandom;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class ReminderJobService extends JobService {

    private static final int JOB_ID = 165;
    /**
     * Parsing hour and minute only places both values on the same fixed day, so their difference
     * stays under 24 hours.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
    /**
     * Set by doMyWork and read by getPeriodMillis, so they must be parsed before the timer is
     * built.
     */
    private Date startTime, endTime;
    private List<Word> wordHistories, wordFavorites;
    private RealmWordHelper realmWordHelper;
    /**
     * The latest word picked by a tick; sendNotification reads it and puts it into the tap intent.
     */
    private Word word;
    /**
     * A single fixed ID, so each reminder replaces the previous notification instead of stacking.
     */
    final int NOTIFY_ID = 118;
    private NotificationManager notifManager;

    /**
     * Holds the timer subscription so that onStopJob can end it.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public static void schedule(Context context) {

        ComponentName componentName = new ComponentName(context, ReminderJobService.class);

        // The override deadline makes the system run the job within 60 s even if the charging and
        // network constraints are not met. The job is persisted across reboots.
        JobInfo jobInfo = new JobInfo.Builder(JOB_ID, componentName)
                .setRequiresCharging(true)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setPersisted(true)
                .setOverrideDeadline(60000)
                .build();

        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(JOB_SCHEDULER_SERVICE);

        // Cancelling first ends any running instance, whose onStopJob disposes its timer, before
        // the new job is registered.
        jobScheduler.cancel(JOB_ID);
        if (jobScheduler.schedule(jobInfo) == JobScheduler.RESULT_SUCCESS) {
            Log.d(ReminderJobService.class.getSimpleName(), "Job scheduled");
        } else {
            Log.d(ReminderJobService.class.getSimpleName(), "Job scheduling failed");
        }
    }

    public static void cancelJob(Context context) {
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        jobScheduler.cancel(JOB_ID);
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        doMyWork();
        // True keeps the job running after this method returns. Nothing here calls jobFinished, so
        // the timer runs until the system calls onStopJob.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        Log.d(ReminderJobService.class.getSimpleName(), "Job stop");
        disposables.dispose();
        // False asks the scheduler not to retry this job.
        return false;
    }

    private void doMyWork() {
        // Both times must parse before runTimerReminder is called. If either parse fails, no timer
        // starts and nothing is ever posted.
        try {
            startTime = simpleDateFormat.parse(SharedPreferencesControl.getStartTime(getApplicationContext()));
            endTime = simpleDateFormat.parse(SharedPreferencesControl.getEndTime(getApplicationContext()));
            runTimerReminder();
        } catch (ParseException e) {
        }
    }

    private void runTimerReminder() {
        // The observer runs on the main thread, so the Realm reads and the notification posting
        // happen there. The period is read once here, so changed settings apply only after the job
        // restarts.
        disposables.add(getObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(getObserver()));
    }

    private Observable<? extends Long> getObservable() {
        // The first tick comes after 60 s, then one every getPeriodMillis() ms. Example: 08:00–20:00
        // with 6 reminders gives 7,200,000 ms (2 h).
        return Observable.interval(60000, getPeriodMillis(), TimeUnit.MILLISECONDS);
    }

    private DisposableObserver<Long> getObserver() {

        return new DisposableObserver<Long>() {

            @Override
            public void onNext(Long aLong) {
                // Ticks outside the window are skipped, but the timer keeps running, so reminders
                // resume when the window comes round again.
                if (checkDateTime()) {
                    // A new helper is created on each tick, so the word lists reflect the database
                    // at that moment.
                    realmWordHelper = new RealmWordHelper(getApplicationContext());
                    wordHistories = realmWordHelper.getHistory();
                    wordFavorites = realmWordHelper.getFavorite();

                    Word word = new Word();
                    // Favorites take priority, and history is used only when there are none. With
                    // both lists empty, the blank new Word replaces the field, and
                    // sendNotification posts only if its text is non-empty.
                    if (wordFavorites.size() > 0) {
                        int index = UtilRandom.random(0, wordFavorites.size() - 1);
                        word = wordFavorites.get(index);
                    } else if (wordHistories.size() > 0) {
                        int index = UtilRandom.random(0, wordHistories.size() - 1);
                        word = wordHistories.get(index);
                    }
                    if (word != null) {
                        ReminderJobService.this.word = word;
                    }
                    sendNotification();
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        };
    }

    private void sendNotification() {
        if (word != null && !TextUtils.isEmpty(word.getWord())) {
            Intent intent = new Intent(getApplicationContext(), DetailOfflineActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(Contants.NameExtra.WORDOBJECT, (Parcelable) word);
            int requestCode = 30;
            // The fixed request code and FLAG_UPDATE_CURRENT make each reminder update the same
            // pending intent, so tapping the notification opens the latest word.
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // From O a builder tied to a notification channel is used. Below O the framework
            // builder is used, and build() exists only from Jelly Bean.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.notify(NOTIFY_ID, setNotificationCompatBuilder(word.getWord(), word.getDescWord(), alarmSound, pendingIntent).build());
            } else {
                Notification.Builder builderNotification = setNotificationBuilder(word.getWord(), word.getDescWord(), alarmSound, pendingIntent);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    notificationManager.notify(NOTIFY_ID, builderNotification.build());
                }
            }
        }
    }

    private Notification.Builder setNotificationBuilder(String title, String text, Uri alarmSound, PendingIntent pendingIntent) {
        Notification.Builder builderNotification = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            builderNotification = new Notification.Builder(getApplicationContext())
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(title)
                    .setContentText(text)
                    .setAutoCancel(true)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setContentIntent(pendingIntent);
        }
        // Sound and vibration follow the stored pronounce and vibration states, which are read
        // fresh for each notification.
        if (SharedPreferencesControl.getStatePronounced(getApplicationContext())) {
            builderNotification.setSound(alarmSound);
        }
        if (SharedPreferencesControl.getStateVibration(getApplicationContext())) {
            builderNotification.setVibrate(new long[]{100, 1000, 1000, 1000, 1000});
        }
        return builderNotification;
    }

    private NotificationCompat.Builder setNotificationCompatBuilder(String title, String text, Uri alarmSound, PendingIntent pendingIntent) {
        NotificationCompat.Builder builderNotification = null;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            if (notifManager == null) {
                notifManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            }
            String NOTIFICATION_CHANNEL_ID = "com_awabe_dicitonary_korean_reminder_word";
            NotificationChannel channel = notifManager.getNotificationChannel(NOTIFICATION_CHANNEL_ID);
            // The channel is created only the first time it is missing. Once it exists, the system
            // keeps its importance and vibration pattern, and later calls reuse it.
            if (channel == null) {
                channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Reminder Word", NotificationManager.IMPORTANCE_HIGH);
                channel.setDescription("Reminder Word");
                channel.enableVibration(true);
                channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                notifManager.createNotificationChannel(channel);
            }
            builderNotification = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
            builderNotification.setContentTitle(title)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentText(text)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setTicker(text);
        }
        if (SharedPreferencesControl.getStatePronounced(getApplicationContext())) {
            builderNotification.setSound(alarmSound);
        }
        if (SharedPreferencesControl.getStateVibration(getApplicationContext())) {
            builderNotification.setVibrate(new long[]{100, 1000, 1000, 1000, 1000});
        }
        return builderNotification;
    }

    // Interval in ms between reminders, spread over the configured time range; 30 minutes as fallback
    private int getPeriodMillis() {
        int numberReminder = SharedPreferencesControl.getNumberReminder(getApplicationContext());
        long difference = endTime.getTime() - startTime.getTime();
        // Because both times lie on one day, days is 0 here and hours and minutes carry the whole
        // difference. For example, 20:00 to 08:00 gives -12 h and 0 min, so the result is negative
        // and the fallback applies.
        int days = (int) (difference / (1000 * 60 * 60 * 24));
        int hours = (int) ((difference - (1000 * 60 * 60 * 24 * days)) / (1000 * 60 * 60));
        int minutes = (int) ((difference - (1000 * 60 * 60 * hours)) / (1000 * 60));
        int result;
        // Requires a non-zero reminder count. The whole range is spread, e.g. 1 h 45 with 3
        // reminders gives 2,100,000 ms (35 min), and a 45-minute range with 3 gives 900,000 ms.
        result = ((hours * 60 + minutes) * 60 * 1000) / numberReminder;
        if (result <= 0) {
            // Fallback for an empty or negative range.
            result = 30 * 60 * 1000;
        }
        return result;
    }

    /**
     * Returns true when the current time lies between today's start and end times, both ends
     * included. Seconds and milliseconds are not cleared and so follow the current moment, which
     * makes the check work per minute. For example, a 08:00–20:00 window admits 20:00:45 but not
     * 20:01. A window that crosses midnight, with its end before its start, never matches.
     */
    private boolean checkDateTime() {
        boolean result = false;
        Calendar date = Calendar.getInstance();
        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        int[] timeStart = SharedPreferencesControl.getStartTimeToArray(getApplicationContext());
        int[] timeEnd = SharedPreferencesControl.getEndTimeToArray(getApplicationContext());
        start.set(Calendar.HOUR_OF_DAY, timeStart[0]);
        start.set(Calendar.MINUTE, timeStart[1]);
        end.set(Calendar.HOUR_OF_DAY, timeEnd[0]);
        end.set(Calendar.MINUTE, timeEnd[1]);
        if (date.compareTo(start) >= 0 && date.compareTo(end) <= 0) {
            result = true;
        }
        return result;
    }
}
