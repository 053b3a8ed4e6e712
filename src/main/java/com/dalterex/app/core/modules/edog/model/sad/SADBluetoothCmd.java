/*
 * Supplies shared write and notify UUID pairs for one BLE service. Each short id is widened with
 * the Bluetooth base UUID suffix.
 */
package com.dalterex.app.core.modules.edog.model.sad;

import ble.UuidPair;

public class SADBluetoothCmd extends UuidPair {

    private static final UuidPair WRITE_CMD = new SADBluetoothCmd("0000ae30","0000ae01");
    private static final UuidPair NOTIFY_CMD = new SADBluetoothCmd("0000ae30","0000ae02");


    public SADBluetoothCmd(String uuidService,String uuidCharacteristic) {
        // Both pairs use service ae30 and differ only in characteristic, ae01 or ae02.
        super(uuidService+ "-0000-1000-8000-00805f9b34fb",uuidCharacteristic+"-0000-1000-8000-00805f9b34fb");
    }

    public static UuidPair notifyCmd() {
        return NOTIFY_CMD;
    }
    public static UuidPair writeCmd() {
        return WRITE_CMD;
    }
}
