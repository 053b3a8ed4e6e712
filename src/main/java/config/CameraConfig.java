package config;

import java.util.Locale;
import java.util.Map;

import app.device.util.CmdMap;
import app.device.util.SettingItem;
import app.device.util.SettingTable;

/** Command map that also holds a camera settings table filled from the device's reply. */
public class CameraConfig extends CmdMap {
    public final SettingTable cameraSettings = new SettingTable(null);

    /** Copies each reported value (keys lowercased) into the matching camera setting. */
    public void applySettings(Map<String, String> keyValue) {
        for (SettingItem item : cameraSettings.settings.values()) {
            String result = keyValue.get(item.key.toLowerCase(Locale.ENGLISH));
            if (result != null) {
                item.value = result;
            }
        }
    }
}
