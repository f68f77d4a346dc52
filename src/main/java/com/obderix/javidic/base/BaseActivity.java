/*
 * Gives activities a fixed creation sequence: onCreate calls the abstract hooks setContentView,
 * initViews, setListeners and bind in that order. The status bar is recolored between setting the
 * content and setting up views. Subclasses supply the four hooks.
 */
package com.obderix.javidic.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.obderix.javidic.R;
import com.obderix.javidic.util.Utils;

public abstract class BaseActivity extends AppCompatActivity {

    protected BaseActivity() {}

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
        Utils.changeSystemStatusBarColor(R.color.colorPrimaryDark,this);
        initViews();
        // Only setListeners receives the saved state, which is null on a first launch.
        setListeners(savedInstanceState);
        bind();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    protected abstract void setContentView();

    protected abstract void initViews();

    protected abstract void setListeners(@Nullable Bundle savedInstanceState);

    protected abstract void bind();

    private void showToast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_LONG).show();
    }
}
