package com.dalterex.base.ui;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.dalterex.app.core.fw.db.ParamStore;

import com.xiaojinzi.component.Component;

import container.AppContainer;

/**
 * The app's Application: an app-wide main-thread handler and the "SDK started" flag. The SDK
 * modules themselves are started by startup.StartupTask once the user has agreed to the policy.
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    public final Handler handler = new Handler(Looper.getMainLooper());

    /** Set by the splash screen once it has started the SDK. */
    public boolean sdkStarted = false;

    public static MyApplication getInstance() {
        return instance;
    }

    /** Recording the phone's position is allowed once the user has agreed to the privacy policy. */
    public boolean isTrackingAllowed() {
        return ParamStore.get("APP_POLICY_AGREE_tagboolean", false);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppContainer.getInstance().app = this;
        ParamStore.init(this, getPackageName() + "_dalterex_params");
        Component.registerModules("app", "modweb", "modzxingscan", "modbaidumap");
    }

    @Override
    public void startActivity(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        super.startActivity(intent);
    }
}
