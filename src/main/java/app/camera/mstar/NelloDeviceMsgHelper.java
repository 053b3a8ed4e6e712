/*
 * Parses the camera's '$'-separated config and status replies into the shared Device model, and
 * builds the edited config string that is sent back. updateDevUuid and applyDeviceSettings split
 * the "dvrgetconfig" value and use it only when it has exactly 23 fields, storing it in
 * configParts. buildConfigValue reads one setting from device.params, turns it into field text and
 * calls updateConfigPart, which rewrites that slot of configParts and rejoins all fields. So one
 * of the two parsers must accept a reply before any setting is written back. Several on/off flags
 * are inverted: field "0" becomes 1 in the model, and 1 is written back as "0".
 */
package app.camera.mstar;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.libs.transport.model.CmdResult;

import app.device.util.SocUtils;

import java.util.Locale;
import java.util.Map;

import app.timer.StringUtils;

import util.Logger;

import cmd.CmdEntry;

/**
 * 设备消息处理
 */
public class NelloDeviceMsgHelper extends MStarDeviceMsgHelper {

	/**
	 * Positions of fields in the 23-field config reply. Positions 9, 11 and 12 have no constant
	 * here and pass through updateConfigPart unchanged.
	 */
	public static final int MODEL_INDEX = 0;
	public static final int FW_VERSION_INDEX = 1;
	public static final int SSID_INDEX = 2;
	public static final int PWD_INDEX = 3;
	public static final int RESOLUTION_INDEX = 4;
	public static final int REC_DURATION_INDEX = 5;
	public static final int MIC_INDEX = 6;
	public static final int SPEAKER_INDEX = 7;
	public static final int SENSOR_INDEX = 8;
	public static final int PARKING_SENSOR_INDEX = 10;

	public static final int GESTURE_LEVEL_INDEX = 15;
	public static final int VOICE_GESTURE_INDEX = 16;
	public static final int SPEED_UNIT_INDEX = 17;
	public static final int LANGUAGE_INDEX = 18;
	public static final int VOICE_GPS_INDEX = 19;
	public static final int VOICE_SENSOR_SNAP_INDEX = 20;
	public static final int VOICE_PHONE_SNAP_INDEX = 21;
	public static final int VOICE_MONITOR_INDEX = 22;
	public static final int LDWS_INDEX = 13;
	public static final int FCWS_INDEX = 14;

	/**
	 * The last accepted 23-field config reply, edited in place by updateConfigPart so successive
	 * edits build on each other. It stays null until a parser accepts a reply.
	 */
	public String[] configParts;


	@Override
	public void updateDevUuid(Device device, Map<String, String> params) {
		// Parameter keys are looked up in lower case, and the command name is lowered with a fixed
		// locale so locale-specific case rules cannot change the key.
		String model = params.get("DVRGetConfig".toLowerCase(Locale.ENGLISH));
		if (!StringUtils.isEmpty(model)) {
			String[] paramList = model.split("\\$");
			// A reply with any other field count is ignored and leaves configParts and the device
			// untouched.
			if (paramList.length == 23) {
				configParts = paramList;
				// Device fields are overwritten and saved only when the model is unset or differs,
				// so repeated identical replies cause no database write.
				if (StringUtils.isEmpty(device.model) || !paramList[MODEL_INDEX].equals(device.model)) {
					device.model = paramList[MODEL_INDEX];
					device.brand = "nello";
					device.ssid = paramList[SSID_INDEX];
					device.wifiPwd = paramList[PWD_INDEX];

					SocUtils.fixDevUuid(device, false);
					DalterexSDK.getModule(CameraService.class).devDao.save(device);
				}
			}
		}
	}

	@Override
	public void updateStreamSettings(Device device, Map<String, String> params) {
		String value = params.get("Camera.Preview.Source.1.Camid".toLowerCase(Locale.ENGLISH));
		if (!StringUtils.isEmpty(value)) {
			// Only "rear", in any letter case, selects camera index 1; any other value or a
			// missing key selects 0.
			if (value.equalsIgnoreCase("rear")) {
				device.params.camNumIndex = 1;
			} else {
				device.params.camNumIndex = 0;
			}
		} else {
			device.params.camNumIndex = 0;
		}

		// The camera options come from the switch-camera entry in the device's command map,
		// whatever the reply held.
		CmdEntry entry = (CmdEntry) device.cmdMap.getEntries().get(AbsApi.Media_Play_SwitchCamera.name());
		device.params.camNumOptions = entry.options;
	}

	@Override
	public void updateRearCamStatus(Device device, Map<String, String> params) {
		Logger.info("NelloMStarDeviceMsgHelper", "not support.");
	}

