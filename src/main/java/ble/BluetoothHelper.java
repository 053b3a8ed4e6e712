/*
 * Wraps the FastBle BleManager singleton so worker threads can use BLE one call at a time. Each of
 * connect, notify, read and write starts an asynchronous library call and then blocks on a
 * CountDownLatch for up to 8000 ms until a callback counts it down, returning a result or device.
 * The connectedDevice field is shared state: ConnectCallback sets it on connection and clears it
 * on disconnect, and the read, write and notify calls need it to be set and connected. Scanning
 * fills the devices LiveData, which addDevice keeps free of duplicate MACs. A broadcast receiver
 * posts an EventBus message when the adapter turns off.
 */
package ble;

import android.annotation.SuppressLint;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.clj.fastble.data.BleDevice;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.libs.transport.model.CmdResult;

import hg.DataReceiver;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleReadCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.clj.fastble.utils.HexUtil;

import app.timer.CollectionUtils;

import util.Logger;
import util.ThreadUtils;

public class BluetoothHelper{
    private static final String TAG = "BluetoothHelper";


    /**
     * Not read by any code shown here.
     */
    public static final boolean debug = false;
    public final BleManager bleManager;
    public final MutableLiveData<List<BleDevice>> devices;
    /**
     * Set by ConnectCallback.onConnectSuccess and cleared on disconnect or before a new
     * connection; read, write and notify all run against this device.
     */
    public BleDevice connectedDevice = null;
    /**
     * When false, writeCharacteristic skips hex-logging each successful write.
     */
    public static boolean printW = true;

    /**
     * The context must be an Application instance, or the cast passed to init throws
     * ClassCastException.
     */
    public BluetoothHelper(Context context) {

        bleManager = BleManager.getInstance();
        // Sets the library's split-write size to 512.
        bleManager.setSplitWriteNum(512);
        bleManager.init((Application) context);
        // One reconnect attempt spaced 8000 ms apart, and an 8000 ms operation timeout, matching
        // the latch waits used below.
        bleManager.enableLog(true)
                .setReConnectCount(1, 8000)
                .setOperateTimeout(8000);
        devices = new MutableLiveData<>();
        // Registers on the same context given to init, so adapter-off events are seen from
        // construction onward.
        registerStateReceiver(context);
    }

