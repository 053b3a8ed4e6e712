package app.camera.settings;

import com.dalterex.app.core.modules.camera.model.Device;

/** Settings table for device type 6: the general (named keys, AI group) table. */
public class Type6Settings extends SettingsTableGeneral {
    public Type6Settings(Device device) {
        super(device);
    }
}
