package com.dalterex.idev.sdk.refrigerator.model;

import com.clj.fastble.data.BleDevice;

/** A BLE device's connection change, as posted on the app's event bus. */
public class BleDeviceConnectState {
    public BleDevice bleDevice;
    public boolean isConnected;

}
