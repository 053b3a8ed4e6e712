// Stand-in for FastBle's BleManager (com.clj.fastble, not served by a registry): the calls the app
// makes, over the fake peripherals in fakedev.ble.BleAir instead of a radio. The adapter on/off
// state is Android's (Robolectric's shadow). Every callback is delivered on the main looper.
package com.clj.fastble;

import android.annotation.SuppressLint;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleReadCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.OtherException;
import com.clj.fastble.exception.TimeoutException;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import fakedev.ble.BleAir;
import fakedev.ble.FakePeripheral;

public class BleManager {

    private static final int DEFAULT_MTU = 23;
    private static final long SCAN_POLL_MS = 200;

    private static final BleManager INSTANCE = new BleManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Link> links = new ConcurrentHashMap<>();
    private Application context;
    private BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder().build();
    private boolean scanning;
    private int splitWriteNum = 20;
    private int reConnectCount = 0;
    private long reConnectInterval = 5000;
    private long connectOverTime = 10000;
    /**
     * Nothing in this stub reads this value, so read, write and notify never fail by timeout,
     * unlike FastBle, which gives up on an operation after this many milliseconds.
     */
    private int operateTimeout = 5000;
    /**
     * This is only stored, and this stub logs nothing, unlike FastBle, which writes its log while
     * this is on.
     */
    private boolean enableLog = true;

