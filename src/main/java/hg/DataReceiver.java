package hg;

/** Receives every value a BLE characteristic notifies: the bytes and how many of them are valid. */
public interface DataReceiver {
    void onReceive(byte[] data, int length);
}
