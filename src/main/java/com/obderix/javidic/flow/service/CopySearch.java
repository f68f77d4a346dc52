/*
 * A started service that watches the clipboard for as long as it runs: onStartCommand attaches one
 * ClipboardListener and onDestroy detaches it. When text is copied and the copy setting is on, the
 * listener does one of two things. If overlays are not allowed, it sends the user to the system
 * overlay-permission screen. Otherwise it stores the text as the service word and starts
 * SearchService.
 */
package com.obderix.javidic.flow.service;

import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.obderix.javidic.util.SharedPreferencesControl;

public class CopySearch extends Service {
    ClipboardManager clipBoard;
    ClipboardListener clipboardListener;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        clipBoard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // A later start command keeps the listener already added.
        if (clipboardListener == null) {
            clipboardListener = new ClipboardListener();
            clipBoard.addPrimaryClipChangedListener(clipboardListener);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // Both null checks cover a destroy that arrives before any start command.
        if (clipBoard != null && clipboardListener != null) {
            clipBoard.removePrimaryClipChangedListener(clipboardListener);
        }
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service can only be started.
        return null;
    }

    class ClipboardListener implements android.content.ClipboardManager.OnPrimaryClipChangedListener {
        @Override
        public void onPrimaryClipChanged() {
            CharSequence charSequence = "";
            if (clipBoard != null && clipBoard.getPrimaryClip() != null) {
                ClipData.Item item = clipBoard.getPrimaryClip().getItemAt(0);
                if (item != null) {
                    charSequence = item.getText();
                }
            }
            if (!TextUtils.isEmpty(charSequence) && SharedPreferencesControl.getStateCopy(getApplicationContext())) {
                // The overlay permission exists only from Android M, so older versions go straight
                // to the search branch. Without the permission the copied text is dropped rather
                // than stored, and the settings screen opens instead. NEW_TASK is needed because a
                // service has no activity task.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(getApplicationContext())) {
                    Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    SharedPreferencesControl.setWordService(getApplication(), charSequence.toString());
                    Intent intent = new Intent();
                    intent.setClass(getApplicationContext(), SearchService.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startService(intent);
                }
            }
        }
    }
}