    public static BleManager getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        if (context == null && app != null) {
            context = app;
        }
    }

    public BluetoothAdapter getBluetoothAdapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    public BleManager enableLog(boolean enable) {
        this.enableLog = enable;
        return this;
    }

    public BleManager setSplitWriteNum(int num) {
        if (num > 0) {
            this.splitWriteNum = num;
        }
        return this;
    }

    public BleManager setReConnectCount(int count, long interval) {
        this.reConnectCount = Math.min(count, 10);
        this.reConnectInterval = Math.max(interval, 0);
        return this;
    }

    public BleManager setConnectOverTime(long time) {
        this.connectOverTime = time <= 0 ? 100 : time;
        return this;
    }

    public BleManager setOperateTimeout(int count) {
        this.operateTimeout = count;
        return this;
    }

    public void initScanRule(BleScanRuleConfig config) {
        this.scanRuleConfig = config;
    }

    public boolean isBlueEnable() {
        BluetoothAdapter adapter = getBluetoothAdapter();
        return adapter != null && adapter.isEnabled();
    }

    @SuppressLint("MissingPermission")
    public void enableBluetooth() {
        BluetoothAdapter adapter = getBluetoothAdapter();
        if (adapter != null) {
            adapter.enable();
        }
    }

    // ---- scan ----

    public void scan(BleScanCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("BleScanCallback can not be Null!");
        }
        synchronized (this) {
            if (!isBlueEnable() || scanning) {
                mainHandler.post(() -> callback.onScanStarted(false));
                return;
            }
            scanning = true;
        }
        BleScanRuleConfig rule = scanRuleConfig;
        List<BleDevice> found = new ArrayList<>();
        long end = SystemClock.uptimeMillis() + rule.getScanTimeOut();
        mainHandler.post(() -> {
            callback.onScanStarted(true);
            pollScan(rule, callback, found, end);
        });
    }

    private void pollScan(BleScanRuleConfig rule, BleScanCallback callback, List<BleDevice> found, long end) {
        for (FakePeripheral p : BleAir.all()) {
            if (!matches(rule, p)) {
                continue;
            }
            boolean known = false;
            for (BleDevice d : found) {
                known |= p.mac.equals(d.getMac());
            }
            if (!known) {
                BleDevice device = new BleDevice(getBluetoothAdapter().getRemoteDevice(p.mac), p.rssi,
                        p.advertisement(), SystemClock.elapsedRealtimeNanos());
                found.add(device);
                callback.onLeScan(device);
                callback.onScanning(device);
            }
        }
        if (SystemClock.uptimeMillis() + SCAN_POLL_MS <= end) {
            mainHandler.postDelayed(() -> pollScan(rule, callback, found, end), SCAN_POLL_MS);
        } else {
            mainHandler.postAtTime(() -> {
                synchronized (this) {
                    scanning = false;
                }
                callback.onScanFinished(found);
            }, end);
        }
    }

    /**
     * The rule's service UUIDs and auto-connect flag are not applied here, unlike FastBle, which
     * hands the service UUIDs to the platform scan as a filter.
     */
    private static boolean matches(BleScanRuleConfig rule, FakePeripheral p) {
        if (rule.getDeviceMac() != null && !rule.getDeviceMac().equalsIgnoreCase(p.mac)) {
            return false;
        }
        String[] names = rule.getDeviceNames();
        if (names != null && names.length > 0) {
            boolean any = false;
            for (String n : names) {
                if (n != null && (rule.isFuzzy() ? p.name.contains(n) : p.name.equals(n))) {
                    any = true;
                }
            }
            return any;
        }
        return true;
    }

    // ---- connection ----

    public BluetoothGatt connect(String mac, BleGattCallback callback) {
        BleDevice device = new BleDevice(getBluetoothAdapter().getRemoteDevice(mac), 0, null, 0);
        return connect(device, callback);
    }

    /**
     * This always returns null, unlike FastBle, which returns the BluetoothGatt it opened;
     * onConnectSuccess and onDisConnected likewise get a null gatt here.
     */
    public BluetoothGatt connect(BleDevice device, BleGattCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("BleGattCallback can not be Null!");
        }
        if (!isBlueEnable()) {
            mainHandler.post(() -> callback.onConnectFail(device, new OtherException("Bluetooth not enable!")));
            return null;
        }
        mainHandler.post(callback::onStartConnect);
        attemptConnect(device, callback, 0);
        return null;
    }

    private void attemptConnect(BleDevice device, BleGattCallback callback, int attempt) {
        FakePeripheral peripheral = BleAir.find(device.getMac());
        if (peripheral != null) {
            mainHandler.postDelayed(() -> {
                Link link = new Link(device, peripheral, callback);
                links.put(key(device.getMac()), link);
                peripheral.attach(link);
                callback.onConnectSuccess(device, null, BluetoothGatt.GATT_SUCCESS);
            }, 50);
            return;
        }
        // Nobody answers: the attempt times out, then is retried as configured.
        mainHandler.postDelayed(() -> {
            if (attempt < reConnectCount) {
                mainHandler.postDelayed(() -> attemptConnect(device, callback, attempt + 1), reConnectInterval);
            } else {
                callback.onConnectFail(device, new TimeoutException());
            }
        }, connectOverTime);
    }

    public boolean isConnected(BleDevice device) {
        return device != null && isConnected(device.getMac());
    }

    public boolean isConnected(String mac) {
        return mac != null && links.containsKey(key(mac));
    }

    public void disconnect(BleDevice device) {
        Link link = device == null ? null : links.remove(key(device.getMac()));
        if (link != null) {
            link.peripheral.detach(link);
            mainHandler.post(() -> link.gattCallback.onDisConnected(true, link.device, null, 0));
        }
    }

    public void destroy() {
        for (Link link : new ArrayList<>(links.values())) {
            link.peripheral.detach(link);
        }
        links.clear();
    }

    public void setMtu(BleDevice device, int mtu, BleMtuChangedCallback callback) {
        if (mtu > 512) {
            mainHandler.post(() -> callback.onSetMTUFailure(new OtherException("requiredMtu should lower than 512 !")));
            return;
        }
        if (mtu < 23) {
            mainHandler.post(() -> callback.onSetMTUFailure(new OtherException("requiredMtu should higher than 23 !")));
            return;
        }
        Link link = link(device);
        if (link == null) {
            mainHandler.post(() -> callback.onSetMTUFailure(new OtherException("This device not connect!")));
            return;
        }
        // The requested MTU, capped by the fake peripheral's maximum, is reported at once, unlike
        // FastBle, which asks the remote device through requestMtu and reports the value it
        // negotiates.
        link.mtu = Math.min(mtu, link.peripheral.maxMtu);
        mainHandler.post(() -> callback.onMtuChanged(link.mtu));
    }

    // ---- GATT operations ----

    public void notify(BleDevice device, String serviceUuid, String notifyUuid, BleNotifyCallback callback) {
        Link link = link(device);
        if (link == null) {
            mainHandler.post(() -> callback.onNotifyFailure(new OtherException("This device not connect!")));
        } else if (!link.peripheral.supports(serviceUuid, notifyUuid, FakePeripheral.PROP_NOTIFY)) {
            mainHandler.post(() -> callback.onNotifyFailure(new OtherException("this characteristic not support notify!")));
        } else {
            mainHandler.post(() -> {
                link.subscriptions.put(charKey(serviceUuid, notifyUuid), callback);
                callback.onNotifySuccess();
            });
        }
    }

    public void read(BleDevice device, String serviceUuid, String readUuid, BleReadCallback callback) {
        Link link = link(device);
        if (link == null) {
            mainHandler.post(() -> callback.onReadFailure(new OtherException("This device not connect!")));
        } else if (!link.peripheral.supports(serviceUuid, readUuid, FakePeripheral.PROP_READ)) {
            mainHandler.post(() -> callback.onReadFailure(new OtherException("this characteristic not support read!")));
        } else {
            mainHandler.post(() -> callback.onReadSuccess(link.peripheral.onRead(serviceUuid, readUuid)));
        }
    }

    public void write(BleDevice device, String serviceUuid, String writeUuid, byte[] data, BleWriteCallback callback) {
        write(device, serviceUuid, writeUuid, data, true, callback);
    }

    public void write(BleDevice device, String serviceUuid, String writeUuid, byte[] data, boolean split,
                      BleWriteCallback callback) {
        Link link = link(device);
        if (data == null || data.length == 0) {
            mainHandler.post(() -> callback.onWriteFailure(new OtherException("the data to be written is empty")));
        } else if (link == null) {
            mainHandler.post(() -> callback.onWriteFailure(new OtherException("This device not connect!")));
        } else if (!link.peripheral.supports(serviceUuid, writeUuid, FakePeripheral.PROP_WRITE)) {
            mainHandler.post(() -> callback.onWriteFailure(new OtherException("this characteristic not support write!")));
        } else {
            int size = split ? splitWriteNum : data.length;
            int total = (data.length + size - 1) / size;
            for (int i = 0; i < total; i++) {
                int off = i * size;
                byte[] packet = new byte[Math.min(size, data.length - off)];
                System.arraycopy(data, off, packet, 0, packet.length);
                int current = i + 1;
                mainHandler.post(() -> {
                    if (links.get(key(device.getMac())) != link) {
                        callback.onWriteFailure(new OtherException("This device not connect!"));
                        return;
                    }
                    callback.onWriteSuccess(current, total, packet);
                    link.peripheral.onWrite(serviceUuid, writeUuid, packet);
                });
            }
        }
    }

    private Link link(BleDevice device) {
        return device == null || device.getMac() == null ? null : links.get(key(device.getMac()));
    }

    private static String key(String mac) {
        return mac.toUpperCase(Locale.ENGLISH);
    }

    private static String charKey(String serviceUuid, String charUuid) {
        return (serviceUuid + "|" + charUuid).toLowerCase(Locale.ENGLISH);
    }

    /** One connection to a fake peripheral: its MTU and notification subscriptions. */
    private final class Link implements FakePeripheral.Central {
        final BleDevice device;
        final FakePeripheral peripheral;
        final BleGattCallback gattCallback;
        final Map<String, BleNotifyCallback> subscriptions = new ConcurrentHashMap<>();
        volatile int mtu = DEFAULT_MTU;

        Link(BleDevice device, FakePeripheral peripheral, BleGattCallback gattCallback) {
            this.device = device;
            this.peripheral = peripheral;
            this.gattCallback = gattCallback;
        }

        @Override
        public int maxPayload() {
            return mtu - 3;
        }

        @Override
        public void onNotify(String serviceUuid, String charUuid, byte[] value) {
            BleNotifyCallback callback = subscriptions.get(charKey(serviceUuid, charUuid));
            if (callback != null) {
                mainHandler.post(() -> callback.onCharacteristicChanged(value));
            }
        }

        @Override
        public void onDropped() {
            if (links.remove(key(device.getMac()), this)) {
                mainHandler.post(() -> gattCallback.onDisConnected(false, device, null, 0));
            }
        }
    }
}
