/*
 * Builds the settings table for a capture device. The constructor calls super(device) and then
 * addCaptureSettings, which puts one SettingItem per setting into the inherited settings map in a
 * single top-to-bottom pass. Every item is named by a numeric string; most take a title resource
 * plus a hint resource or -1, and one takes a literal title instead. Three choices depend on app
 * mode, device type or device sp, and every other item is added for all devices. Because the map
 * is filled with put, a repeated key would keep only its last item.
 */
package app.camera.settings;

import app.oem.OemUtils;

import com.gku.gkugo.R;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.camera.model.Device;

import app.device.util.SettingItem;
import app.device.util.SettingTable;

/**
 * 说明：拍照设备设置表构建
 */
public class CaptureSettingTable extends SettingTable {

    /**
     * addCaptureSettings is public and not final. An override in a subclass would therefore run
     * from here, before that subclass's own fields are initialised.
     */
    public CaptureSettingTable(Device device) {
        super(device);
        addCaptureSettings();
    }

    /**
     * Nothing is removed here, and no key is put twice. Only the 9140 item, the key 218 item and
     * the key 467 item depend on conditions.
     */
    public void addCaptureSettings(){
        // The name 9140 goes under key 1746836 with awakening titles for this app mode, and under
        // key 47 with vibration-recording titles otherwise. In this mode a lookup by key 47 finds
        // nothing for it.
        if(OemUtils.isAppModeIn(AppMode.comcam)){
            settings.put(1746836, new SettingItem("9140", 9002, 1, R.string.setting_table_name_awakening, R.string.setting_table_name_awakening_hit));//唤醒
        }else{
            settings.put(47, new SettingItem("9140", 9002, 1, R.string.setting_table_name_vibration_rec, R.string.setting_table_name_vibration_rec_hit));//震动录像
        }
        settings.put(433, new SettingItem("2040", 9000, 0, R.string.setting_name_time_lapse, -1));//延时摄影
        settings.put(50, new SettingItem("9036", 9000, 0, R.string.setting_table_name_cycle_rec, -1));//循环录像
        settings.put(434, new SettingItem("9021", 9000, 0, R.string.setting_table_name_pivtimer, -1));//PIV 定时拍摄
        settings.put(435, new SettingItem("9034", 9002, 1, R.string.label_sonsor_rotate, -1));
        // Key 218 is added when either test holds: the device passes OemUtils.isGyroOrSargo, or
        // the app mode is one of the two listed.
        if(OemUtils.isGyroOrSargo(device)
                || OemUtils.isAppModeIn(AppMode.comcam, AppMode.akeeyo)){
            // This item passes a hint resource as the fifth argument, whereas most entries here
            // pass -1.
            settings.put(218, new SettingItem("3007", 9002, 0, R.string.setting_name_auto_poweroff, R.string.setting_name_auto_poweroff_hit));//自动关机
        }
        settings.put(436, new SettingItem("9008", 9002, 1, R.string.setting_name_quick_rec, -1));//快速录制
        settings.put(437, new SettingItem("9022", 9000, 0, R.string.rec_type_5, -1));
        settings.put(438, new SettingItem("9144", 9002, 0, R.string.setting_name_vibration_reminder, -1));
        // Key 207 and key 1747674 further down are the only items in this method using second code
        // 9003.
        settings.put(207, new SettingItem("9145", 9003, 0, R.string.setting_table_name_qucikvideo, -1));//快速录像
        settings.put(238, new SettingItem("9146", 9002, 0, R.string.setting_table_name_timezone, -1));//时区
        settings.put(439, new SettingItem("9009", 9001, 0, R.string.setting_table_name_exp_duration, -1));//曝光时间
        settings.put(249, new SettingItem("9010", 9001, 0, R.string.setting_name_delay_shapshot, -1));//拍照延时
        settings.put(440, new SettingItem("1012", 9001, 0, R.string.snapshot_type_3, -1));//拍照类型
        settings.put(441, new SettingItem("9015", 9001, 0, R.string.setting_name_count_shapshot, -1));//拍照连拍
        settings.put(442, new SettingItem("9016", 9002, 0, R.string.setting_table_name_baohedu, -1));//饱和度
        settings.put(443, new SettingItem("9017", 9002, 0, R.string.setting_table_name_duibidu, -1));//对比度
        settings.put(204, new SettingItem("9037", 9001, 0, R.string.setting_name_capture_size, -1));//拍照尺寸
        settings.put(444, new SettingItem("9018", 9002, 0, R.string.setting_name_test_light, -1));//测光
        settings.put(235, new SettingItem("9020", 9001, 0, R.string.setting_table_name_capture_osditem, -1));//拍照文字
        // Keys 445 and 446 share one title resource but differ in name and second code, so two
        // items can carry the same title.
        settings.put(445, new SettingItem("9025", 9002, 1, R.string.setting_table_name_yuyan_jiaozheng, -1));
        settings.put(446, new SettingItem("9019", 9001, 1, R.string.setting_table_name_yuyan_jiaozheng, -1));
        settings.put(234, new SettingItem("1009", 9002, 0, R.string.setting_table_name_capture_iso, -1));//ISO
        settings.put(236, new SettingItem("1007", 9002, 0, R.string.setting_table_name_capture_whitebalance, -1));//白平衡
        settings.put(245, new SettingItem("1008", 9002, 0, R.string.setting_table_name_video_color, -1));//颜色
        settings.put(233, new SettingItem("1006", 9002, 0, R.string.setting_table_name_capture_sharpness, -1));//清晰度
        settings.put(220, new SettingItem("9031", 9001, 0, R.string.setting_table_name_capture_res, -1));
        settings.put(447, new SettingItem("9038", 9000, 0, R.string.setting_table_name_fov, -1));//FOV视角
        settings.put(457, new SettingItem("9156", 9000, 1, R.string.setting_table_in_car_record, -1));//车外车内
        settings.put(1746844, new SettingItem("9148", 9000, 0, R.string.setting_table_inner_color_mod, -1));//色彩模式
        settings.put(458, new SettingItem("9147", 9000, 1, R.string.setting_table_flip_front, -1));//翻转前摄
        settings.put(448, new SettingItem("9042", 9002, 0, R.string.setting_table_name_video_jiangzao, -1));
        settings.put(449, new SettingItem("9043", 9002, 0, R.string.setting_table_name_img_light, -1));//亮度
        settings.put(450, new SettingItem("9044", 9000, 4, R.string.setting_table_name_audio_volumn, -1));//音量
        settings.put(468, new SettingItem("9046", 9002, 1, R.string.setting_table_quick_capture, -1));
        settings.put(1745882, new SettingItem("9047", 9002, 1, R.string.setting_table_lossless_video, -1));
        // Keys 1745883 and 1716054 both use the HDR title with the same codes and differ only by
        // key and name (9048 versus 8031). Likewise, 452 and 1716088 share the LED title, and 453
        // and 1571843 share the prompt-voice title.
        settings.put(1745883, new SettingItem("9048", 9000, 1, R.string.setting_table_hdr, -1));
        settings.put(1716054, new SettingItem("8031", 9000, 1, R.string.setting_table_hdr, -1));
        settings.put(1745884, new SettingItem("9049", 9002, 0, R.string.table_gyro_stabilization, -1));//陀螺仪补偿
        settings.put(451, new SettingItem("9035", 9002, 1, R.string.setting_table_name_audio_jiangzao, -1));//降噪
        settings.put(216, new SettingItem("9040", 9002, 4, R.string.setting_table_name_screen_light, -1));//屏幕亮度
        settings.put(452, new SettingItem("9039", 9002, 1, R.string.setting_table_name_led_switch, -1));//指示灯
        settings.put(1716088, new SettingItem("8044", 9002, 1, R.string.setting_table_name_led_switch, -1));//指示灯
        settings.put(453, new SettingItem("9041", 9002, 1, R.string.label_promp_voice, -1));//提示音
        settings.put(1571843, new SettingItem("3512", 9002, 1, R.string.label_promp_voice, -1));//提示音

        settings.put(459, new SettingItem("9151", 9002, 0, R.string.setting_table_overspeed_promp, -1));//超速提示
        settings.put(460, new SettingItem("9152", 9002, 0, R.string.setting_table_display, -1));
        settings.put(461, new SettingItem("9153", 9002, 1,
                R.string.setting_table_forced_recording, R.string.setting_table_forced_recording_hit));//强制录像
        settings.put(243, new SettingItem("9154", 9002, 0, R.string.setting_table_name_24hour, -1));//time
        settings.put(248, new SettingItem("9155", 9002, 0, R.string.setting_table_name_hud_mode, -1));//hud

        settings.put(463, new SettingItem("9157", 9000, 0, R.string.setting_table_name_ev_front, -1));//ev前
        settings.put(464, new SettingItem("9158", 9000, 0, R.string.setting_table_name_ev_rear, -1));//ev后

        settings.put(1746898, new SettingItem("9160", 9002, 0, R.string.setting_table_shock, R.string.setting_table_shock_hit));//震动
        settings.put(1746899, new SettingItem("9161", 9002, 0, R.string.setting_table_buzzer, R.string.setting_table_buzzer_hit));//蜂鸣器

        settings.put(1746900, new SettingItem("9162", 9002, 0, R.string.setting_table_record_light, R.string.setting_table_record_light_hit));
        settings.put(1746903, new SettingItem("9165", 9002, 1, R.string.setting_table_name_rear_lens, R.string.setting_table_name_rear_lens_hit));//旋转前后镜头
        settings.put(1746876, new SettingItem("9159", 9002, 0, R.string.setting_table_gps_mode, -1));//GPS模式
        settings.put(462, new SettingItem("9163", 9002, 1, R.string.setting_daylight_time, -1));//夏令时
        // Key 465 with resource label_ky_plate_num is the same key and resource that
        // CameraSettingTable.populateSettings assigns through setTitleRes.
        settings.put(465, new SettingItem("9166", 9000, 5, R.string.label_ky_plate_num, -1));//车牌号
        settings.put(34, new SettingItem("9121", 9002, 1, R.string.setting_table_name_voice_ctrl, -1));//语音控制
        settings.put(1746905, new SettingItem("9167", 9002, 0, R.string.setting_voice_command, -1));//语音控制
        settings.put(240, new SettingItem("9168", 9002, 0, R.string.setting_table_name_timeformat, -1));//日期格式
        // Keys 1746907 and 1746929 use the same two title resources that CameraSettingTable
        // applies by name to LonLatStamp and LogoStamp.
        settings.put(1746907, new SettingItem("9169", 9000, 1, R.string.setting_table_name_osd_longitude, -1));//经纬度
        settings.put(1746929, new SettingItem("9170", 9000, 1, R.string.setting_model_osd, -1));//品牌及logo
        // In this group the fifth argument is a hint resource for charging start-up, mirror
        // preview and screensaver, and -1 for screen-off.
        settings.put(1746931, new SettingItem("9172", 9002, 1,
                R.string.setting_table_charging_start_up, R.string.setting_table_charging_start_up_hit));//充电自动开机
        settings.put(1746932, new SettingItem("9173", 9000, 1,
                R.string.setting_table_mirror_preview, R.string.setting_table_mirror_preview_hint));//旋转后预览镜像
        settings.put(1746933, new SettingItem("9174", 9002, 1,
                R.string.setting_table_screen_off, -1));//自动熄屏
        settings.put(1746934, new SettingItem("9175", 9002, 1,
                R.string.setting_table_name_screensaver, R.string.setting_table_name_screensaver_hint));//自动息屏(自动待机)


        // The AI item under key 467 is added only when OemUtils.isSpIn matches the device's sp;
        // its hint is a tips resource rather than a _hit one.
        if(OemUtils.isSpIn(device,"ARK")){
            settings.put(467, new SettingItem("9096", 9002, 1,
                    R.string.label_smart_ai, R.string.tips_plate_recognition_intelligent));//ai智能
        }


        settings.put(1626717, new SettingItem("5046", 9002, 1,
                R.string.setting_table_lock_video_reminder, -1));//锁定视频提醒
        settings.put(1746936, new SettingItem("9177", 9000, 1,
                R.string.setting_table_record_while, -1));//设置录音
        settings.put(1746937, new SettingItem("9178", 9000, 0,
                R.string.setting_table_mic_source, -1));//麦克风切换
        settings.put(1746938, new SettingItem("9179", 9002, 1,
                R.string.setting_table_shock_sensitization, -1));//碰撞灵敏度
        settings.put(1746935, new SettingItem("9176", 9002, 0,
                R.string.label_wifi_channel, -1));//wifi信道

        settings.put(469, new SettingItem("9180", 9002, 0,
                R.string.setting_table_off_after_stop, -1));
        settings.put(1746961, new SettingItem("9181", 9002, 0,
                R.string.setting_table_lock_mode, -1));

        settings.put(1746962, new SettingItem("9182", 9002, 1,
                R.string.setting_table_static_shutdown, -1));//静态关机
        settings.put(1746963, new SettingItem("9183", 9002, 1,
                R.string.setting_table_vibration_startup, -1));//震动开机
        settings.put(1716089, new SettingItem("8045", 9002, 1,
                R.string.label_night_vision_enhancement, -1));//微光视觉增强
        settings.put(1716090, new SettingItem("8046", 9002, 1,
                R.string.label_high_temperature_shutdown, -1));//高温关机
        settings.put(1746964, new SettingItem("9184", 9002, 1,
                R.string.setting_table_privacy_protection, -1));//隐私保护
        settings.put(1746967, new SettingItem("9187", 9002, 0,
                R.string.setting_table_name_motion_check, -1));//移动检测灵敏度

        settings.put(1746994, new SettingItem("9193", 9002, 1,
                R.string.setting_table_white_led, -1));
        settings.put(251, new SettingItem("9195", 9002, 0,
                R.string.setting_table_infrared_mode, -1));

        settings.put(471,new SettingItem("9198", 9000, 0,R.string.setting_table_cam_left, -1));
        settings.put(472,new SettingItem("9199", 9000, 0,R.string.setting_table_cam_right, -1));
        // This is the only item in this method titled by a literal string instead of a resource
        // id, with an empty hint and null arrays.
        settings.put(1747673,new SettingItem("9200", 9000, 0,"GPS","", null, null));
        // The last five keys, 1747673 to 1747677, step by one alongside their names 9200 to 9204.
        settings.put(1747674,
                new SettingItem("9201", 9003, 0, R.string.setting_table_low_frame_rate_mode, -1));
        settings.put(1747675,
                new SettingItem("9202", 9002, 0, R.string.setting_table_file_lockedsound, -1));
        settings.put(1747676,
                new SettingItem("9203", 9002, 0, R.string.setting_table_format_reminder_sound, -1));
        settings.put(1747677,
                new SettingItem("9204", 9002, 0, R.string.setting_table_abnormal_stoprecording_reminder, -1));

    }
}
