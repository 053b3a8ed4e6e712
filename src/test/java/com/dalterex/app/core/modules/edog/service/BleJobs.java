package com.dalterex.app.core.modules.edog.service;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.camera.service.CameraService;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import fakedev.ble.BleAir;

/** Test support: the SDK started with Bluetooth on, no saved device and no peripheral in range; blocking BLE jobs run off the main thread. */
public final class BleJobs {

    private BleJobs() {
    }

    public static void startSdk() {
        DalterexSDK.start(RuntimeEnvironment.getApplication(), AppMode.gkugo);
        DalterexSDK.getModule(CameraService.class).deviceDeleteAll();
        StorageMgr.reInitGlobalPath(RuntimeEnvironment.getApplication());
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BleAir.clear();
    }

    /** Runs a blocking job on a worker thread while the main looper (where BLE callbacks arrive) keeps running. */
    public static <T> T run(Callable<T> job) throws Exception {
        FutureTask<T> task = new FutureTask<>(job);
        new Thread(task).start();
        long end = System.currentTimeMillis() + 60000;
        while (!task.isDone() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(2);
        }
        return task.get(1, TimeUnit.SECONDS);
    }

    /** Keeps the main looper running until the condition holds (at most 30 s). */
    public static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(2);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not met in time");
        }
    }
}
