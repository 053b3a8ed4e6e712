package app.camera.settings;

import com.dalterex.app.core.modules.camera.model.Device;

/** Settings table for device type 3: the sensor (0xD7xx) table. */
public class Type3Settings extends SettingsTableSensor {
    public Type3Settings(Device device) {
        super(device);
    }
}
