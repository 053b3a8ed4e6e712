package notify;

import hg.DataReceiver;

/** A BLE notification receiver that also hears link status changes. */
public interface NotifyCallback extends DataReceiver {

    void onStatusChanged(int status);

    void onDataReceived(byte[] data, int length);

    @Override
    default void onReceive(byte[] data, int length) {
        onDataReceived(data, length);
    }
}
