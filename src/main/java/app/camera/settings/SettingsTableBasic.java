/*
 * Fills the inherited settings table for a device with a fixed list of entries. The constructor
 * passes the device up and then calls populate, which puts one SettingItem under each integer key
 * without checking the device.
 */
package app.camera.settings;

import app.device.util.SettingItem;
import app.device.util.SettingTable;

import com.gku.gkugo.R;
import com.dalterex.app.core.modules.camera.model.Device;

/**
 * 通用配置界面
 */
public class SettingsTableBasic extends SettingTable {

    public SettingsTableBasic(Device device) {
        super(device);
        populate();
    }

    @Override
    public void populate() {

        // The string ids run from "19017" to "19029", skipping 19020 and 19025 to 19028. Every
        // entry except the last passes 9000 as its second argument.
        settings.put(222, new SettingItem("19017", 9000, 0, R.string.setting_table_name_video_osd_item, -1)); //video osd
        settings.put(12, new SettingItem("19018", 9000, 1, R.string.setting_table_name_ver_flip, -1)); //rotate 使用上下翻转
        settings.put(21, new SettingItem("19019", 9000, 1, R.string.setting_table_name_startup_voice, -1));
        settings.put(58, new SettingItem("19021", 9000, 1, R.string.setting_table_name_osd_altitude, -1)); //heightspeed us is osd_altitude
        settings.put(34, new SettingItem("19022", 9000, 1, R.string.setting_table_name_voice_ctrl, R.string.setting_table_name_voice_ctrl_hit));

        settings.put(238, new SettingItem("19023", 9000, 0, R.string.setting_table_name_timezone, -1));
        settings.put(465, new SettingItem("19024", 9000, 5, R.string.label_ky_plate_num, -1));
        settings.put(46998351, new SettingItem("19029", 9002, 1, R.string.setting_table_gps_data, -1));
    }

}
