package app.selranex;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.edog.service.EdgoBzServices;

/**
 * Connects an e-dog by its Bluetooth MAC through EdgoBzServices: the SAD protocol first (sender 1),
 * then SLX (sender 2). The device that answers is kept as an e-dog (use type 5, its protocol in
 * devApiType), saved as the current device, and handed to the sender for the settings and track requests.
 */
public final class EdogConnector {

    public static final int USE_TYPE_EDOG = 5;

    private EdogConnector() {
    }

    @WorkerThread
    @Nullable
    public static Device connect(String mac, @Nullable String name) {
        EdgoBzServices service = EdgoBzServices.getInstance();
        CameraService cameraService = DalterexSDK.getModule(CameraService.class);
        Device known = null;
        for (Device device : cameraService.getDeviceList()) {
            if (device.getUseType() == USE_TYPE_EDOG && mac.equalsIgnoreCase(device.bssid)) {
                known = device;
            }
        }
        int[] protocols = known != null && known.devApiType > 0 ? new int[]{known.devApiType} : new int[]{1, 2};
        for (int protocol : protocols) {
            if (!service.connectByMacAddress(mac, protocol)) {
                return null;
            }
            Device device = known != null ? known : new Device();
            device.bssid = mac;
            if (name != null) {
                device.deviceName = name;
            }
            if (service.getDeviceInfo(device) != null) {
                device.devApiType = protocol;
                device.setUseType(USE_TYPE_EDOG);
                service.updateDevice(device);
                cameraService.saveDevice(device, true);
                cameraService.setDeviceStick(device);
                return device;
            }
        }
        return null;
    }
}
