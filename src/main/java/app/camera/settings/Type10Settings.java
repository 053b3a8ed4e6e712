/*
 * Builds the setting table the factory returns for device type 10. The constructor fills the
 * inherited settings map through addCommonSettings. That method adds keyed items, then an AI group
 * entry whose children live in a separate ordered map registered in groupItems under the same key,
 * and it ends by calling the network and tire helpers. Each entry pairs an integer key with a
 * SettingItem built from a string key, two numeric codes, and either string resources or literal
 * text. The network block depends on an OEM check. A change to the tire exchange item is broadcast
 * on the default EventBus.
 */
package app.camera.settings;

import org.greenrobot.eventbus.EventBus;
import app.oem.OemUtils;
import app.device.util.SettingItem;
import app.device.util.SettingTable;

import com.gku.gkugo.R;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.camera.model.Device;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 属性表
 */
public class Type10Settings extends SettingTable {


    /**
     * The base constructor runs before any item is added. addCommonSettings then builds the whole
     * table in one pass, including the network and tire blocks it calls at its end, so nothing
     * more has to be called after construction.
     */
    public Type10Settings(Device device) {
        super(device);
        addCommonSettings();
    }



    /**
     * Matches edits by the item's string key, not by its integer map key. Only an item whose key
     * equals tireInter_change, ignoring case, triggers anything, so TIREINTER_CHANGE would also
     * match. Every other change is left untouched here.
     */
    @Override
    public void onItemChanged(SettingItem item) {
        if("tireInter_change".equalsIgnoreCase(item.key)){
            // Posts a CameraEBusMsg with code 265735 and a null payload on the default EventBus.
            // Whatever subscribers are registered for that message type receive it, and this
            // method does not wait for them.
            EventBus.getDefault().post(new CameraEBusMsg<>(265735,null));
        }
    }

    /**
     * Adds ten items, seven with second code 5 and three (plate_color, platform_protocol,
     * sim_speed) with 0, all under first code 9002. It is final, so subclasses cannot replace it,
     * and it runs from the end of addCommonSettings.
     */
    public final void addNetworkSettings() {
        // Returns before any put unless OemUtils.isSpIn accepts this device with the PAINUOTE
        // argument. For other devices none of these ten entries are added here.
        if (!OemUtils.isSpIn(device, "PAINUOTE")) {
            return;
        }

        // 服务器地址
        settings.put(1480014044, new SettingItem("ip_address",
                9002, 5,
                R.string.setting_table_server_addr,
                -1));
        // 服务器端口
        settings.put(1996252313, new SettingItem("ip_port",
                9002, 5,
                R.string.setting_table_server_port,
                -1));
        // APN名称
        settings.put(1110389931, new SettingItem("apn_name",
                9002, 5,
                R.string.setting_table_apn,
                -1));
        // APN用户名
        settings.put(1184111629, new SettingItem("apn_account",
                9002, 5,
                R.string.setting_table_apn_username,
                -1));
        // APN密码
        settings.put(1406887099, new SettingItem("apn_password",
                9002, 5,
                R.string.setting_table_apn_password,
                -1));
        // 手机号码
        settings.put(106642798, new SettingItem("phone",
                9002, 5,
                R.string.qrcode_bind_phone,
                -1));
        // 车牌
        settings.put(1286174866, new SettingItem("plate_number",
                9002, 5,
                R.string.label_ky_plate_num,
                -1));
        // 车牌颜色
        settings.put(-107395846, new SettingItem("plate_color",
                9002, 0,
                R.string.label_ky_plate_color,
                -1));
        // 平台协议
        settings.put(1380264164, new SettingItem("platform_protocol",
                9002, 0,
                R.string.label_platform_protocol,
                -1));
        // SIM速度校正
        settings.put(1690690271, new SettingItem("sim_speed",
                9002, 0,
                R.string.label_sim_speed,
                -1));
    }

