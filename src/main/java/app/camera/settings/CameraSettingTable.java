/*
 * Builds the camera settings table for a Device by filling the inherited integer-keyed settings
 * map with SettingItem entries. The constructor runs addCameraSettings, which picks entries by app
 * mode, device model and device sp. When populateSettings is called with a CmdMap, it adds
 * sp-specific entries to this map and to the CameraConfig's own map, then retitles a few items.
 * Every entry is added with put, so a later put under an existing key replaces the earlier item,
 * and the order of calls decides which item survives.
 */
package app.camera.settings;

import app.oem.OemUtils;

import com.gku.gkugo.R;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;

import java.util.Map;

import app.device.util.CmdMap;
import app.device.util.SettingItem;
import app.device.util.SettingTable;
import app.timer.StringUtils;
import config.CameraConfig;
import util.Logger;

public class CameraSettingTable extends SettingTable {

    public CameraSettingTable(Device device) {
        super(device);
        addCameraSettings();
    }

    @Override
    public void populateSettings(CmdMap cmdMap) {
        // Calling equalsIgnoreCase on the literal means a null device.sp just gives false, and the
        // comparison ignores case.
        if ("KAIYI".equalsIgnoreCase(device.sp)) {
            Logger.info("MstarSettingTable", "init northwind setting .");
            // The five entries below go into this table's own map; the ten after the cast go into
            // the config's camera map instead.
            settings.put(823019447, new SettingItem("Camera.Menu.Addr", 9002, 5, R.string.setting_table_server_addr, -1));
            settings.put(823477319, new SettingItem("Camera.Menu.Port", 9002, 5, R.string.setting_table_server_port, -1));
            settings.put(-242218392, new SettingItem("Camera.Menu.Phone", 9002, 5, R.string.qrcode_bind_phone, -1));
            settings.put(1951439793, new SettingItem("setting.kaiyi.ai", 9002, 6, R.string.setting_table_ai_setting, -1));
            settings.put(1381788988, new SettingItem("setting.kaiyi.platform", 9002, 6, R.string.setting_table_platform_setting, -1));
            // This cast assumes cmdMap is a CameraConfig. Any other CmdMap throws
            // ClassCastException, but only when the sp matches, because the cast sits inside this
            // branch. The field's map is written in place, not copied.
            Map<Integer, SettingItem> configSettings = ((CameraConfig) cmdMap).cameraSettings.settings;

            configSettings.put(1468186860,new SettingItem("Camera.Menu.SerialNum", 9002, 5, R.string.label_ky_devicenum, -1));
            configSettings.put(2006336183,new SettingItem("Camera.Menu.DeviceID", 9002, 5, R.string.label_ky_deviceid, -1));
            configSettings.put(778641715,new SettingItem("Camera.Menu.PlateColor", 9002, 5, R.string.label_ky_plate_color, -1));
            configSettings.put(-1523199658,new SettingItem("Camera.Menu.PlateNum", 9002, 5, R.string.label_ky_plate_num, -1));
            configSettings.put(1528341877,new SettingItem("Camera.Menu.MainAddress", 9002, 5, R.string.label_ky_master_addr, -1));
            configSettings.put(888596128,new SettingItem("Camera.Menu.MainPort", 9002, 5, R.string.label_ky_master_port, -1));
            configSettings.put(363509047,new SettingItem("Camera.Menu.MainProtocol", 9002, 5, R.string.label_ky_master_protocol, -1));
            configSettings.put(533605594,new SettingItem("Camera.Menu.SubAddress", 9002, 5, R.string.label_ky_slave_addr, -1));
            configSettings.put(-2116804261,new SettingItem("Camera.Menu.SubPort", 9002, 5, R.string.label_ky_slave_port, -1));
            configSettings.put(-408544654,new SettingItem("Camera.Menu.SubProtocol", 9002, 5, R.string.label_ky_slave_protocol, -1));

        }
        // These four retitles run whatever the sp. setTitleRes skips any key with no entry, so
        // they only change items that are already in settings when this method runs.
        setTitleRes(465,R.string.label_ky_plate_num);
        setTitleRes(466,R.string.setting_table_personal_osd);
        // These two look up the entry stored under each name's String.hashCode(). An item put
        // under a small literal key such as 55 is stored under a different key.
        setTitleResByKey("Camera.Menu.LonLatStamp",R.string.setting_table_name_osd_longitude);
        setTitleResByKey("Camera.Menu.LogoStamp",R.string.setting_model_osd);
    }

