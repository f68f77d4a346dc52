/*
 * Restarts the reminder from a broadcast. It first tears down any running reminder: the scheduled
 * job on Android O and later, or the started service below O. Then setServiceReminder brings the
 * reminder back only if the reminder setting is on, so with the setting off the reminder stays
 * stopped.
 */
package com.obderix.javidic.flow.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.obderix.javidic.util.SharedPreferencesControl;
import com.obderix.javidic.util.Utils;

public class AutoStartService extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ReminderJobService.cancelJob(context);
        } else {
            if (Utils.IsMyServiceRunning(context, ReminderService.class)) {
                Intent stopIntent = new Intent(context, ReminderService.class);
                context.stopService(stopIntent);
            }
        }
        // Runs after the teardown so that the new reminder starts fresh instead of joining the old
        // one.
        setServiceReminder(context);
    }

    private void setServiceReminder(Context context) {
        if (SharedPreferencesControl.getStateReminder(context)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ReminderJobService.schedule(context);
            } else {
                Intent intent = new Intent(context, ReminderService.class);
                context.startService(intent);
            }
        }
    }
}
