/*
 * Watches the clipboard from a periodic job and hands copied text to the search overlay. schedule
 * registers the job, onStartJob attaches a ClipboardListener to the system clipboard, and
 * onStopJob detaches it, so copies are seen only while the system keeps the job running. When the
 * copy setting is on and the clip holds text, the listener stores that text as the service word,
 * and showChatHead starts SearchService if overlays may be drawn.
 */
package com.obderix.javidic.flow.service;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import com.obderix.javidic.util.SharedPreferencesControl;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class CopyJobService extends JobService {

    private static final int JOB_ID = 118;
    ClipboardManager clipBoard;
    ClipboardListener clipboardListener;

    public static void schedule(Context context) {

        ComponentName componentName = new ComponentName(context, CopyJobService.class);

        // The job runs only while the device is charging and has some network. It is persisted
        // across reboots and repeats every fifteen minutes.
        JobInfo jobInfo = new JobInfo.Builder(JOB_ID, componentName)
                .setRequiresCharging(true)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setPersisted(true)
                .setPeriodic(AlarmManager.INTERVAL_FIFTEEN_MINUTES)
                .build();

        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(JOB_SCHEDULER_SERVICE);

        // Cancelling first removes any earlier registration under the same ID, so repeated calls
        // leave a single job.
        jobScheduler.cancel(JOB_ID);
        if (jobScheduler.schedule(jobInfo) == JobScheduler.RESULT_SUCCESS) {
            Log.d(CopyJobService.class.getSimpleName(), "Job scheduled");
        } else {
            Log.d(CopyJobService.class.getSimpleName(), "Job scheduling failed");
        }
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        doMyWork();
        // Returning true keeps the job counted as running after this method returns. Nothing here
        // calls jobFinished, so the listener stays attached until onStopJob.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        if (clipBoard != null && clipboardListener != null) {
            clipBoard.removePrimaryClipChangedListener(clipboardListener);
        }
        return false;
    }

    private void doMyWork() {
        clipBoard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Each run registers a new listener and overwrites both fields, so onStopJob removes the
        // one from the latest run.
        clipboardListener = new ClipboardListener();
        clipBoard.addPrimaryClipChangedListener(clipboardListener);
    }

    public static void cancelJob(Context context) {
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        jobScheduler.cancel(JOB_ID);
    }

    class ClipboardListener implements android.content.ClipboardManager.OnPrimaryClipChangedListener {
        @Override
        public void onPrimaryClipChanged() {
            CharSequence charSequence = "";
            if (clipBoard != null && clipBoard.getPrimaryClip() != null) {
                ClipData.Item item = clipBoard.getPrimaryClip().getItemAt(0);
                if (item != null) {
                    // getText can return null for a non-text item. TextUtils.isEmpty treats null
                    // like an empty string, so such clips are ignored.
                    charSequence = item.getText();
                }
            }
            if (!TextUtils.isEmpty(charSequence) && SharedPreferencesControl.getStateCopy(getApplicationContext())) {
                SharedPreferencesControl.setWordService(getApplication(), charSequence.toString());
                showChatHead(getApplicationContext());
            }
        }
    }

    @SuppressLint("NewApi")
    private void showChatHead(Context context) {
        // Settings.canDrawOverlays exists only from Android M, hence the version split and the
        // lint suppression. Up to Lollipop MR1 the service starts without a check; from M it
        // starts only when overlays are allowed, and otherwise nothing happens.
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
