/*
 * Restarts background work from a broadcast. Below Android O it always stops and restarts
 * Reminder24hService. Then, if the reminder setting is on, it schedules the reminder job on O and
 * later, or restarts the reminder service below O. With the setting off, nothing reminder-related
 * is cancelled here.
 */
package com.obderix.javidic.flow.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.obderix.javidic.util.SharedPreferencesControl;
import com.obderix.javidic.util.Utils;

public class AutoStartUp extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Stopping a running instance before calling startService makes the service go through
            // destroy and create again, rather than only receiving another start command.
            if (Utils.IsMyServiceRunning(context, Reminder24hService.class)) {
                Intent stopIntent = new Intent(context, Reminder24hService.class);
                context.stopService(stopIntent);
            }
            Intent newIntent = new Intent(context, Reminder24hService.class);
            context.startService(newIntent);
        }
        setServiceReminder(context);
    }

    private void setServiceReminder(Context context) {
        if (SharedPreferencesControl.getStateReminder(context)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ReminderJobService.schedule(context);
            } else {
                if (Utils.IsMyServiceRunning(context, ReminderService.class)) {
                    Intent stopIntent = new Intent(context, ReminderService.class);
                    context.stopService(stopIntent);
                }
                Intent intent = new Intent(context, ReminderService.class);
                context.startService(intent);
            }
        }
    }
}
