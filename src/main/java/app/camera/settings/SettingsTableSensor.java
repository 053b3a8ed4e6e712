/*
 * Builds the sensor settings table for a device, shaping the entries by the device's provider
 * string sp and its model. populate, called from the constructor, first puts a base set of
 * entries. It then adds or replaces entries in a GKUVISION branch and an FH branch, and finally
 * puts the infrared-mode entry. A later put under the same key replaces an earlier one, so the
 * order of these blocks decides which option list a key ends up with. Since sp is a single string,
 * at most one of the two branches runs.
 */
package app.camera.settings;

import app.device.util.SettingItem;
import app.device.util.SettingTable;
import app.oem.OemUtils;

import com.gku.gkugo.R;
import com.dalterex.app.core.modules.camera.model.Device;

/**
 * 配置界面
 */
public class SettingsTableSensor extends SettingTable {

    public SettingsTableSensor(Device device) {
        super(device);
        populate();
    }

    @Override
    public void populate() {
        // This is the base four-level sensitivity list. Key 202 is put again below: with six
        // levels for GKUVISION models matched by isModelIn, and for FH with the same four levels
        // in LOW-to-HIGH order.
        settings.put(202, new SettingItem("0XD7B2", 9002, 0, R.string.setting_table_name_sensor_sensitivity, R.string.setting_table_name_sensor_sensitivity_hit, new String[]{"OFF","HIGH","MIDDLE","LOW"}));
        settings.put(20, new SettingItem("0xD724", 9002, 1, R.string.setting_table_name_anti_protect, -1));
        settings.put(19, new SettingItem("0XD7B3", 9003, 1, R.string.setting_table_name_park_protect, R.string.setting_table_name_park_protect_hit));
        settings.put(209, new SettingItem("0XD7C8", 9000, 4, R.string.setting_table_name_speaker_volume, -1, new String[]{"mute","low","mid","high"}));
        settings.put(1487102586, new SettingItem("0xD7DC", 9002, 1, R.string.setting_table_flip_front, -1));
        settings.put(1487102569, new SettingItem("0xD7D2", 9000, 1, R.string.setting_table_name_videowater, -1));  //视频水印
        settings.put(1487102944, new SettingItem("0xD815", 9000, 0, R.string.setting_table_name_video_file_format, -1));
        settings.put(1487102587, new SettingItem("0xD7DD", 9002, 1, R.string.setting_table_shock_sensitization, -1));
        // GPS data is left out for devices that isSpIn matches with "FH"; every other device gets
        // it.
        if(!OemUtils.isSpIn(device, "FH")){
            settings.put(1487102584, new SettingItem("0xD7DA", 9002, 1, R.string.setting_table_gps_data,-1));
        }
        settings.put(1487102943, new SettingItem("0xD814", 9002, 0, R.string.label_wifi_channel,-1));
        settings.put(1487102588, new SettingItem("0xD7DE", 9000, 1, R.string.setting_table_record_while,-1)); //录音
        settings.put(1487102945, new SettingItem("0xD816", 9000, 0, R.string.setting_table_mic_source,-1)); //选择麦克
        settings.put(457, new SettingItem("0xD7D5", 9000, 1, R.string.setting_table_in_car_record,-1)); //车内声音
        settings.put(241, new SettingItem("0xD615", 9000, 1, R.string.setting_table_name_slowmotion_play, -1));

        settings.put(231, new SettingItem("0xD7D4", 9002, 0, R.string.setting_table_name_driving_fatigue, -1));
        settings.put(15, new SettingItem("0xD7B6", 9002, 1, R.string.setting_table_name_tone, -1));
        settings.put(21, new SettingItem("0xD7B7", 9002, 1, R.string.setting_table_name_startup_voice, -1));

        settings.put(18, new SettingItem("0xD7E0", 9000, 1, R.string.setting_table_name_speed_videowater, -1));  //显示速度

        settings.put(52, new SettingItem("0xD7E1", 9000, 1, R.string.setting_name_osd_gps, -1));
        // equalsIgnoreCase returns false for a null argument, so a device with no sp skips this
        // branch instead of throwing. The same holds for the model and FH checks below.
        if("GKUVISION".equalsIgnoreCase(device.sp)){
            settings.put(1457549870,new SettingItem("0XD7C6", 9000, 1, R.string.setting_name_rear_flip, -1));  //后摄视频上下翻转
            settings.put(1457549871,new SettingItem("0XD7C7", 9000, 1, R.string.setting_table_name_rear_mirror, -1));  //后摄视频左右翻转
            settings.put(1457549873, new SettingItem("0XD7C9", 9000, 0, R.string.setting_name_car_dark, -1, new String[]{"OFF","ON","AUTO"})); // 车内照明设置

            //PARKING MODE
            if("D500".equalsIgnoreCase(device.model)){
                // D500 offers 24- and 48-hour timelapse choices. Any other GKUVISION model gets 12
                // and 24 hours, in the same four-option layout under the same key 221.
                settings.put(221, new SettingItem("0XD7C4", 9003, 0, R.string.setting_table_name_parking_mode, -1, new String[]{"OFF","timelapse record 24hour", "timelapse record 48hour", "wakeup"}));
            }
            else{
                settings.put(221, new SettingItem("0XD7C4", 9003, 0, R.string.setting_table_name_parking_mode, -1, new String[]{"OFF","timelapse record 12hour", "timelapse record 24hour", "wakeup"}));
            }

            // This rotation entry carries a four-option list and shares its label resource with
            // the rear flip entries above and below it.
            settings.put(1487102573, new SettingItem("0xD7D6", 9000, 0, R.string.setting_name_rear_flip, -1, new String[]{"OFF", "flip_up180", "mirroring", "rotate_right180"}));          // rotation mode

            settings.put(1487102600, new SettingItem("0xD7E2", 9000, 1, R.string.setting_name_rear_flip, -1));  //后摄视频上下翻转
            settings.put(1487102601, new SettingItem("0xD7E3", 9000, 1, R.string.setting_name_rear_mirror, -1));  //后摄视频左右翻转

            settings.put(1457549881, new SettingItem("0XD7CA", 9002, 1, R.string.setting_name_car_plate, -1));  //相机车牌
            settings.put(465, new SettingItem("0xD822", 9002, 5, R.string.label_ky_plate_num, -1));
            settings.put(1487102556,new SettingItem("0xD7CD", 9000, 0, R.string.setting_table_name_hourclock, -1, new String[]{"24H", "12H"}));
            settings.put(230, new SettingItem("0xD7B5", 9002, 0, R.string.setting_table_name_language, -1));
            settings.put(1487102575, new SettingItem("0xD7D8", 9002, 1, R.string.label_promp_voice, -1));
            settings.put(242, new SettingItem("0xD7BB", 9002, 1, R.string.setting_table_name_screensaver, -1));
            // Both keys get six levels here. For a D1000 device, key 202 ends as OFF, HIGH,
            // MIDDLE, LOW, LOWER, LOWEST instead of the four-level base list.
            if(OemUtils.isModelIn(device, "d900", "D1000")){
                settings.put(202,new SettingItem("0XD7B2", 9002, 0, R.string.setting_table_name_sensor_sensitivity, R.string.setting_table_name_sensor_sensitivity_hit,  new String[]{"OFF", "HIGH", "MIDDLE", "LOW", "LOWER", "LOWEST"})); // 车辆震动灵敏度
                settings.put(203, new SettingItem("0XD7DB", 9002, 0, R.string.setting_table_name_parking_security, R.string.setting_table_name_parking_security_hit,new String[]{"OFF", "HIGH", "MIDDLE", "LOW", "LOWER", "LOWEST"}));// 驻车安防检测灵敏度
            }
            settings.put(216,new SettingItem("0xD7D9", 9002, 0, R.string.setting_table_name_screen_light,- 1, new String[]{"LOW","MIDDLE","HIGH"}));

            settings.put(240,new SettingItem("0xD820", 9002, 0, R.string.setting_table_name_timeformat,-1));
        }

        if("FH".equalsIgnoreCase(device.sp)){
            settings.put(202, new SettingItem("0XD7B2", 9002, 0, R.string.setting_table_name_sensor_sensitivity, R.string.setting_table_name_sensor_sensitivity_hit, new String[]{"OFF", "LOW", "MIDDLE", "HIGH"}));
            settings.put(203, new SettingItem("0XD7DB", 9002, 0, R.string.setting_table_name_parking_security, R.string.setting_table_name_parking_security_hit, new String[]{"OFF", "LOW", "MIDDLE", "HIGH"}));// 驻车安防检测灵敏度

            // This item has no option array. Instead it gets LOW and HIGH as end labels through
            // minLabel and maxLabel, which are set before the put, so the stored item already
            // carries them.
            SettingItem gsensor = new SettingItem("0xD746", 9002, 4, R.string.setting_table_name_sensor_sensitivity, -1);
            gsensor.minLabel = "LOW";
            gsensor.maxLabel = "HIGH";
            settings.put(1487102077, gsensor);
        }

        // This entry is put last and with no condition, so every device ends with this
        // three-option infrared entry whichever branch ran.
        settings.put(251, new SettingItem("0XD731", 9002, 0, R.string.setting_table_infrared_mode, -1, new String[]{"OFF", "ON", "AUTO"}));
    }

}