    /**
     * Adds six items under first code 9005, then three under 9002. Unlike addNetworkSettings it
     * has no guard, so it runs for every device that reaches it through addCommonSettings.
     */
    public final void addTireSettings() {
        // 胎压参数
        settings.put(252, new SettingItem("pressure_unit",
                9005, 0,
                R.string.setting_table_tire_unit,
                -1));

        // Keys 252 to 256 go to the pressure and temperature items. The exchange item between them
        // uses a large negative key instead.
        settings.put(253, new SettingItem("high_pressure_value",
                9005, 0,
                R.string.setting_table_tire_up_threshold,
                -1));
        settings.put(254, new SettingItem("low_pressure_value",
                9005, 0,
                R.string.setting_table_tire_low_threshold,
                -1));
        // This is the only 9005 item with second code 1, and it is the one onItemChanged watches.
        // Its string key has to stay tireInter_change in some casing, or the event post no longer
        // fires.
        settings.put(-1370650629, new SettingItem("tireInter_change",
                9005, 1,
                R.string.setting_table_tire_exchange,
                -1));
        settings.put(255, new SettingItem("temperature_unit",
                9005, 0,
                R.string.setting_table_temp_unit,
                -1));
        settings.put(256, new SettingItem("high_temperature_value",
                9005, 0,
                R.string.setting_table_temp_up_threshold,
                -1));

        // over_speed_alarm, adjust_speed and voltage_adjust carry 9002 rather than 9005, so they
        // share their first code with most of the common items even though this method adds them.
        settings.put(-160347794, new SettingItem("over_speed_alarm",
                9002, 0,
                R.string.setting_table_overspeed_promp,
                -1));
        // 速度校正
        settings.put(1215591319, new SettingItem("adjust_speed",
                9002, 0,
                R.string.setting_table_speed_adjust,
                -1));
        // 电压校正
        settings.put(-1116081264, new SettingItem("voltage_adjust",
                9002, 0,
                R.string.setting_table_voltage_trimming,
                -1));
    }

