package com.dalterex.base.ui;

import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.app.ui.activity.SplashActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's Application in every Robolectric test (found by its "Test" name): each test starts as a
 * new process does, with a new event bus, no splash screen launched, no live GPS fix taken and the
 * phone's language read anew. These are static, so one test would otherwise hand them on to the
 * next: an event that a thread of a finished test posts to the main looper is dropped with its
 * queue, and the bus then waits for it and delivers no event from a background thread again; a
 * Chinese phone would run as the English phone of an earlier test.
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        try {
            java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            java.lang.reflect.Field phoneLocale = ConfigMgr.class.getDeclaredField("sysDftLocal");
            phoneLocale.setAccessible(true);
            phoneLocale.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        SplashActivity.launched = false;
        config.AppConfig.liveCheckGpsPointList.clear();
        super.onCreate();
    }
}
