package search;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.clj.fastble.BleManager;
import com.dalterex.app.core.modules.camera.model.Device;

/**
 * Watches the Bluetooth link of the e-dog (use type 5): refreshDevice posts 4 when it is connected
 * and 5 when it is not, each time the state changes.
 */
public class BtSearchViewModel extends ViewModel {

    public static final int STATE_CONNECTED = 4;
    public static final int STATE_DISCONNECTED = 5;

    private final MutableLiveData<Integer> connectState = new MutableLiveData<>();

    public LiveData<Integer> getConnectState() {
        return connectState;
    }

    public void refreshDevice(Device device) {
        if (device == null || device.getBssid() == null) {
            return;
        }
        boolean connected = BleManager.getInstance().isConnected(device.getBssid());
        device.status.isConnected = connected;
        int state = connected ? STATE_CONNECTED : STATE_DISCONNECTED;
        Integer last = connectState.getValue();
        if (last == null || last != state) {
            connectState.setValue(state);
        }
    }
}
