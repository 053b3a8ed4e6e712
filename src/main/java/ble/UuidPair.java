/*
 * Holds a GATT service UUID string and one of its characteristic UUID strings, used by
 * BluetoothHelper's read, write and notify calls.
 */
package ble;

public class UuidPair {
    private final String serviceUUID;
    private final String charUUID;

    public UuidPair(String serviceUUID, String charUUID) {
        this.serviceUUID = serviceUUID;
        this.charUUID = charUUID;
    }

    public String getCharUUID() {
        return charUUID;
    }

    public String getServiceUUID() {
        return serviceUUID;
    }
}
