package app.device.util;

import com.dalterex.app.core.modules.camera.model.Device;

import java.util.LinkedHashMap;
import java.util.Map;

/** The settings table of a device: items by int key, and child items of group entries. */
public class SettingTable {
    public Device device;
    public boolean isSimpleType;
    public final Map<Integer, SettingItem> settings = new LinkedHashMap<>();
    public final Map<Integer, Map<Integer, SettingItem>> groupItems = new LinkedHashMap<>();

    public SettingTable(Device device) {
        this.device = device;
    }

    public Map<Integer, SettingItem> getSettings() {
        return settings;
    }

    public void populate() {
    }

    public void populateSettings(CmdMap cmdMap) {
    }

    public void onItemChanged(SettingItem item) {
    }
}
