/*
 * Runs a started, sticky background service that posts a reminder notification with a dictionary
 * word at a fixed period inside a daily time window read from shared preferences. Each start
 * command parses the window, cancels the running timer and subscribes a new interval whose period
 * splits the window evenly over the chosen number of reminders. On each tick, if the current time
 * lies inside the window, a random favorite word, or failing that a random history word, is loaded
 * from Realm and shown in a notification that opens the offline detail screen. startTime and
 * endTime must be parsed before the timer is built, because the period is derived from them once,
 * at subscription.
 */
package com.obderix.javidic.flow.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.TextUtils;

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

public class ReminderService extends Service {
    /**
     * Parsed from "HH:mm" alone, so only the difference between the two is meaningful;
     * getPeriodMillis uses nothing else from them.
     */
    private Date startTime, endTime;
    private RealmWordHelper realmWordHelper;
    private List<Word> wordHistories;
    private List<Word> wordFavorites;
    /**
     * Last word picked by the timer, read by sendNotification to fill the notification and the tap
     * intent.
     */
    private Word word;
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        try {
            // If either string fails to parse, the catch skips both the clear and the new
            // subscription, so any previous timer keeps running, while START_STICKY still asks the
            // system to recreate the service after it is killed.
            startTime = simpleDateFormat.parse(SharedPreferencesControl.getStartTime(getApplicationContext()));
            endTime = simpleDateFormat.parse(SharedPreferencesControl.getEndTime(getApplicationContext()));
            // A later start command replaces the running timer.
            disposables.clear();
            runTimerReminder();
        } catch (ParseException e) {

        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing rather than clearing means any disposable added after destruction is disposed
        // at once.
        if (disposables != null)
            disposables.dispose();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding; the service is driven only through start commands.
        return null;
    }

    private void sendNotification() {
        if (word != null && !TextUtils.isEmpty(word.getWord())) {
            Intent intent = new Intent(getApplicationContext(), DetailOfflineActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra(Contants.NameExtra.WORDOBJECT, (Parcelable) word);
            // A fixed request code with FLAG_UPDATE_CURRENT reuses one pending intent and
            // overwrites its extras, so a tap opens the most recently notified word.
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 30, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            Uri defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            Notification.Builder builder = setNotificationBuilder(word.getWord(), word.getDescWord(), defaultSound, pendingIntent);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // Big text style lets the whole description show when the notification is expanded
                // instead of one truncated line.
                Notification.BigTextStyle style = new Notification.BigTextStyle(builder).bigText(word.getDescWord());
                // The fixed id 1 makes each reminder replace the previous notification rather than
                // stack.
                notificationManager.notify(1, style.build());
            } else {
                notificationManager.notify(1, builder.build());
            }
        }
    }

    private Notification.Builder setNotificationBuilder(String title, String content, Uri defaultSound, PendingIntent pendingIntent) {
        Notification.Builder builder = new Notification.Builder(getApplicationContext())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true)
                .setPriority(Notification.PRIORITY_HIGH)
                .setContentIntent(pendingIntent);

        // Sound and vibration are added only when their preference is on; the pattern waits 100
        // ms, then alternates 1000 ms of vibration and 1000 ms of pause.
        if (SharedPreferencesControl.getStatePronounced(getApplicationContext())) {
            builder.setSound(defaultSound);
        }
        if (SharedPreferencesControl.getStateVibration(getApplicationContext())) {
            builder.setVibrate(new long[]{100, 1000, 1000, 1000, 1000});
        }
        return builder;
    }

    /**
     * Example: 08:00 to 22:00 gives 14 h, or 50,400,000 ms, which over 7 reminders is 7,200,000
     * ms, one every two hours.
     */
    private int getPeriodMillis() {
        int numberReminder = SharedPreferencesControl.getNumberReminder(getApplicationContext());
        long different = endTime.getTime() - startTime.getTime();

        long daysInMilli = (1000 * 60 * 60 * 24);
        long hoursInMilli = (1000 * 60 * 60);
        long minutesInMilli = (1000 * 60);

        // Both times are parsed from "HH:mm" on the same day, so the gap is under a day. An end
        // before the start leaves it negative, and the period below then falls to the 30 min
        // default.
        different = different % daysInMilli;

        long elapsedHours = different / hoursInMilli;
        different = different % hoursInMilli;

        long elapsedMinutes = different / minutesInMilli;

        int inMilliHours = (int) elapsedHours * 60 * 60 * 1000;
        int inMilliMinutes = (int) elapsedMinutes * 60 * 1000;
        // For example, 1 h 30 with 4 reminders gives 1,350,000 ms.
        int partHours = ((inMilliHours + inMilliMinutes) / numberReminder);
        if (partHours <= 0)
            partHours = 1800000; // default 30min
        return partHours;
    }

    /**
     * Sets today's calendars to the stored hour and minute, leaving seconds and milliseconds from
     * when each was created, and accepts now when it lies between them inclusive; a window whose
     * end precedes its start matches no time of day.
     */
    private boolean checkDateTime() {
        boolean startCheck = false;
        Calendar now = Calendar.getInstance();
        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        int[] timeStart = SharedPreferencesControl.getStartTimeToArray(getApplicationContext());
        int[] timeEnd = SharedPreferencesControl.getEndTimeToArray(getApplicationContext());
        start.set(Calendar.HOUR_OF_DAY, timeStart[0]);
        start.set(Calendar.MINUTE, timeStart[1]);
        end.set(Calendar.HOUR_OF_DAY, timeEnd[0]);
        end.set(Calendar.MINUTE, timeEnd[1]);
        if (now.compareTo(start) >= 0 && now.compareTo(end) <= 0)
            startCheck = true;
        return startCheck;
    }

    private void runTimerReminder() {
        if (disposables != null)
            disposables.add(
                    getObservable()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeWith(getObserver())
            );
    }

    private Observable<? extends Long> getObservable() {
        // The first tick comes one minute after subscription, then one per period; the period is
        // fixed at subscription, so changed preferences apply only after the next start command.
        return Observable.interval(60000L, getPeriodMillis(), TimeUnit.MILLISECONDS);
    }

    private DisposableObserver<Long> getObserver() {
        return new DisposableObserver<Long>() {
            @Override
            public void onNext(Long value) {
                if (checkDateTime()) {
                    realmWordHelper = new RealmWordHelper(getApplicationContext());
                    wordHistories = realmWordHelper.getHistory();
                    wordFavorites = realmWordHelper.getFavorite();
                    Word w = new Word();
                    // Favorites take priority, history is sampled only when there are no
                    // favorites, and with neither the fresh empty Word replaces the stored one,
                    // which sendNotification posts only if its text is non-empty.
                    if (wordFavorites.size() > 0)
                        w = wordFavorites.get(UtilRandom.random(0, wordFavorites.size() - 1));
                    else if (wordHistories.size() > 0)
                        w = wordHistories.get(UtilRandom.random(0, wordHistories.size() - 1));
                    if (w != null) {
                        word = w;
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
}
