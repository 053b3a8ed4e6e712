/*
 * Runs each screen's start-up steps in a fixed order from onCreate and offers shared helpers.
 * These are a main-thread handler for toasts and delayed work, a lazily created loading dialog
 * with an optional timeout, status-bar styling and orientation checks. onDestroy clears the
 * handler and dismisses the dialog, so work posted through the handler does not run after the
 * screen is gone.
 */
package com.dalterex.base.ui.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowInsetsControllerCompat;

import dialog.LoadingDialog;

/**
 * Base of the app's screens. Template: initParams(the intent's extras) and initData(Bundle) →
 * setContent() (the layout of getLayoutId(), when there is one) → initView() → initListener() →
 * initData(). Screens that set their content in onCreate themselves keep getLayoutId() at 0.
 */
public class BaseActivity extends AppCompatActivity {

    /** Whether storage permission was already asked for at start-up. */
    public static boolean isInitGrantStoragePermission;

    /**
     * Simple name of the runtime subclass, so each screen gets its own tag.
     */
    public final String TAG = getClass().getSimpleName();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    public LoadingDialog loadingDialog;
    /**
     * A single Runnable instance, so removeCallbacks cancels exactly this timeout.
     */
    private final Runnable loadingTimeout = this::hideLoading;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Either step returning false finishes the screen before any content is set;
        // initData(Bundle) is not called when initParams has already returned false.
        if (!initParams(getIntent().getExtras()) || !initData(savedInstanceState)) {
            finish();
            return;
        }
        // When setContent returns false, initView, initListener and initData() are skipped too, so
        // a screen that sets its own content runs its own setup.
        if (setContent()) {
            initView();
            initListener();
            initData();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops pending toasts, delayed runnables and the loading timeout before the screen is
        // torn down.
        mainHandler.removeCallbacksAndMessages(null);
        hideLoading();
        super.onDestroy();
    }

    // --- template

    public int getLayoutId() {
        return 0;
    }

    /** Sets the screen's content; false when the screen sets it itself. */
    protected boolean setContent() {
        // Zero or a negative value means there is no layout to inflate.
        if (getLayoutId() <= 0) {
            return false;
        }
        setContentView(getLayoutId());
        return true;
    }

    public boolean initParams(@Nullable Bundle extras) {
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
        // A color of 0 keeps the theme's status-bar colour; the icon appearance is set either way.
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

    /**
     * Zero or less shows the dialog with no timeout. Each call cancels the previous timeout first,
     * so showLoading(10) followed by showLoading(0) leaves the dialog up until hideLoading.
     */
    public void showLoading(int timeoutSeconds) {
        // No dialog is shown for a finishing or destroyed screen.
        if (isActivityDestroyed()) {
            return;
        }
        if (loadingDialog == null) {
            // Created on first use and reused by later calls.
            loadingDialog = LoadingDialog.create(this, "", false);
        }
        loadingDialog.show();
        mainHandler.removeCallbacks(loadingTimeout);
        if (timeoutSeconds > 0) {
            // Converts seconds to milliseconds in long arithmetic; for example 15 gives 15000.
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

    public void showLongToast(int resId) {
        // Toasts go through runOnMain, so these helpers can be called from a worker thread.
        runOnMain(() -> Toast.makeText(this, resId, Toast.LENGTH_LONG).show());
    }

    public void showToastMessage(String message) {
        runOnMain(() -> Toast.makeText(this, message, Toast.LENGTH_SHORT).show());
    }

    public void runOnMain(Runnable runnable) {
        // On the main thread the runnable runs at once, inside the caller; from any other thread
        // it is queued and runs later.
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
        // True from finish() onwards, not only after onDestroy.
        return isFinishing() || isDestroyed();
    }

    public boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public boolean isPortrait() {
        return !isLandscape();
    }

        public void switchToPortrait() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public void closePage() {
        finish();
    }

    public Context getContext() {
        return this;
    }

    /** Back button of the title bar (android:onClick). */
    public void onActionBack(View v) {
        // Goes through the back dispatcher, so registered back callbacks run before the default
        // finish.
        getOnBackPressedDispatcher().onBackPressed();
    }
}
