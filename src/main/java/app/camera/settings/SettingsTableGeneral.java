/*
 * Builds the general settings table for a device, choosing entries by the device's provider and
 * the app mode. The constructor passes the device up and calls populate. populate always adds the
 * time-format, hour-type, file-format and GPS entries, and adds the rest only inside the HYT
 * branch. That branch also registers an AI group: the group item goes into settings, and its child
 * items go into groupItems under the same key.
 */
package app.camera.settings;

import app.device.util.SettingItem;
import app.device.util.SettingTable;
import app.oem.OemUtils;

import com.gku.gkugo.R;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.camera.model.Device;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 通用配置界面
 */
public class SettingsTableGeneral extends SettingTable {

    public SettingsTableGeneral(Device device) {
        super(device);
        populate();
    }

    @Override
    public void populate() {

        //general setting
        settings.put(240, new SettingItem("TIME_FORMAT", 9002, 0, R.string.lable_me_time_format, -1));
        settings.put(54, new SettingItem("HOUR_TYPE", 9000, 1, R.string.setting_table_name_24hour, -1));

        if (OemUtils.isSpIn(device, "HYT")) {
            settings.put(231, new SettingItem("FATIGUE_DRIVING_ALERT", 9002, 0, R.string.setting_table_name_driving_fatigue, -1));
            settings.put(61, new SettingItem("WIFI_SWITCH", 9002, 1, R.string.setting_table_wifi_switch, -1));

            // add red tiger language
            if (OemUtils.isAppModeIn(AppMode.redtiger)) {
                // This entry needs both conditions, an HYT device and the redtiger app mode; an
                // HYT device in any other mode gets no language entry.
                settings.put(453, new SettingItem("LANGUAGE", 9002, 0, R.string.label_promp_voice, -1));
            }
            settings.put(259, new SettingItem("FORMAT_ALERT", 9002, 0, R.string.setting_table_format_alert, -1));
            //ai group
            SettingItem aiGroup = new SettingItem("setting.group.ai", 9002, 8, R.string.setting_table_ai_setting, -1);
            settings.put(1646115797, aiGroup);
            // The LinkedHashMap keeps the children in insertion order: LDW sensitivity and speed,
            // then FCW sensitivity and speed, then FMW. Using key 1646115797 for both the group
            // item and this map is what links the two.
            Map<Integer, SettingItem> aiItems = new LinkedHashMap<>();
            groupItems.put(1646115797, aiItems);
            aiItems.put(930635807, new SettingItem("LDW_SENSITIVITY", 9100, 0, R.string.setting_table_ai_ldw, -1));
            aiItems.put(1026715079, new SettingItem("LDW_SPEED", 9100, 0, R.string.setting_table_ai_ld_speed, -1));
            aiItems.put(980818170, new SettingItem("FCW_SENSITIVITY", 9100, 0, R.string.setting_table_ai_fcw, -1));
            aiItems.put(1538696930, new SettingItem("FCW_SPEED", 9100, 0, R.string.setting_table_ai_fc_speed, -1));
            aiItems.put(220199216, new SettingItem("FMW_SENSITIVITY", 9100, 0, R.string.setting_table_ai_start_warn, -1));
        }
        settings.put(-2132862950, new SettingItem("FILE_FORMAT", 9000, 0, R.string.setting_table_name_video_file_format, -1));

        settings.put(-362622401, new SettingItem("GPS_DATA", 9002, 1, R.string.setting_table_gps_data, -1));
    }

}
