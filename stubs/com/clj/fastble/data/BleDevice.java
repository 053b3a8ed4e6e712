// Stand-in for FastBle (com.clj.fastble): a remote device as seen by a scan or a connect.
package com.clj.fastble.data;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;

public class BleDevice {

    private final BluetoothDevice mDevice;
    private final byte[] mScanRecord;
    private final int mRssi;
    private final long mTimestampNanos;

    public BleDevice(BluetoothDevice device) {
        this(device, 0, null, 0);
    }

    public BleDevice(BluetoothDevice device, int rssi, byte[] scanRecord, long timestampNanos) {
        mDevice = device;
        mRssi = rssi;
        mScanRecord = scanRecord;
        mTimestampNanos = timestampNanos;
    }

    /** The system's name for the device, else the local name the device advertised (AD type 0x08/0x09). */
    @SuppressLint("MissingPermission")
    public String getName() {
        // When the system has no name, this falls back to the advertised local name, unlike
        // FastBle, which returns the device's system name alone; getKey uses the same fallback.
        String name = mDevice != null ? mDevice.getName() : null;
        if (name == null && mScanRecord != null) {
            int i = 0;
            while (i < mScanRecord.length && mScanRecord[i] != 0) {
                int len = mScanRecord[i] & 0xFF;
                int type = mScanRecord[i + 1] & 0xFF;
                if (type == 0x08 || type == 0x09) {
                    name = new String(mScanRecord, i + 2, len - 1, java.nio.charset.StandardCharsets.UTF_8);
                }
                i += len + 1;
            }
        }
        return name;
    }

    public String getMac() {
        return mDevice != null ? mDevice.getAddress() : null;
    }

    public String getKey() {
        return mDevice != null ? getName() + mDevice.getAddress() : "";
    }

    public BluetoothDevice getDevice() {
        return mDevice;
    }

    public byte[] getScanRecord() {
        return mScanRecord;
    }

    public int getRssi() {
        return mRssi;
    }

    public long getTimestampNanos() {
        return mTimestampNanos;
    }
}