    /**
     * Puts items in this order: the 9002 block, two 9003 items, the 9000 block, the 9001 photo
     * block, the AI group with its 9100 children, then the network and tire helpers. Those two
     * blocks therefore come after everything else. Being public and not final, it can be
     * overridden, and the constructor calls the version of the runtime class.
     */
    public void addCommonSettings(){
        // 红外灯模式
        settings.put(251, new SettingItem( "ir_mode",
                9002, 0,
                R.string.setting_table_infrared_mode,
                -1));
        // 语音控制
        settings.put(34, new SettingItem("voice_control",
                9002, 0,
                R.string.setting_table_name_voice_ctrl,
                R.string.setting_table_name_voice_ctrl_hit));
        //白平衡参数
        settings.put(236, new SettingItem("wb",
                9002, 0,
                R.string.setting_table_name_capture_whitebalance,
                -1));
        // fast_record and denoise differ only in second code (0 versus 1) and key. They share
        // first code 9002 with the items around them.
        settings.put(436, new SettingItem( "fast_record",
                9002, 0,
                R.string.setting_name_quick_rec,
                -1));
        settings.put(448, new SettingItem( "denoise",
                9002, 1,
                R.string.setting_table_name_video_jiangzao,
                -1));

        settings.put(240, new SettingItem("time_format",
                9002, 0,
                R.string.lable_me_time_format,
                -1));

        settings.put(231, new SettingItem("drive_alert_time",
                9002, 0,
                R.string.setting_table_name_driving_fatigue,
                -1));

        settings.put(462, new SettingItem("summer_timer",
                9002, 1,
                R.string.setting_daylight_time,
                -1));

        settings.put(216, new SettingItem( "screen_brightness",
                9002, 0,
                R.string.setting_table_name_screen_light,
                -1));

        settings.put(453, new SettingItem( "sound_indicator",
                9002, 1,
                R.string.label_promp_voice,
                -1));

        settings.put(-1174801889, new SettingItem( "gps_data",
                9002, 1,
                R.string.setting_table_gps_data,
                -1));

        // Uses the overload that takes literal text instead of resource ids. The label 5G Wi-Fi
        // and the empty second string are fixed strings that do not go through R.string, and the
        // two trailing arguments are null.
        settings.put(470, new SettingItem("five_g_wifi",
                9002, 1,
                "5G Wi-Fi",
                "",
                null,
                null));

        settings.put(-2091848231, new SettingItem("wifi_channel",
                9002, 0,
                R.string.label_wifi_channel,
                -1));

        settings.put(-239853734, new SettingItem("fill_light",
                9002, 0,
                R.string.setting_table_fill_light,
                -1));

        settings.put(-25161303, new SettingItem("screensaver",
                9002, 1,
                R.string.setting_table_name_screensaver,
                R.string.setting_table_name_screensaver_hint));

        // wifi_boot_starter passes the screensaver hint resource as its second string, and so does
        // screen_saver_type below. Only screensaver, voice_control, lowbat_protect and lowfps_rec
        // otherwise pass a second resource instead of -1.
        settings.put(-1353861844, new SettingItem("wifi_boot_starter",
                9002, 1,
                R.string.setting_table_enable_wifi_on_startup,
                R.string.setting_table_name_screensaver_hint));

        settings.put(-1269299113, new SettingItem("screen_saver_type",
                9002, 0,
                R.string.setting_table_screensaver_type,
                R.string.setting_table_name_screensaver_hint));

        // car_plate, key 465, uses the same label resource as plate_number in addNetworkSettings
        // but a different key. On devices that pass the OEM check, both entries end up in the
        // table.
        settings.put(465, new SettingItem( "car_plate",
                9002, 5,
                R.string.label_ky_plate_num,
                -1));

        // 省流电
        settings.put(229, new SettingItem( "lowbat_protect",
                9003, 0,
                R.string.setting_table_name_voltage,
                R.string.modify_device_voltage_warnning));

        // 低帧率录像
        settings.put(2075102822, new SettingItem( "lowfps_rec",
                9003, 0,
                R.string.setting_name_time_lapse,
                R.string.setting_table_name_qucikvideo_duration_hit));

        // 小时格式 12 24
        settings.put(54, new SettingItem( "hour_type",
                9000, 1,
                R.string.setting_table_name_24hour,
                -1));

        // The 9000 block starts at hour_type above. Second code 1 marks most of its items. Only
        // back_mirror, osd_option, video_flip_mirror, front_rotate, file_format and the two IR
        // mode items use 0.
        settings.put(457, new SettingItem( "interior_record",
                9000, 1,
                R.string.setting_table_in_car_record,
                -1));
        // 后视镜镜像
        settings.put(40, new SettingItem( "back_mirror",
                9000, 0,
                R.string.setting_table_name_rear_mirror,
                -1));
        // 慢动作
        settings.put(241, new SettingItem( "slow_action",
                9000, 1,
                R.string.setting_table_name_slowmotion_play,
                -1));
        // 防抖
        settings.put(20, new SettingItem( "anti_shake",
                9000, 1,
                R.string.setting_table_name_anti_protect,
                -1));
        // 自动录像
        settings.put(7, new SettingItem( "auto_record",
                9000, 1,
                R.string.setting_table_name_auto_record,
                -1));
        // 水印设置
        settings.put( 222, new SettingItem( "osd_option",
                9000, 0,
                R.string.setting_table_name_video_osd_item,
                -1));

        // GPS 信息水印
        settings.put( 52, new SettingItem( "gps_osd",
                9000, 1,
                R.string.setting_name_osd_gps,
                -1));

        // 视频翻转
        settings.put(892343821, new SettingItem( "video_flip_mirror",
                9000, 0,
                R.string.setting_table_name_video_rotate,
                -1));

        // 后视翻转
        settings.put( -713046488, new SettingItem( "rear_flip",
                9000, 1,
                R.string.setting_name_rear_flip,
                -1));

        // 内视翻转
        settings.put( 2129519970, new SettingItem( "inside_mirror",
                9000, 1,
                R.string.setting_table_insid_mirror,
                -1));

        // 指示灯
        settings.put(51, new SettingItem( "status_light",
                9000, 1,
                R.string.setting_table_name_status_led,
                -1));

        // 前置翻转
        settings.put(2083679281, new SettingItem( "front_rotate",
                9000, 0,
                R.string.setting_table_front_rotation,
                -1));

        // 文件格式
        settings.put(239, new SettingItem( "file_format",
                9000, 0,
                R.string.setting_table_name_video_file_format,
                -1));
        // 坐标水印
        settings.put(501274553, new SettingItem( "coordinate_osd",
                9000, 1,
                R.string.setting_table_name_osd_longitude,
                -1));
        // 角度水印
        settings.put(56, new SettingItem( "angle_stamp",
                9000, 1,
                R.string.setting_table_name_osd_dip,
                -1));
        // 车速水印
        settings.put(18, new SettingItem("speed_osd",
                9000, 1,
                R.string.setting_table_name_speed_videowater,
                -1));
        // 方向指南针
        settings.put(57, new SettingItem( "azimuth_stamp",
                9000, 1,
                R.string.setting_table_name_osd_compass,
                -1));
        // 高度水印
        settings.put(58, new SettingItem( "altitude_stamp",
                9000, 1,
                R.string.setting_table_name_osd_altitude,
                -1));
        // 气压水印
        settings.put(59, new SettingItem( "pressure_stamp",
                9000, 1,
                R.string.setting_table_name_osd_pressure,
                -1));

        settings.put(-1091571017, new SettingItem( "bsd_stamp",
                9000, 1,
                R.string.setting_table_bsd_watermark,
                -1));

        // The key 103158 is a plain int like the others. Keys here mix small values and large
        // positive or negative ones, and only uniqueness within the map matters for lookup.
        settings.put(103158, new SettingItem( "hdr",
                9000, 1,
                R.string.setting_table_hdr,
                -1));

        // The four left and right items use literal English labels, like five_g_wifi, with null
        // trailing arguments. The two IR modes use second code 0 and the two cameras use 1.
        settings.put(-2006579519, new SettingItem( "left_ir_mode",
                9000, 0,
                "Left IR Light Control",
                "",
                null,
                null));

        settings.put(-1173994538, new SettingItem( "right_ir_mode",
                9000, 0,
                "Right IR Light Control",
                "",
                null,
                null));

        settings.put(-1065876599, new SettingItem( "left_record",
                9000, 1,
                "Left Camera",
                "",
                null,
                null));

        settings.put(-2147397676, new SettingItem( "right_record",
                9000, 1,
                "Right Camera",
                "",
                null,
                null));

        // ////////////////////////// 拍照设置 begin ////////////////////////
        // 照片尺寸表
        settings.put(204, new SettingItem( "image_size",
                9001, 0,
                R.string.setting_name_capture_size,
                -1));
        // 拍照倒计时表
        settings.put(249, new SettingItem( "delay_shot",
                9001, 0,
                R.string.setting_name_delay_shapshot,
                -1));
        // 连拍
        settings.put(441, new SettingItem("continue_shot",
                9001, 0,
                R.string.setting_name_count_shapshot,
                -1));
        // 拍照延时压缩量
        settings.put(257, new SettingItem( "shot_timelapse_rate",
                9001, 0,
                R.string.setting_table_shot_timelapse_rate,
                -1));

        // 拍照延时压缩持续时间
        settings.put(258, new SettingItem( "shot_timelapse_time",
                9001, 0,
                R.string.setting_table_shot_timelapse_time,
                -1));
        // ////////////////////////// 拍照设置 end ////////////////////////

        // AI设置
        SettingItem groupSetting = new SettingItem( "setting.group.ai",
                9002, 8,
                R.string.setting_table_ai_setting,
                -1);
        // The group entry is the only item with second code 8. It goes into settings like any
        // item, but its children do not. They are reached through groupItems under the same key
        // 1646115797.
        settings.put(1646115797,groupSetting);
        // LinkedHashMap keeps put order, so the child items iterate in the order written below.
        // Putting an existing key again would replace its value but keep its original position.
        Map<Integer, SettingItem> enterMap = new LinkedHashMap<>();
        // Registers the child map under the key the group entry has in settings. The two lookups
        // share 1646115797, so changing one key without the other would separate the group from
        // its children.
        groupItems.put(1646115797,enterMap);

        // 车型
        enterMap.put(7012, new SettingItem( "car_type",
                9100,0, R.string.setting_table_adas_car_type, -1));
        // car_width is the only item with second code 7. Every child in this map uses first code
        // 9100, which no top-level item shown here uses.
        enterMap.put(7000, new SettingItem( "car_width",
                9100,7, R.string.setting_table_adas_car_width, -1));
        enterMap.put(7004, new SettingItem( "camera_to_ground",
                9100,0, R.string.setting_table_adas_camera_to_ground, -1));
        enterMap.put(7005, new SettingItem( "car_head_to_camera",
                9100,0, R.string.setting_table_adas_car_head_to_camera, -1));
        enterMap.put(7006, new SettingItem( "camera_to_middle",
                9100,0, R.string.setting_table_adas_camera_to_middle, -1));
        enterMap.put(7001, new SettingItem( "fcw_speed",
                9100,0, R.string.setting_table_adas_fcw_speed, -1));
        enterMap.put(7002, new SettingItem( "pcw_speed",
                9100,0, R.string.setting_table_adas_pcw_speed, -1));
        enterMap.put(7003, new SettingItem( "ldw_speed",
                9100,0, R.string.setting_table_adas_plw_speed, -1));
        enterMap.put(-258315005, new SettingItem( "plw_speed",
                9100,0, R.string.setting_table_adas_plw_speed, -1));
        enterMap.put(-22276001, new SettingItem( "ldw_sensitivity",
                9100,0, R.string.setting_table_ai_ldw, -1));
        enterMap.put(-2012576270, new SettingItem( "hmw_sensitivity",
                9100,0, R.string.setting_table_adas_hmw_sensitivity, -1));
        enterMap.put(27906362, new SettingItem( "fcw_sensitivity",
                9100,0, R.string.setting_table_ai_fcw, -1));
        enterMap.put(938658886, new SettingItem( "rcw_sensitivity",
                9100,0, R.string.setting_table_ai_rear_collision, -1));
        enterMap.put(-2076444732, new SettingItem( "pcw_sensitivity",
                9100,0, R.string.setting_table_ai_pcw, -1));
        enterMap.put(-732712592, new SettingItem( "fmw_sensitivity",
                9100,0, R.string.setting_table_ai_start_warn, -1));
        // Keys 7007 to 7011 hold the *_en items with second code 1, next to the matching
        // *_sensitivity items with code 0. ldw_en shares its label resource with ldw_sensitivity.
        enterMap.put(7007, new SettingItem("ldw_en",
                9100,1, R.string.setting_table_ai_ldw, -1));
        enterMap.put(7008, new SettingItem( "hmw_en",
                9100,1, R.string.setting_table_adas_hmw_sensitivity, -1));
        enterMap.put(7009, new SettingItem( "fcw_en",
                9100,1, R.string.setting_table_adas_fcw_sensitivity, -1));
        enterMap.put(7010, new SettingItem( "pcw_en",
                9100,1, R.string.setting_table_adas_pcw_sensitivity, -1));
        enterMap.put(7011, new SettingItem( "fmw_en",
                9100,1, R.string.setting_table_adas_fmw_sensitivity, -1));
        // adas_draw, dms_draw and rdms_draw each get their own label resource and second code 0.
        // They are spread between the detector groups rather than kept together.
        enterMap.put(-1765326930, new SettingItem("adas_draw",
                9100,0, R.string.setting_table_ai_adas_render, -1));
        // DMS检测
        enterMap.put(-846763417, new SettingItem( "tdw_sensitivity",
                9100,0, R.string.setting_table_ai_fw, -1));
        enterMap.put(370885875, new SettingItem( "dw_sensitivity",
                9100,0, R.string.setting_table_ai_dw, -1));
        enterMap.put(1377441092, new SettingItem( "sw_sensitivity",
                9100,0, R.string.setting_table_ai_smoke, -1));
        enterMap.put(-1400850329, new SettingItem( "pw_sensitivity",
                9100,0, R.string.setting_table_ai_call, -1));
        enterMap.put(-842201384, new SettingItem( "srw_sensitivity",
                9100,0, R.string.setting_table_ai_seatbelt, -1));
        enterMap.put(-614513253, new SettingItem("vrw_sensitivity",
                9100,0, R.string.setting_table_ai_look_down, -1));
        enterMap.put(-1361280016, new SettingItem("rudder_direction",
                9100,0, R.string.setting_table_ai_wheel, -1));
        enterMap.put(-475793575, new SettingItem("dms_draw",
                9100,0, R.string.setting_table_ai_dms_render, -1));
        //后视

        enterMap.put(-1651785814, new SettingItem("lca_sensitivity",
                9100,0, R.string.setting_table_ai_lane_change, -1));
        enterMap.put(-367172149, new SettingItem("rdms_draw",
                9100,0, R.string.setting_table_ai_adas_rear_render, -1));

        // 速度
        enterMap.put(1916319534, new SettingItem("rcw_speed",
                9100,0, R.string.setting_table_ai_rear_collision_speed, -1));
        enterMap.put(1825899922, new SettingItem("lca_speed",
                9100,0, R.string.setting_table_ai_lane_change_speed, -1));


        enterMap.put(44220943, new SettingItem("tdw_speed",
                9100,0, R.string.setting_table_ai_fw_speed, -1));
        enterMap.put(-744458853, new SettingItem("dw_speed",
                9100,0, R.string.setting_table_ai_distraction_speed, -1));
        enterMap.put(-372107604, new SettingItem("sw_speed",
                9100,0, R.string.setting_table_ai_smoke_speed, -1));
        enterMap.put(-1305571313, new SettingItem("pw_speed",
                9100,0, R.string.setting_table_ai_call_speed, -1));
        enterMap.put(481216320, new SettingItem("srw_speed",
                9100,0, R.string.setting_table_ai_seatbelt_speed, -1));
        enterMap.put(-646179773, new SettingItem("vrw_speed",
                9100,0, R.string.setting_table_ai_look_down_speed, -1));
        // osw_speed reuses the overspeed prompt label of over_speed_alarm. It sits only in the AI
        // child map under 9100, while over_speed_alarm is a top-level 9002 item added by
        // addTireSettings.
        enterMap.put(863909915, new SettingItem("osw_speed",
                9100,0, R.string.setting_table_overspeed_promp, -1));

        // Runs after the AI group is registered. Depending on the OEM check it may add nothing at
        // all.
        addNetworkSettings();
        // Tire items go in last and do not depend on the OEM check above.
        addTireSettings();

    }

}
