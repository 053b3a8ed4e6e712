package com.dalterex.base.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowInsetsControllerCompat;

/**
 * Base of the app's screens. Template: initParams(Bundle) and initData(Bundle) → setContentView(
 * getLayoutId()) when it is a layout → initView() → initListener() → initData(). Screens that set
 * their content in onCreate themselves keep getLayoutId() at 0.
 */
public class BaseActivity extends AppCompatActivity {

    public final String TAG = getClass().getSimpleName();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ProgressDialog loadingDialog;
    private final Runnable loadingTimeout = this::hideLoading;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!initParams(savedInstanceState) || !initData(savedInstanceState)) {
            finish();
            return;
        }
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
            initView();
            initListener();
            initData();
        }
    }

    @Override
    protected void onDestroy() {
        mainHandler.removeCallbacksAndMessages(null);
        hideLoading();
        super.onDestroy();
    }

    // --- template

    public int getLayoutId() {
        return 0;
    }

    public boolean initParams(@Nullable Bundle savedInstanceState) {
        return true;
    }

    public boolean initData(@Nullable Bundle savedInstanceState) {
        return true;
    }

    public void initView() {
    }

    public void initListener() {
    }

    public void initData() {
    }

    public String getTitleText() {
        return getTitle() == null ? "" : getTitle().toString();
    }

    // --- status bar: color (0 keeps the theme's) and dark icons on a light bar

    public void setStatusBarStyle(int color, boolean blackText) {
        if (color != 0) {
            getWindow().setStatusBarColor(color);
        }
        new WindowInsetsControllerCompat(getWindow(), getWindow().getDecorView())
                .setAppearanceLightStatusBars(blackText);
    }

    // --- loading, hidden again after timeoutSeconds

    public void showLoading() {
        showLoading(0);
    }

    public void showLoading(int timeoutSeconds) {
        if (isActivityDestroyed()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
        mainHandler.removeCallbacks(loadingTimeout);
        if (timeoutSeconds > 0) {
            mainHandler.postDelayed(loadingTimeout, timeoutSeconds * 1000L);
        }
    }

    public void hideLoading() {
        mainHandler.removeCallbacks(loadingTimeout);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    // --- toasts and threads

    public void showToast(int resId) {
        showToastMessage(getString(resId));
    }

    public void showToastMessage(String message) {
        runOnMain(() -> Toast.makeText(this, message, Toast.LENGTH_SHORT).show());
    }

    public void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }

    public boolean isActivityDestroyed() {
        return isFinishing() || isDestroyed();
    }

    public void closePage() {
        finish();
    }

    public Context getContext() {
        return this;
    }

    /** Back button of the title bar (android:onClick). */
    public void onActionBack(View v) {
        getOnBackPressedDispatcher().onBackPressed();
    }
}
