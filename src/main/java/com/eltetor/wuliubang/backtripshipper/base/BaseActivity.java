/*
 * Gives every screen a fixed start-up order, an optional shared tool bar, and permission requests
 * answered through callbacks. onCreate calls the subclass hooks. When a hook calls setContentView
 * and a tool bar is wanted, the screen's layout is inflated into the frame of a shared layout and
 * the tool bar's views go to initSetting. requestPermission and onRequestPermissionsResult share
 * the two pending callbacks held in fields, so only the callbacks of the latest request are kept.
 */
package com.eltetor.wuliubang.backtripshipper.base;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.TextView;

import com.eltetor.wuliubang.backtripshipper.R;

/**
 * Runs each screen's hooks in order: initVariables, createPresenter, initViews, initData. A screen
 * that shows the tool bar gets its layout below it and sets it up in initSetting.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Set only when a request goes to the system and read when its answer arrives; a second
     * request made before the first answer replaces them.
     */
    private Runnable mGranted;
    private Runnable mDenied;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initVariables runs before createPresenter, and both run before initViews, so the views
        // can use what they set up; the presenter returned here is not kept by this class.
        initVariables();
        createPresenter();
        initViews(savedInstanceState);
        initData();
    }

    @Override
    public void setContentView(int layoutResID) {
        if (!isShowToolBar()) {
            super.setContentView(layoutResID);
            return;
        }
        super.setContentView(R.layout.activity_base);
        // The screen's layout becomes a child of the fl_content frame, below the tool bar, instead
        // of replacing the whole content view.
        getLayoutInflater().inflate(layoutResID, findViewById(R.id.fl_content));
        initSetting(findViewById(R.id.toolbar), findViewById(R.id.tv_title),
                findViewById(R.id.btn_toolbar));
    }

    protected abstract boolean isShowToolBar();

    protected abstract void initSetting(Toolbar mToolbar, TextView mTvTitle, Button mButton);

    protected abstract void initVariables();

    protected abstract BasePresenter createPresenter();

    protected abstract void initViews(Bundle savedInstanceState);

    protected abstract void initData();

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * Runs granted at once when the permission is held, else asks for it and runs granted or
     * denied with the answer.
     */
    public void requestPermission(int requestCode, String permission, Runnable granted, Runnable denied) {
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            granted.run();
            return;
        }
        mGranted = granted;
        mDenied = denied;
        ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, since requestPermission asks for one permission; an
        // empty result, which the system gives when the request is cut short, counts as denied.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            mGranted.run();
        } else if (mDenied != null) {
            mDenied.run();
        }
    }
}
