/*
 * Opens the search overlay when another app sends the custom user-action broadcast, which may
 * carry a word to look up. The receiver stores that word for SearchService, sets the flag that the
 * search window should open, and starts SearchService if overlays may be drawn.
 */
package com.obderix.javidic.flow.service;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

import com.obderix.javidic.util.SharedPreferencesControl;

public class LinkAppBroadcastService extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {

        if (intent.getAction().equals("com.awabe.japanesedict.USER_ACTION")) {


            final Bundle extras = intent.getExtras();
            // There are three cases. Extras with the word key store its value; extras without that
            // key keep the previously stored word; no extras at all store an empty string.
            if (extras != null) {
                if(extras.containsKey("AWABE_WORD")) {
                    SharedPreferencesControl.setWordService(context, extras.getString("AWABE_WORD"));
                }
            } else {
                SharedPreferencesControl.setWordService(context, "");
            }
            SharedPreferencesControl.setOpenSearchWindows(context, true);
            showChatHead(context);
        }
    }

    @SuppressLint("NewApi")
    private void showChatHead(Context context) {
        // canDrawOverlays exists only from Android M, hence the version split and the lint
        // suppression. Below M the service starts without any check.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            Intent myService = new Intent(context, SearchService.class);
            myService.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ContextCompat.startForegroundService(context, myService);
        } else {
            if (Settings.canDrawOverlays(context)) {
                Intent myService = new Intent(context, SearchService.class);
                myService.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ContextCompat.startForegroundService(context, myService);
            }
        }
    }
}
