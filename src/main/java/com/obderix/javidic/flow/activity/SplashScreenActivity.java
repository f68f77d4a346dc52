/*
 * Decides where the app goes on launch. While setting the layout it applies the first-open
 * language, starts the background copy work, starts the link broadcast service and marks the app
 * as running in preferences. One second later checkData tests on an IO thread whether the
 * dictionary database file exists. On the main thread it then opens DictionaryActivity when the
 * file exists, or StartAppActivity when it does not or the check fails, and the splash activity
 * finishes in each case.
 */
package com.obderix.javidic.flow.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.Window;

import com.obderix.javidic.R;
import com.obderix.javidic.awabeapp.UtilLanguage;
import com.obderix.javidic.base.BaseActivity;
import com.obderix.javidic.flow.service.CopyJobService;
import com.obderix.javidic.flow.service.CopySearch;
import com.obderix.javidic.flow.service.LinkAppBroadcastService;
import com.obderix.javidic.util.SharedPreferencesControl;
import com.obderix.javidic.util.Utils;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class SplashScreenActivity extends BaseActivity {

    @Override
    protected void setContentView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.splash_screen);
        UtilLanguage.setLangCodeFirstOpenApp(this);
        startServiceCopy();
        Utils.startBroadcastService(this, LinkAppBroadcastService.class);
        SharedPreferencesControl.setIsRunningApp(this, true);
        // A Handler built with no Looper posts to the thread that creates it, here the main
        // thread, so checkData starts on the main thread 1000 ms later.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                checkData();

            }
        }, 1000);

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void bind() {

    }

    @Override
    protected void setListeners(@Nullable Bundle savedInstanceState) {

    }

    private void showHome() {
        Intent intent = new Intent(SplashScreenActivity.this, DictionaryActivity.class);
        startActivity(intent);
        overridePendingTransition(R.animator.zoom_enter,
                R.animator.zoom_exit);
        finish();
    }

    @SuppressLint("CheckResult")
    private void checkData() {
        Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            try {
                // The file name is appended with no separator added, so the directory from
                // Utils.getPath must already end in one.
                File file = new File(Utils.getPath(SplashScreenActivity.this) + "javi_dict.db");
                if (file.exists()) {
                    if (!emitter.isDisposed()) {
                        emitter.onNext(true);
                        emitter.onComplete();
                    }
                } else {
                    if (!emitter.isDisposed()) {
                        emitter.onNext(false);
                        emitter.onComplete();
                    }
                }
            } catch (Exception ex) {
                // Any failure while checking, such as an exception from Utils.getPath, is emitted
                // as false rather than as an error, so the user is sent to StartAppActivity.
                if (!emitter.isDisposed()) {
                    emitter.onNext(false);
                    emitter.onComplete();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        showHome();
                    } else {
                        startActivity(new Intent(this, StartAppActivity.class));
                        overridePendingTransition(R.animator.zoom_enter, R.animator.zoom_exit);
                        finish();
                    }
                }, throwable -> {
                    // Any error that reaches the subscriber also leads to StartAppActivity, so
                    // both outcomes close the splash screen.
                    startActivity(new Intent(this, StartAppActivity.class));
                    overridePendingTransition(R.animator.zoom_enter, R.animator.zoom_exit);
                    finish();
                });
    }

    private void startServiceCopy() {
        // The copy state flag is set to true before the work starts. From API 26 the copy runs as
        // a scheduled job. Below API 26 a running CopySearch service is stopped first, so that
        // startService begins a fresh run.
        SharedPreferencesControl.setStateCopy(getApplication(), true);
        if (Build.VERSION.SDK_INT >= 26) {
            CopyJobService.schedule(this);
        } else {
            if (Utils.IsMyServiceRunning(this, CopySearch.class)) {
                getApplication().stopService(new Intent(this, CopySearch.class));
            }
            startService(new Intent(this, CopySearch.class));
        }
    }
}
