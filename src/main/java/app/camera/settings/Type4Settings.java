package app.camera.settings;

import com.dalterex.app.core.modules.camera.model.Device;

/** Settings table for device type 4: the basic (190xx) table. */
public class Type4Settings extends SettingsTableBasic {
    public Type4Settings(Device device) {
        super(device);
    }
}
