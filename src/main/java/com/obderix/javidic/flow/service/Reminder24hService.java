package com.obderix.javidic.flow.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

/**
 * Below O, restarts the day's reminders every 24 hours: a daily repeating alarm sends the broadcast
 * that AutoStartService receives. The alarm is cancelled when the service stops.
 */
public class Reminder24hService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // The same PendingIntent replaces the alarm set by an earlier start.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
                AlarmManager.INTERVAL_DAY, getReminderIntent());
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager.cancel(getReminderIntent());
        super.onDestroy();
    }

    private PendingIntent getReminderIntent() {
        return PendingIntent.getBroadcast(this, 0, new Intent(this, AutoStartService.class), 0);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
