package app.camera.settings;

import com.dalterex.app.core.modules.camera.model.Device;

/** Settings table for device type 7: the infrared table. */
public class Type7Settings extends SettingsTableInfrared {
    public Type7Settings(Device device) {
        super(device);
    }
}
