package app.camera.settings;

import com.dalterex.app.core.modules.camera.model.Device;

/** Settings table for device type 2: the MStar Camera.Menu table. */
public class Type2Settings extends CameraSettingTable {
    public Type2Settings(Device device) {
        super(device);
    }
}
