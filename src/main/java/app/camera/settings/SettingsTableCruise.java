/*
 * Builds a one-entry settings table for a device: populate, called from the constructor, puts a
 * single auto-cruise item whose constructor also takes the extra "value" string.
 */
package app.camera.settings;

import app.device.util.SettingItem;
import app.device.util.SettingTable;

import com.gku.gkugo.R;
import com.dalterex.app.core.modules.camera.model.Device;

/**
 * 巡游的菜单配置
 */

public class SettingsTableCruise extends SettingTable {
    public SettingsTableCruise(Device device) {
        super(device);
        populate();
    }

    @Override
    public void populate() {
        settings.put(-1210765979, new SettingItem("AUTO_CRUISE", "value", 9002, 0, R.string.setting_table_auto_cruise, -1));
    }
}
