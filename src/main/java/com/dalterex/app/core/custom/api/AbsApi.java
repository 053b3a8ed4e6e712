/*
 * Lists the device commands as enum constants, each carrying two mutable strings, a request path
 * template and a command code, which the constant itself never fills. An enum constant is one
 * object per process, so whatever assigns cmd or cmdName for one device changes what every later
 * reader of that constant sees. The values must therefore be set before a command is sent and set
 * again when the connected device changes.
 */
package com.dalterex.app.core.custom.api;

/**
 * The device commands the app knows. cmd is the request path template and cmdName the command
 * code; both are set and rewritten at run time for the connected device.
 */
public enum AbsApi {
    /**
     * Constants are grouped by name prefix; values() and ordinal() follow this order, so inserting
     * or moving a constant shifts the ordinal of every constant after it.
     */
    Album_Emmc_copyto_sdcard, Album_Emmc_copyto_sdcard_check_plugin,
    Album_Emmc_copyto_sdcard_progress, Album_Event_FileCount, Album_Event_FileList,
    Basic_Auth_Logon, Basic_Device_GetCapability, Basic_Device_SetLanguage, Basic_Device_SetTheme,
    Basic_Device_SetTimeFormat, Basic_Msg_MailBox, Basic_Msg_MailBox_2, Basic_User_Disconnect,
    Config_ALARM_ADAS, Config_ALARM_ADAS_ITEMS, Config_ALARM_FCWS, Config_ALARM_LDWS,
    Config_ALARM_SpeedCam, Config_ANTI_FLICKER, Config_Cycle_Rec_Switch, Config_Device_ScreenLight,
    Config_Device_ScreenSaverDuration, Config_Driving_Fatigue, Config_EDOG_SWITCH,
    Config_Enable_external_storage, Config_Format_Alert, Config_HeadLight_Alert, Config_IR_Model,
    Config_Microphone_Record_Sentivity, Config_Motion_Detect, Config_PHONE_SYNC_DATE,
    Config_Parking_DurationLimit, Config_Parking_Guard, Config_Parking_Mode,
    Config_Parking_RecFrame, Config_Parking_Sensor, Config_PowerOff_Delay, Config_Rear_Mirror,
    Config_Snapshot_Gesture_level, Config_Snapshot_ImageSize, Config_Snapshot_SensorLevel,
    Config_Status_Led_Switch, Config_Tilt_Snapshoot, Config_Time_Zone, Config_UNIT_SPEED,
    Config_VOICE_GESTURE_SNAPSHOT, Config_VOICE_GPS, Config_VOICE_GSENSOR_SNAPSHOT,
    Config_VOICE_MONITOR, Config_VOICE_PHONE_SNAPSHOT, Config_Video_ALL_MIRROR,
    Config_Video_AutoRecord, Config_Video_DisplayMode, Config_Video_ENC, Config_Video_Emr_Rec_Lock,
    Config_Video_Exposure, Config_Video_FileDuration, Config_Video_Horizontal_MIRROR,
    Config_Video_MotionCheck, Config_Video_OSD_Speed, Config_Video_RecordResolution,
    Config_Video_RecordResolution_Capability, Config_Video_Vertical_FLIP, Config_Video_Watermark,
    Config_Video_Watermark_Items, Config_Video_WideDynamic, Config_Voice_Ctrl_Switch,
    Config_Voice_Microphone, Config_Voice_SpeakerLevel, Config_Voice_StartUp, Config_Voice_Tone,
    Config_Volgate_level, Config_Volgate_level_items, Config_format_type, DEV_EMMC_STATUS_QUERY,
    DEV_GET_BATTERY_STATUS, DEV_GET_BATTERY_VALUE, DEV_GET_FRONT_TIRE_INFO, DEV_GET_REALTIME_GPS_POS,
    DEV_GET_REAR_TIRE_INFO,
    DEV_SDCARD_STATUS_QUERY, DEV_SDCARD_STATUS_QUERY1, Manage_Tilt_Correction,
    Manage_Wifi_Password, Media_Play_SwitchCamera;

    /**
     * Null until assigned, and one field shared by all code that uses this constant.
     */
    public String cmd;
    /**
     * Paired with cmd for the same constant, under the same null-until-set and shared-field rule.
     */
    public String cmdName;
}