    public void release() {
        try {
            bleManager.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @WorkerThread
    public BleDevice connectByMac(String dev) {
        if (!ensureBluetoothOn()) {
            return null;
        }


        if (isConnectedTo(dev)) {
            Logger.info(TAG, "already BLE device mac" + dev);
            return connectedDevice;
        }
        // Only one device is kept at a time, so any other connected device is dropped before the
        // new attempt.
        if (connectedDevice != null) {
            bleManager.disconnect(connectedDevice);
            connectedDevice = null;
        }
        CountDownLatch latch = new CountDownLatch(1);

        bleManager.connect(dev, new ConnectCallback(this, dev, latch));
        try {
            latch.await(8000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Logger.error(TAG, "latch.await ", e);
        }

        return connectedDevice;
    }


    @SuppressLint("MissingPermission")
    @Nullable
    public BleDevice findBondedDevice(String... szs) {
        if (szs.length == 0) {
            return null;
        }
        Set<BluetoothDevice> pairedDevices = BleManager.getInstance().getBluetoothAdapter().getBondedDevices();
        if (pairedDevices != null) {
            for (BluetoothDevice bluetoothDevice : pairedDevices) {
                Logger.info(TAG, "Pair =" + bluetoothDevice.getName());
                for (String sz : szs) {
                    if (sz.equals(bluetoothDevice.getName())) {
                        if (isDeviceConnected(bluetoothDevice)) {
                            return new BleDevice(bluetoothDevice);
                        }
                    }
                }
            }
        }
        return null;
    }

    public boolean isDeviceConnected(BluetoothDevice device) {
        try {
            // isConnected() is a hidden API, so it is called via reflection
            Method m = device.getClass().getMethod("isConnected");
            // Any reflection or invocation failure lands in the catch and yields false.
            return (boolean) m.invoke(device);
        } catch (Exception e) {
            Logger.error(TAG, "isConnected failed!", e);
        }

        return false;
    }


    /**
     * Returns true only for a non-empty devMac that equals connectedDevice.getMac() by exact string
     * comparison and is also accepted by bleManager.w.
     */
    public boolean isConnectedTo(String devMac) {
        if (connectedDevice != null) {
            if (TextUtils.isEmpty(devMac)) {
                return false;
            }
            if (!Objects.equals(devMac, connectedDevice.getMac())) {
                Logger.info(TAG, "devMac = " + devMac + " connectDevice =" + connectedDevice.getMac());
                return false;
            }
            return bleManager.isConnected(devMac);
        }
        return false;
    }


    /**
     * Returns code 0 once the subscription succeeds, and -1 on failure, when there is no
     * connection, or when no callback arrives within 8000 ms. The callback stays registered after
     * this returns, so onCharacteristicChanged keeps forwarding each notification's bytes to
     * dataReceiver.
     */
    public CmdResult enableNotify(UuidPair uuidPair, DataReceiver dataReceiver) {
        var result = new CmdResult(-1);
        if (connectedDevice == null || !bleManager.isConnected(connectedDevice)) {
            Logger.warn(TAG, "notify isConnected false");
            return result;
        }
        var latch = new CountDownLatch(1);

        bleManager.notify(connectedDevice, uuidPair.getServiceUUID(),
                uuidPair.getCharUUID(), new BleNotifyCallback() {
                    @Override
                    public void onNotifyFailure(BleException a2) {
                        Logger.warn(TAG, "onNotifyFailure " + uuidPair.getCharUUID() + ": " + a2);
                        result.code = -1;
                        latch.countDown();
                    }

                    @Override
                    public void onCharacteristicChanged(byte[] bytes) {
                        Logger.info(TAG, "onCharacteristicChanged " + HexUtil.formatHexString(bytes));
                        if (dataReceiver != null) {
                            dataReceiver.onReceive(bytes, bytes.length);
                        }
                    }

                    @Override
                    public void onNotifySuccess() {
                        Logger.info(TAG, "onNotifySuccess " + uuidPair.getCharUUID());
                        result.code = 0;
                        latch.countDown();
                    }
                });

        try {
            latch.await(8000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Logger.error(TAG, "write latch.await ", e);
        }
        return result;
    }

    public boolean isBluetoothEnabled() {
        return bleManager.isBlueEnable();
    }

    /**
     * Deduplicates by MAC through isSameMac. The current list is mutated in place and re-posted
     * only when a new entry is added, so observers are not notified for repeats.
     */
    public final void addDevice(BleDevice bleDevice) {
        if (bleDevice == null) {
            return;
        }
        List<BleDevice> list = devices.getValue();
        if (list == null) {
            list = new ArrayList<>();
        }

        BleDevice oldItem = CollectionUtils.find(list, bleDevice1 -> isSameMac(bleDevice, bleDevice1));

        if (oldItem == null) {
            list.add(bleDevice);
            devices.setValue(list);
        }

    }

    public LiveData<List<BleDevice>> getDevices() {
        return devices;
    }

    @WorkerThread
    public CmdResult readCharacteristic(UuidPair uuidPair) {
        var result = new CmdResult(-1);
        if (connectedDevice == null || !bleManager.isConnected(connectedDevice)) {
            Logger.warn(TAG, "read isConnected false");
            return result;
        }
        var latch = new CountDownLatch(1);
        bleManager.read(connectedDevice, uuidPair.getServiceUUID(),
                uuidPair.getCharUUID(), new BleReadCallback() {
                    @Override
                    public void onReadFailure(BleException a2) {
                        Logger.warn(TAG, "onReadFailure " + uuidPair.getCharUUID() + " : " + a2);
                        result.code = -1;
                        latch.countDown();
                    }

                    @Override
                    public void onReadSuccess(byte[] bytes) {
                        String val = new String(bytes);
                        Logger.info(TAG, "onReadSuccess " + uuidPair.getCharUUID() + " : " + val);
                        result.code = 0;
                        result.data = val;
                        latch.countDown();
                    }
                });
        try {
            latch.await(8000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Logger.error(TAG, "read latch.await ", e);
        }
        return result;
    }

    public final void registerStateReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // RECEIVER_EXPORTED is passed because ACTION_STATE_CHANGED is a system broadcast.
        ContextCompat.registerReceiver(context, stateReceiver, intentFilter, ContextCompat.RECEIVER_EXPORTED);
    }

    public final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) {
                return;
            }
            if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
                        BluetoothAdapter.ERROR);
                Logger.info(TAG, "ACTION_STATE_CHANGED :" + state);
                // Posts the same message code used by ConnectCallback.onDisConnected, carrying the
                // current connectedDevice, which may be null.
                if (state == BluetoothAdapter.STATE_OFF) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new CameraEBusMsg<>(263427, connectedDevice));

                }

            }
        }
    };

    /**
     * Returns at once, because results arrive through scan callbacks into the devices LiveData.
     */
    public void pairDevices(String... macs) {
        if (macs.length == 0) {
            return;
        }
        if (!ensureBluetoothOn()) {
            return;
        }
        configureScan(macs);

        bleManager.scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean b) {
                Logger.info(TAG, "pair onScanStarted " + b);
                // Clears the previous results at scan start, then adds a bonded, already-connected
                // device with a matching name. A device that is not advertising can still appear
                // in the list this way.
                devices.setValue(new ArrayList<>());
                if (b) {
                    addDevice(findBondedDevice(macs));
                }
            }

            @Override
            public void onScanning(BleDevice bleDevice) {
                Logger.info(TAG, "pair onScanning " + bleDevice.getName());
                addDevice(bleDevice);
            }

            @Override
            public void onScanFinished(List<BleDevice> list) {
                Logger.info(TAG, "pair onScanFinished " + CollectionUtils.describe(list));
            }
        });
    }

    /**
     * Limits the scan to the given device names, with true passed as the flag argument, and stops
     * it after 8000 ms. This must run before bleManager.scan so the rule applies.
     */
    public final void configureScan(String... szs) {
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder().setDeviceName(true, szs)
                .setScanTimeOut(8000)
                .build();
        bleManager.initScanRule(scanRuleConfig);
    }

    @WorkerThread
    public boolean ensureBluetoothOn() {
        if (!bleManager.isBlueEnable()) {
            Logger.info(TAG, "isBlueEnable false 1");
            bleManager.enableBluetooth();/// 打开蓝牙
            for (int i = 0; i < 5; i++) {
                if (!bleManager.isBlueEnable()) {
                    ThreadUtils.sleep(1000);
                }
            }
        }

        if (!bleManager.isBlueEnable()) {
            Logger.info(TAG, "isBlueEnable false 2");
            return false;
        }
        return true;
    }

    @WorkerThread
    public CmdResult writeCharacteristic(UuidPair uuidPair, byte[] data) {
        var result = new CmdResult(-1);
        if (connectedDevice == null || !bleManager.isConnected(connectedDevice)) {
            Logger.warn(TAG, "write isConnected false");
            return result;
        }
        var latch = new CountDownLatch(1);
        bleManager.write(connectedDevice, uuidPair.getServiceUUID(),
                uuidPair.getCharUUID(), data, new BleWriteCallback() {

                    @Override
                    public void onWriteFailure(BleException a2) {
                        Logger.warn(TAG, "onWriteFailure " + uuidPair.getCharUUID() + " : " + a2);
                        result.code = -1;
                        latch.countDown();
                    }

                    @Override
                    public void onWriteSuccess(int i, int i1, byte[] bytes) {
                        if (printW) {
                            Logger.info(TAG, "onWriteSuccess " + uuidPair.getCharUUID() + " : " + HexUtil.formatHexString(bytes));
                        }
                        result.code = 0;
                        latch.countDown();
                    }
                });

        try {
            latch.await(8000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Logger.error(TAG, "write latch.await ", e);
        }
        return result;
    }

    @WorkerThread
    public CmdResult writeText(UuidPair uuidPair, String data) {
        // Encodes with the platform default charset.
        return writeCharacteristic(uuidPair, data.getBytes());
    }



    /**
     * MTU requested right after each connection. Changing it only affects connections made
     * afterwards.
     */
    public int mtu = 128;

    public void setMtu(int mtu) {
        this.mtu = mtu;
    }

    /**
     * Both devices must be non-null. MACs are compared with Objects.equals, so two null MACs count
     * as equal.
     */
    public static boolean isSameMac(BleDevice old, BleDevice newDevice) {
        return Objects.equals(newDevice.getMac(), old.getMac());
    }

    /**
     * Bridges the library's connection callbacks to connectByMac's latch. A successful connection
     * does not release the latch itself; release waits for the MTU request to finish. Failure and
     * disconnect release it directly. Extra countDown calls after the first have no effect.
     */
    private class ConnectCallback extends BleGattCallback {

        private final BluetoothHelper helper;
        private final String mac;
        private final CountDownLatch latch;
        private class MtuCallback extends BleMtuChangedCallback{

            private final ConnectCallback connectCallback;

            public MtuCallback(ConnectCallback callback) {
                connectCallback = callback;
            }

            @Override
            public void onMtuChanged(int i) {
                Logger.debug(TAG, "onMtuChanged " + i);
                // The negotiated size is only logged, and helper.mtu is not updated.
                connectCallback.latch.countDown();

            }

            @Override
            public void onSetMTUFailure(BleException a2) {
                Logger.debug(TAG, "onSetMTUFailure " + a2);
                connectCallback.latch.countDown();
            }
        }

        public ConnectCallback(BluetoothHelper helper, String dev, CountDownLatch latch) {
            this.helper = helper;
            mac = dev;
            this.latch = latch;

        }

        @Override
        public void onConnectFail(BleDevice bleDevice, BleException a2) {
            Logger.warn(TAG, "onConnectFail " + bleDevice.getName() + " " + a2);
            latch.countDown();
        }

        @Override
        public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt bluetoothGatt, int i) {
            Logger.debug(TAG, "onConnectSuccess " + bleDevice.getName());

            helper.connectedDevice = bleDevice;
            helper.bleManager.setMtu(bleDevice, helper.mtu, new MtuCallback(this));
        }

        @Override
        public void onDisConnected(boolean b, BleDevice bleDevice, BluetoothGatt bluetoothGatt,
                      int i) {
            Logger.debug(TAG, "onDisConnected " + bleDevice.getName());
            // Compares by reference, so a disconnect from an older device object does not clear a
            // newer connection.
            if (helper.connectedDevice == bleDevice) {
                helper.connectedDevice = null;
            }
            org.greenrobot.eventbus.EventBus.getDefault().post(new CameraEBusMsg<>(263427, bleDevice));
            latch.countDown();
        }

        @Override
        public void onStartConnect() {
            Logger.debug(TAG, "onStartConnect " + mac);
        }


    }

}
