/*
 * Fetches and unpacks the dictionary database when it is not yet on the device, then moves on to
 * the dictionary screen. On start it checks the network. When connected, it creates a
 * DownLoadDataPresenter and either asks for storage permissions under request code 1120 or calls
 * processDownAndUnZipFile at once. The permission result starts the download once write access is
 * granted. The presenter reports back through onDownLoadDataError, which shows the retry label, or
 * onDownLoadDataComplete, which clears the first-launch flag and opens DictionaryActivity. A tap
 * on layoutDown starts a fresh attempt.
 */
package com.obderix.javidic.flow.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obderix.javidic.R;
import com.obderix.javidic.animation.Techniques;
import com.obderix.javidic.animation.YoYo;
import com.obderix.javidic.base.BaseActivity;
import com.obderix.javidic.flow.presenter.DownLoadDataPresenter;
import com.obderix.javidic.flow.view.DownLoadDataView;
import com.obderix.javidic.util.PermissionUtils;
import com.obderix.javidic.util.SharedPreferencesControl;
import com.obderix.javidic.util.UtilNetwork;

public class StartAppActivity extends BaseActivity implements View.OnClickListener, DownLoadDataView {

    private TextView tvResultDown;
    /**
     * Null until a connected start or a tap on layoutDown creates it; the permission callbacks do
     * nothing while it is null.
     */
    private DownLoadDataPresenter downLoadDataPresenter;
    private LinearLayout layoutDown;

    @Override
    protected void setContentView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_start_app);
    }

    @Override
    protected void bind() {

    }

    @Override
    protected void initViews() {
        // initView must run first, since initViewCreated uses the views it finds.
        initView();
        initViewCreated();
    }

    @Override
    protected void setListeners(@Nullable Bundle savedInstanceState) {

    }

    private void initView() {
        tvResultDown = findViewById(R.id.tv_result_down);
        layoutDown = findViewById(R.id.layout_down);
    }

    private void initViewCreated() {
        layoutDown.setOnClickListener(this);
        if (tvResultDown != null) {
            // The label flashes over 1500 ms and repeats without end, and only on API 21 and
            // above.
            if (Build.VERSION.SDK_INT >= 21) {
                YoYo.with(Techniques.Flash)
                        .duration(1500)
                        .repeat(Animation.INFINITE)
                        .playOn(tvResultDown);
            }
        }
        // Offline, only a toast is shown and no presenter is made, so the user must tap layoutDown
        // once connected.
        if (UtilNetwork.isConnected(this)) {
            tvResultDown.setVisibility(View.GONE);
            downLoadDataPresenter = new DownLoadDataPresenter(this, this);
            // Only write access is tested, but read and write are both requested in one request
            // with code 1120.
            if (!PermissionUtils.isPermissionGranted(StartAppActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                PermissionUtils.requestPermission(StartAppActivity.this, 1120, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            } else {
                downLoadDataPresenter.processDownAndUnZipFile();
            }
        } else {
            Toast.makeText(this, getResources().getString(R.string.network_not_connect), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_down:
                if (UtilNetwork.isConnected(this)) {
                    // Each tap builds a new presenter and starts the download without checking
                    // storage permission.
                    downLoadDataPresenter = new DownLoadDataPresenter(this, this);
                    downLoadDataPresenter.processDownAndUnZipFile();
                } else {
                    Toast.makeText(this, getResources().getString(R.string.network_not_connect), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onDownLoadDataError() {
        // The label hidden when the download started is shown again to mark the failure.
        tvResultDown.setVisibility(View.VISIBLE);
        Toast.makeText(this, getResources().getString(R.string.download_db_fail), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDownLoadDataComplete() {
        SharedPreferencesControl.setFirstTimeLaunch(this, false);
        Intent intent = new Intent(StartAppActivity.this, DictionaryActivity.class);
        startActivity(intent);
        overridePendingTransition(R.animator.zoom_enter,
                R.animator.zoom_exit);
        finish();
    }

    @Override
    public void onCheckDataComplete(Object object) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Result code 14 with an empty intent is returned to a caller that started this screen for
        // a result.
        setResult(14, new Intent());
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1120:
                // Handled the same way as onRequestPermissionsResult: write access decides whether
                // the download starts or the screen closes.
                if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    if (downLoadDataPresenter != null) {
                        downLoadDataPresenter.processDownAndUnZipFile();
                    }
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1120:
                // The decision reads the current write permission state, not grantResults. When
                // access is denied the screen closes, and when it is granted but no presenter
                // exists nothing happens.
                if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    if (downLoadDataPresenter != null) {
                        downLoadDataPresenter.processDownAndUnZipFile();
                    }
                } else {
                    finish();
                }
                break;
        }
    }

    /**
     * Returns false at the first denied entry and true otherwise, including for an empty array.
     */
    public boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }
}
