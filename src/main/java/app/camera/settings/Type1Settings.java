package app.camera.settings;

import com.dalterex.app.core.modules.camera.model.Device;

/** Settings table for device type 1: the Novatek code-keyed capture table. */
public class Type1Settings extends CaptureSettingTable {
    public Type1Settings(Device device) {
        super(device);
    }
}