    /**
     * Sets titleRes on the existing SettingItem in place, so anything already holding that item
     * sees the new title. A missing key is a no-op.
     */
    public final void setTitleRes(int key, int res){
        SettingItem item = settings.get(key);
        if(item != null){
            item.titleRes = res;
        }
    }

    /**
     * Names that StringUtils.isEmpty rejects are ignored. Otherwise the name becomes its hash
     * code, for example "Camera.Menu.LogoStamp".hashCode(), and setTitleRes changes that entry's
     * title only if one is stored under that exact int.
     */
    public final void setTitleResByKey(String key, int res){
        if(!StringUtils.isEmpty(key)){
            int keyReal = key.hashCode();
            setTitleRes(keyReal,res);
        }
    }

    /**
     * Puts sixteen fixed entries. Calling this again replaces the same sixteen keys with fresh
     * items rather than adding more.
     */
    public final void addRecordSettings() {
        // In this block the fifth argument is a hint resource where one exists (LoopingVideo,
        // GSensor) and -1 otherwise.
        settings.put(1507454, new SettingItem("PlaybackVolume", 9000, 4, R.string.setting_table_name_speaker_volume, -1));//扬声器音量
        settings.put(1507462,    new SettingItem("LoopingVideo", 9000, 0,R.string.setting_table_name_rec_file_duration,R.string.setting_table_name_rec_file_duration_hit));//录像时长
        settings.put(1507426, new SettingItem("CODEC_F",9000, 0, R.string.setting_table_name_record_encode, -1));//录像编码
        settings.put(1507430, new SettingItem("Flicker",9000, 0, R.string.setting_table_name_anti_flicker, -1));//防闪烁
        settings.put(1507428, new SettingItem("HDR", 9000, 1, R.string.setting_table_name_wide_dynamic, -1));//宽动态
        settings.put(1507520, new SettingItem("TimeOsd", 9000, 1, R.string.setting_table_name_videowater, -1));//视频水印 视频时间
        settings.put(1507522, new SettingItem("GpsOsd", 9000, 1, R.string.setting_name_osd_gps, -1));
        settings.put(1507524, new SettingItem("SpeedOsd", 9000, 1, R.string.setting_table_name_speed_videowater, -1));
        settings.put(1507489, new SettingItem("TimeZone", 9000, 0, R.string.setting_table_name_timezone, -1));
        settings.put(1507457, new SettingItem("GSensor", 9002, 0, R.string.setting_table_name_sensor_sensitivity,R.string.setting_table_name_sensor_sensitivity_hit));
        settings.put(1507548, new SettingItem("FatigueReminder",9002, 0, R.string.setting_table_name_driving_fatigue, -1));
        settings.put(1507549, new SettingItem("FormatReminder",9002, 0, R.string.setting_table_name_format_time_duration, -1));
        settings.put(1507486, new SettingItem("Dormant",9002, 0, R.string.setting_table_name_screensaver, -1));
        // The last three entries add a value array and a label array, both {OFF, ON}, so index 0
        // is OFF and index 1 is ON.
        settings.put(1507455, new SettingItem("Beep",9002, 1,R.string.setting_table_name_tone, -1, new String[]{"OFF","ON"}, new String[]{"OFF","ON"}));
        settings.put(1507640, new SettingItem("SpeechEnable", 9002, 1,R.string.setting_table_name_voice_ctrl, -1, new String[]{"OFF","ON"}, new String[]{"OFF","ON"}));
        settings.put(1507487, new SettingItem("AutoPowerOff", 9002, 0, R.string.setting_table_name_auto_power_off, -1, new String[]{"OFF", "ON"}, new String[]{"OFF", "ON"}));
    }