	@Override
	public void applyDeviceSettings(Device device, Map<String, String> params, CmdResult result) {
		String value = params.get("DVRGetConfig".toLowerCase(Locale.ENGLISH));
		if (StringUtils.isEmpty(value)) {
			return;
		}

		DeviceParamInfo t = device.params;

		String[] paramList = value.split("\\$");
		if (paramList.length == 23) {
			configParts = paramList;
			device.model = paramList[MODEL_INDEX];
			SocUtils.fixDevUuid(device, false);

			selectVideoGraphicQc(paramList[RESOLUTION_INDEX], t);

			// Duration, sensor, parking, gesture and speed values are stored as their position in
			// the matching options list. A value not in the list gives -1, which falls back to
			// position 0.
			int interval = DeviceParamInfo.indexOf(t.recordFileDurationOptions, paramList[REC_DURATION_INDEX]);
			t.recordFileDuration = interval == -1 ? 0 : interval;

			// "0" in the reply means enabled, so it maps to 1 and any other text maps to 0.
			t.voiceMicrophone = paramList[MIC_INDEX].equals("0") ? 1 : 0;

			// Volume is sorted into four levels, loudest first: 70 and up gives 0, 40 to 69 gives
			// 1, 1 to 39 gives 2, and 0 or below gives 3. For example, 55 gives 1. Non-numeric
			// text throws NumberFormatException.
			int speakerVolume = Integer.valueOf(paramList[SPEAKER_INDEX]);
			if (speakerVolume >= 70) {
				t.voiceSpeaker = 0;
			} else if (speakerVolume >= 40) {
				t.voiceSpeaker = 1;
			} else if (speakerVolume > 0) {
				t.voiceSpeaker = 2;
			} else {
				t.voiceSpeaker = 3;
			}

			int gsensorLevel = DeviceParamInfo.indexOf(t.gSensorOptions, paramList[SENSOR_INDEX]);
			t.gSensor = gsensorLevel == -1 ? 0 : gsensorLevel;

			int parkingSensor = DeviceParamInfo.indexOf(t.parkingSensorOptions, paramList[PARKING_SENSOR_INDEX]);
			t.parkingSensor = parkingSensor == -1 ? 0 : parkingSensor;

			int gestureSensor = DeviceParamInfo.indexOf(t.gestureSensorOptions, paramList[GESTURE_LEVEL_INDEX]);
			t.gestureSensor = gestureSensor == -1 ? 0 : gestureSensor;

			t.ldwsSwitch = paramList[LDWS_INDEX].equals("0") ? 1 : 0;
			t.fcwsSwitch = paramList[FCWS_INDEX].equals("0") ? 1 : 0;
			t.snapshotVoiceGestureSwitch = paramList[VOICE_GESTURE_INDEX].equals("0") ? 1 : 0;
			t.gpsReadyVoiceSwitch = paramList[VOICE_GPS_INDEX].equals("0") ? 1 : 0;
			t.snapshotVoiceGsensorSwitch = paramList[VOICE_SENSOR_SNAP_INDEX].equals("0") ? 1 : 0;
			t.snapshotVoicePhoneSwitch = paramList[VOICE_PHONE_SNAP_INDEX].equals("0") ? 1 : 0;
			t.snapshotVoiceMonitorSwitch = paramList[VOICE_MONITOR_INDEX].equals("0") ? 1 : 0;

			int speedIndex = DeviceParamInfo.indexOf(t.speedUnitOptions, paramList[SPEED_UNIT_INDEX]);
			t.speedUnit = speedIndex != -1 ? speedIndex : 0;
		}
	}

	@Override
	public void updateSdCardStatus(Device device, Map<String, String> params) {
		String value = params.get("DVRGetStatus".toLowerCase(Locale.ENGLISH));
		if (!StringUtils.isEmpty(value)) {
			String[] paramList = value.split("\\$");

			// Status replies have 11 '$'-separated fields: field 4 is taken as the device uuid,
			// and fields 5 and 6 as total and free card size.
			if (paramList.length == 11) {

				device.devUuid = paramList[4];
				String total = paramList[5];
				// A total of exactly "0.00GB" sets the card state to 2 and leaves the stored
				// capacity and free space as they were.
				if (total.equalsIgnoreCase("0.00GB")) {
					device.status.sdcardState = 2;
				} else {
					device.status.sdcardState = 0;

					String free = paramList[6];
					if (!StringUtils.isEmpty(total) && !StringUtils.isEmpty(free)) {
						// The last two characters (the "GB" suffix) are dropped and the number is
						// scaled by 1024^3, so "2.00GB" gives 2147483648 bytes. Float parsing
						// keeps only about seven significant digits.
						device.sdCapacity = (long) (Float.valueOf(total.substring(0, total.length() - 2)) * 1024 * 1024 * 1024);
						device.params.sdFree = (long) (Float.valueOf(free.substring(0, free.length() - 2)) * 1024 * 1024 * 1024);
					}
				}
			}
		}
	}

