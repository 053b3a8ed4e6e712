package app.camera.settings;

import com.dalterex.app.core.modules.camera.model.Device;

/** Settings table for device type 8: the cruise table. */
public class Type8Settings extends SettingsTableCruise {
    public Type8Settings(Device device) {
        super(device);
    }
}