    /**
     * Runs from the constructor, so the result depends on DalterexSDK.appMode and on the device's
     * model and sp at construction time. The order is: mode-dependent entries, then language
     * lists, then OSD and tire entries, then the sp-only record block, and last the five entries
     * every device gets.
     */
    public void addCameraSettings() {
        if(DalterexSDK.appMode != AppMode.papago && DalterexSDK.appMode != AppMode.gosafe){
            settings.put(54, new SettingItem("Camera.Menu.HoursType", 9000, 1,R.string.setting_table_name_24hour, -1,new String[] { "12H", "24H" }, new String[] { "12H", "24H" }));

        }
        // Key 230 gets at most one language item, and only under these app modes. The model tests
        // are tried in order: a first-test match gets three languages, a second-test match gets
        // nine, and any other model gets two.
        if(OemUtils.isAppModeIn(AppMode.km99,AppMode.redtiger,AppMode.wolfbox,AppMode.hugologdash,AppMode.gkugo)){
            if(OemUtils.isModelIn(device,"F9")){
                settings.put(230, new SettingItem("Camera.Menu.Language", 9002, 0,R.string.setting_table_name_language, -1,
                        new String[]{
                                "SCHINESE",
                                "ENGLISH",
                                "JAPANESE"
                        },
                        new String[]{
                                "中文",
                                "English",
                                "日本語"
                        }));//语言
            }else if(OemUtils.isModelIn(device,"F7N","F8")){
                // The two arrays are aligned by position; for example, index 5 pairs SCHINESE with
                // its Chinese label. Reordering one array without the other would misalign every
                // later pair.
                settings.put(230, new SettingItem("Camera.Menu.Language", 9002, 0,R.string.setting_table_name_language, -1,
                        new String[]{
                                "ENGLISH",
                                "FRENCH",
                                "RUSSIAN",
                                "SPANISH",
                                "ITALIAN",
                                "SCHINESE",
                                "JAPANESE",
                                "GERMAN",
                                "TURKISH"
                        },
                        new String[]{
                                "English",
                                "Français",
                                "Русский",
                                "Español",
                                "Italiano",
                                "简体中文",
                                "日本語",
                                "Deutsch",
                                "Türkçe"
                        }));//语言
            }else{
                settings.put(230, new SettingItem("Camera.Menu.Language", 9002, 0,R.string.setting_table_name_language, -1,
                        new String[]{
                                "SCHINESE",
                                "ENGLISH"
                        },
                        new String[]{
                                "简体中文",
                                "English"
                        }));//语言
            }
        }

        if(OemUtils.isAppModeIn(AppMode.xbhk,AppMode.theta, AppMode.kaedear)){
            settings.put(55, new SettingItem("Camera.Menu.LonLatStamp", 9000, 1,R.string.setting_table_name_osd_longitude, -1));//经纬度
            settings.put(56, new SettingItem("Camera.Menu.AngleStamp", 9000, 1, R.string.setting_table_name_osd_dip, -1));//倾角
            settings.put(18, new SettingItem("Camera.Menu.SpeedStamp", 9000, 1,R.string.setting_table_name_speed_videowater, -1));//速度
            settings.put(57, new SettingItem("Camera.Menu.AzimuthStamp", 9000, 1,R.string.setting_table_name_osd_compass, -1));//方位 磁北
            settings.put(58, new SettingItem("Camera.Menu.AltitudeStamp", 9000, 1,R.string.setting_table_name_osd_altitude, -1));//海拔
            settings.put(59, new SettingItem("Camera.Menu.PressureStamp", 9000, 1, R.string.setting_table_name_osd_pressure, -1));//气压

            // The tire and temperature entries share their own second code. The threshold entries
            // pass null instead of value arrays, while the unit entries carry two-choice lists.
            settings.put(252, new SettingItem("Camera.Menu.PressureUnit", 9005, 0, R.string.setting_table_tire_unit, -1, new String[]{"Bar", "Psi"},new String[]{"Bar", "Psi"}));//压力单位
            settings.put(253, new SettingItem("Camera.Menu.HighPressureValue", 9005, 0, R.string.setting_table_tire_up_threshold, -1, null));//高压阈值
            settings.put(254, new SettingItem("Camera.Menu.LowPressureValue", 9005, 0, R.string.setting_table_tire_low_threshold, -1, null));//低压阈值
            settings.put(-1882496130, new SettingItem("Camera.Menu.TireInterchange", 9005, 1, R.string.setting_table_tire_exchange, -1, new String[]{"OFF", "ON"},new String[]{"OFF", "ON"}));//轮胎替换（前后互换）

            // Unlike most pairs, the values C and F differ from their labels, which add the degree
            // sign.
            settings.put(255, new SettingItem("Camera.Menu.TemperatureUnit", 9005, 0, R.string.setting_table_temp_unit, -1,new String[]{"C", "F"},new String[]{"°C", "°F"}));//温度单位
            settings.put(256, new SettingItem("Camera.Menu.HighTemperatureValue", 9005, 0, R.string.setting_table_temp_up_threshold, -1, null));//高温阈值

            // OverspeedAlarm offers OFF plus eight speed steps. AdjustSpeed below lists sixteen
            // offsets from -7Km to +8Km, so 0Km sits at index 7.
            settings.put(-542372252, new SettingItem("Camera.Menu.OverspeedAlarm", 9002, 0, R.string.setting_table_overspeed_promp, -1, new String[]{"OFF", "30Km", "40Km", "50Km", "60Km", "80Km", "100Km", "110Km", "120Km"},new String[]{"OFF", "30Km", "40Km", "50Km", "60Km", "80Km", "100Km", "110Km", "120Km"}));//超速报警
            settings.put(402514802, new SettingItem("Camera.Menu.AdjustSpeed", 9002, 0, R.string.setting_table_speed_adjust, -1,
                    new String[]{"-7Km", "-6Km", "-5Km", "-4Km", "-3Km", "-2Km", "-1Km", "0Km", "+1Km", "+2Km", "+3Km", "+4Km", "+5Km", "+6Km", "+7Km", "+8Km"},
                    new String[]{"-7Km", "-6Km", "-5Km", "-4Km", "-3Km", "-2Km", "-1Km", "0Km", "+1Km", "+2Km", "+3Km", "+4Km", "+5Km", "+6Km", "+7Km", "+8Km"}));//速度矫正
        }

        // None of the record block's keys matches a key put elsewhere in this method, so adding it
        // overwrites nothing.
        if(OemUtils.isSpIn(device,"LING_DU")) {
            addRecordSettings();
        }

        // These five entries are put unconditionally and last, so they would replace any earlier
        // item under the same keys.
        settings.put(60, new SettingItem("Camera.Menu.BreathControl", 9002, 1, R.string.setting_table_breathing_lamp, -1));//呼吸灯
        settings.put(-1906869160, new SettingItem("Camera.menu.GPSSwitch", 9002, 1, R.string.setting_table_gps_data, -1));
        // Uses the constructor that takes a literal title and hint string instead of resource ids,
        // here with an empty hint and null arrays.
        settings.put(987483300, new SettingItem("Camera.Menu.FiveGWiFi", 9002, 1, "5G Wi-Fi", "", null, null));//5G独立Wi-Fi
        settings.put(-165552768, new SettingItem("Camera.Menu.LeanSwitch", 9002, 1, R.string.setting_table_name_tilt_switch, -1));//倾角开关
        // The value and label arrays differ, so index 1 pairs 3MIN with 3MIN_AUTO_CLOSE.
        settings.put(1820176184, new SettingItem("Camera.Menu.AutoCloseWifi", 9002, 0,R.string.setting_table_name_wifi_open, -1, new String[] {"ON", "3MIN"},new String[] { "ALWAYS", "3MIN_AUTO_CLOSE" }));//开机wifi状态
    }
}