	@Override
	public void selectVideoGraphicQc(String camVideoGraphicQC, DeviceParamInfo t) {
		// Selects the resolution whose index equals the numeric reply value; with an empty options
		// list nothing changes.
		if (t.videoGraphicQCOptions.size() > 0) {
			for (int i = 0; i < t.videoGraphicQCOptions.size(); i++) {
				DeviceParamInfo.RecordResolutionInfo resolutionInfo = t.videoGraphicQCOptions.get(i);
				// The reply text is parsed again on each pass, and non-numeric text throws
				// NumberFormatException.
				if (resolutionInfo.index == Integer.valueOf(camVideoGraphicQC)) {
					t.videoGraphicQC = resolutionInfo;
					break;
				}
			}

			// When no index matches, a resolution that is already set is kept; only a null value
			// falls back to the first option.
			if (t.videoGraphicQC == null) {
				t.videoGraphicQC = t.videoGraphicQCOptions.get(0);
			}
		}
	}

	/**
	 * Replaces one field and rejoins every field with '$', leaving a trailing '$': fields A,1,…,X
	 * give "A$1$…$X$". Returns "" when no 23-field reply is held. The edit stays in configParts
	 * for later calls.
	 */
	public final String updateConfigPart(String value, int index) {
		StringBuilder command = new StringBuilder();
		if (configParts != null && configParts.length == 23) {
			configParts[index] = value;
			for (String part : configParts) {
				command.append(part).append('$');
			}
		}
		return command.toString();
	}

	/**
	 * Maps one setting to its new config string, and unsupported settings return "". List-backed
	 * settings write the option text at the stored position, which must lie within that options
	 * array.
	 */
	public String buildConfigValue(AbsApi api, Device device) {
		switch (api) {
			case Config_Video_RecordResolution:
				DeviceParamInfo.RecordResolutionInfo resolutionInfo = device.params.videoGraphicQC;
				return updateConfigPart(String.valueOf(resolutionInfo.index), RESOLUTION_INDEX);

			case Config_Voice_Microphone:
				// The inverse of the parse: model value 1 is written as "0", anything else as "1".
				String micu = (device.params.voiceMicrophone == 1) ? "0" : "1";
				return updateConfigPart(micu, MIC_INDEX);

			case Config_Video_FileDuration:
				int videoIndex = device.params.recordFileDuration;
				String duration = device.params.recordFileDurationOptions[videoIndex];
				return updateConfigPart(duration, REC_DURATION_INDEX);

			case Config_Voice_SpeakerLevel:
				int speakerLevel = device.params.voiceSpeaker;
				// Writes the speaker option text for the stored level, not a raw volume number.
				String voice = device.params.voiceSpeakerOptions[speakerLevel];
				return updateConfigPart(voice, SPEAKER_INDEX);

			case Config_Snapshot_SensorLevel:
				int gsensorLevel = device.params.gSensor;
				String level = device.params.gSensorOptions[gsensorLevel];
				return updateConfigPart(level, SENSOR_INDEX);

			case Config_Parking_Sensor:
				int parking_sensor = device.params.parkingSensor;
				String sensor = device.params.parkingSensorOptions[parking_sensor];
				return updateConfigPart(sensor, PARKING_SENSOR_INDEX);

			case Config_Snapshot_Gesture_level:
				int gestureIndex = device.params.gestureSensor;
				String gesture = device.params.gestureSensorOptions[gestureIndex];
				return updateConfigPart(gesture, GESTURE_LEVEL_INDEX);

			case Config_ALARM_LDWS:
				String ldws = device.params.ldwsSwitch == 1 ? "0" : "1";
				return updateConfigPart(ldws, LDWS_INDEX);

			case Config_ALARM_FCWS:
				String fcws = device.params.fcwsSwitch == 1 ? "0" : "1";
				return updateConfigPart(fcws, FCWS_INDEX);

			case Config_VOICE_GPS:
				String gps = device.params.gpsReadyVoiceSwitch == 1 ? "0" : "1";
				return updateConfigPart(gps, VOICE_GPS_INDEX);

			case Config_VOICE_GESTURE_SNAPSHOT:
				String gesSnap = device.params.snapshotVoiceGestureSwitch == 1 ? "0" : "1";
				return updateConfigPart(gesSnap, VOICE_GESTURE_INDEX);

			case Config_VOICE_GSENSOR_SNAPSHOT:
				String snapGSensor = device.params.snapshotVoiceGsensorSwitch == 1 ? "0" : "1";
				return updateConfigPart(snapGSensor, VOICE_SENSOR_SNAP_INDEX);

			case Config_VOICE_PHONE_SNAPSHOT:
				String snapVoice = device.params.snapshotVoicePhoneSwitch == 1 ? "0" : "1";
				return updateConfigPart(snapVoice, VOICE_PHONE_SNAP_INDEX);

			case Config_VOICE_MONITOR:
				String monitor = device.params.snapshotVoiceMonitorSwitch == 1 ? "0" : "1";
				return updateConfigPart(monitor, VOICE_MONITOR_INDEX);

			case Config_UNIT_SPEED:
				int speedIndex = device.params.speedUnit;
				String speed = device.params.speedUnitOptions[speedIndex];
				return updateConfigPart(speed, SPEED_UNIT_INDEX);

			default:
				return "";
		}
	}
}
