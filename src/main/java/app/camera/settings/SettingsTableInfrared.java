/*
 * Builds the night-vision settings table for a device from a fixed list: populate, called by the
 * constructor, puts eight entries under integer keys without checking the device.
 */
package app.camera.settings;

import app.device.util.SettingItem;
import app.device.util.SettingTable;

import com.gku.gkugo.R;
import com.dalterex.app.core.modules.camera.model.Device;

/**
 * 夜视配置界面
 */

public class SettingsTableInfrared extends SettingTable {

    public SettingsTableInfrared(Device device) {
        super(device);
        populate();
    }

    @Override
    public void populate() {
        // String.valueOf turns 21 through 28 into the ids "21" to "28", so the ids rise by one in
        // entry order. Only the timezone entry at the end uses 9002 instead of 9000.
        settings.put(251, new SettingItem(String.valueOf(21), 9000, 0, R.string.setting_table_infrared_mode, -1));
        settings.put(454, new SettingItem(String.valueOf(22), 9000, 1, R.string.setting_table_secret_snapshot, -1));
        settings.put(455, new SettingItem(String.valueOf(23), 9000, 1, R.string.setting_table_infrared_led, -1));
        settings.put(13, new SettingItem(String.valueOf(24), 9000, 0, R.string.setting_table_name_video_rotate, -1));
        settings.put(50, new SettingItem(String.valueOf(25), 9000, 1, R.string.setting_table_name_cycle_rec, -1));
        settings.put(452, new SettingItem(String.valueOf(26), 9000, 1, R.string.setting_table_name_led_switch, -1));
        settings.put(456, new SettingItem(String.valueOf(27), 9000, 1, R.string.rec_type_3, -1));
        //  image time zone
        settings.put(238, new SettingItem(String.valueOf(28), 9002, 0,
                R.string.setting_table_name_timezone,
                -1));
    }

}
