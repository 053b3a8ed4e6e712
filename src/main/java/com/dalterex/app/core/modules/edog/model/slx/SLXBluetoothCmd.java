/*
 * Supplies shared write and notify UUID pairs for one BLE service. Each short id is widened with
 * the Bluetooth base UUID suffix.
 */
package com.dalterex.app.core.modules.edog.model.slx;

import ble.UuidPair;

public class SLXBluetoothCmd extends UuidPair{
    private static final UuidPair WRITE_CMD = new SLXBluetoothCmd("0000ae30","0000ae01");
    private static final UuidPair NOTIFY_CMD = new SLXBluetoothCmd("0000ae30","0000ae02");

    public SLXBluetoothCmd(String uuidService,String uuidCharacteristic) {
        // The values match the SAD pairs: service ae30, with characteristic ae01 for write and
        // ae02 for notify.
        super(uuidService+ "-0000-1000-8000-00805f9b34fb",uuidCharacteristic+"-0000-1000-8000-00805f9b34fb");
    }

    public static UuidPair notifyCmd() {
        return NOTIFY_CMD;
    }
    public static UuidPair writeCmd() {
        return WRITE_CMD;
    }
}
