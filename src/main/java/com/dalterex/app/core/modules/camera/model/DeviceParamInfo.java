/*
 * Holds a device's settings as parallel fields, where most settings pair an int selection with an
 * array of the device's option values. The static helpers map a reported value back to an index
 * into such an array. The instance methods read the camera and storage lists to answer counts and
 * checks.
 */
package com.dalterex.app.core.modules.camera.model;

import java.io.Serializable;
import java.util.List;

/**
 * Settings a device reports. A selection is an index into its options (-1 when not reported or not
 * found); a switch is 1 on, 0 off, -1 unknown.
 */
public class DeviceParamInfo implements Serializable {

    /** One video resolution choice: the device's index for it and its name. */
    public static class RecordResolutionInfo implements Serializable {
        public int index;
        public String name;
    }

    /**
     * Unlike the other settings, the chosen resolution is kept as a whole entry rather than an
     * index, next to the list it comes from and its labels.
     */
    public RecordResolutionInfo videoGraphicQC;
    public List<RecordResolutionInfo> videoGraphicQCOptions;
    public String[] videoGraphicQCLabels;

    public int videoEncode = -1;
    public String[] videoEncodeOptions;
    public int captureResolution = -1;
    public String[] captureResolutionOptions;
    public String[] captureResolutionLabels;
    public int gSensor = -1;
    public String[] gSensorOptions;
    public int parkingSensor = -1;
    public String[] parkingSensorOptions;
    public int gestureSensor = -1;
    public String[] gestureSensorOptions;
    public int antiFlicker = -1;
    public String[] antiFlickerOptions;
    public String[] antiFlickerLabels;
    public int movieExposure = -1;
    public String[] movieExposureOptions;
    public int formateType = -1;
    public String[] formateTypeOptions;
    public int recordFileDuration = -1;
    public String[] recordFileDurationOptions;
    public String[] recordFileDurationLabels;
    public int voltageIndex = -1;
    public String[] voltageOptions;
    public int displayMode = -1;
    public String[] displayModeOptions;
    public int screenLight = -1;
    public String[] screenLightOptions;
    public int autoScreenSaverDuration = -1;
    public String[] autoScreenSaverDurationOptions;
    public int voiceSpeaker = -1;
    public String[] voiceSpeakerOptions;
    public int videoOsdItem = -1;
    public String[] videoOsdItemOptions;
    public int autoPowerOffDuration = -1;
    public String[] autoPowerOffDurationOptions;
    public int timelapseRecFrameRate = -1;
    public String[] timelapseRecFrameRateOptions;
    public String[] timelapseRecFrameRateLabels;
    public int timelapseRecDuration = -1;
    public String[] timelapseRecDurationOption;
    public String[] timelapseRecDurationLabels;
    public int motionDetect = -1;
    public String[] motionDetectOptions;
    public int irSwitch = -1;
    public String[] irSwitchOptions;
    public int adasItem = -1;
    public String[] adasItemOptions;
    public int parkMode = -1;
    public String[] parkModeOptions;
    public int drivingFatigueDuration = -1;
    public String[] drivingFatigueDurationOptions;
    public int micSensitivity = -1;
    public String[] micSensitivityOptions;
    public int timeZone = -1;
    public String[] timeZoneOptions;
    public int timeFormat = -1;
    public String[] timeFormatOptions;
    public int language = -1;
    public String[] languageOptions;
    public int tiltDetection = -1;
    public String[] tiltDetectionOptions;
    public int rearMirror = -1;
    public String[] rearMirrorOptions;
    public int speedUnit = -1;
    public String[] speedUnitOptions;
    public String[] speedUnitLabels;

    /**
     * These settings have no options array, so each is a plain switch value (1, 0 or -1) rather
     * than an index.
     */
    public int wdrSwitch = -1;
    public int voiceMicrophone = -1;
    public int allMirrorMode = -1;
    public int verticalMirrorMode = -1;
    public int horizontalMirrorMode = -1;
    public int toneSwitch = -1;
    public int startupVoiceSwitch = -1;
    public int voiceCtrlSwitch = -1;
    public int videoOsd = -1;
    public int displayLiveOSD = -1;
    public int osdSpeed = -1;
    public int emrRecLockSwitch = -1;
    public int parkProtect = -1;
    public int motionCheck = -1;
    public int statusLedSwitch = -1;
    public int cycleRecSwitch = -1;
    public int headLightAlert = -1;
    public int formatAlert = -1;
    public int phoneSyncDateSwitch = -1;
    public int tiltSnapshootSwitch = -1;
    public int speedSnapshotSwitch = -1;
    public int externalRecSwitch = -1;
    public int edogSwitch = -1;
    public int powerSupplyMode = -1;
    public int tpmsreset = -1;
    public int audioRecord = -1;
    public int ldwsSwitch = -1;
    public int fcwsSwitch = -1;
    public int gpsReadyVoiceSwitch = -1;
    public int snapshotVoiceGestureSwitch = -1;
    public int snapshotVoiceGsensorSwitch = -1;
    public int snapshotVoicePhoneSwitch = -1;
    public int snapshotVoiceMonitorSwitch = -1;

    /** Selected camera, an index into camNumOptions ("front", "rear", "mid", ...). */
    public int camNumIndex = -1;
    /**
     * getCamCount reads camOnlineOptions, when present, as one flag per camera; camNumOptions
     * supplies the fallback count.
     */
    public String[] camNumOptions;
    public boolean[] camOnlineOptions;
    public String[] camPreviewParams;
    public boolean isUseRtspAvAsMutilCamera;
    public String originAv;
    public String originCamId;

    public long sdFree;
    /** Selected storage, an index into storageList. */
    public int sdcard;
    public String[] sdcardOptions;
    public String[] sdcardLabels;
    public List<DeviceSdCard> storageList;
    public boolean isCanCopy;

    public boolean cgiSwitch;
    public boolean needRecordTime;
    public String iccid;
    public String imei;
    public String xiaoCHXLocalPath;

    /**
     * There must be more than one storage, so null, empty or a single entry all give false.
     */
    public boolean hasMultiStorage() {
        return storageList != null && storageList.size() > 1;
    }

    /**
     * Drops the storage list and its options, returning to the single-storage state; sdcard
     * becomes 0 rather than -1, so index 0 stays selected.
     */
    public void cleanMultiStorage() {
        storageList = null;
        sdcardOptions = null;
        sdcardLabels = null;
        sdcard = 0;
        isCanCopy = false;
    }

    /** Cameras online, else cameras listed, else the device's own count. */
    public int getCamCount(Device device) {
        // The online flags win whenever the array exists, even when none is true: {true, false,
        // true} gives 2 whatever camNumOptions holds, and all false gives 0.
        if (camOnlineOptions != null) {
            int count = 0;
            for (boolean online : camOnlineOptions) {
                if (online) {
                    count++;
                }
            }
            return count;
        }
        if (camNumOptions != null) {
            return camNumOptions.length;
        }
        return device.camCount;
    }

    /**
     * Index 0 and -1 (nothing selected) both count as the front camera; any higher index does not.
     */
    public boolean isViewedFront() {
        return camNumIndex <= 0;
    }

    /** Index of value in options ignoring case, -1 when absent. */
    public static int indexOf(String[] options, String value) {
        // Null options or a null value give -1; null entries never match, and with duplicates the
        // first index wins.
        if (options == null || value == null) {
            return -1;
        }
        for (int i = 0; i < options.length; i++) {
            if (value.equalsIgnoreCase(options[i])) {
                return i;
            }
        }
        return -1;
    }

    /**
     * For numeric options in ascending order: the option equal to value, else with roundDown the
     * last option below value, otherwise the first option above it. -1 when none fits.
     */
    public static int indexOfIntRang(String[] options, String value, boolean roundDown) {
        // An exact case-insensitive text match is returned first; only when that fails are the
        // strings compared as whole numbers.
        int index = indexOf(options, value);
        if (index != -1 || options == null || value == null) {
            return index;
        }
        try {
            int v = Integer.parseInt(value.trim());
            for (int i = 0; i < options.length; i++) {
                int option = Integer.parseInt(options[i].trim());
                // With roundDown the loop keeps overwriting index with each smaller option, so
                // ascending order leaves the closest one. Options {1,3,5} with value 4 give 1, and
                // value 0 gives -1 because nothing is smaller.
                if (roundDown && option < v) {
                    index = i;
                } else if (!roundDown && option > v) {
                    return i;
                }
            }
        } catch (NumberFormatException e) {
            return -1;
        }
        return index;
    }

    /** Index of the value's text in values, 0 when absent. */
    public static int indexOrZero(String[] values, int value) {
        // The int is turned into its decimal text and matched as text: {"30","60"} with 60 gives 1
        // and with 45 gives 0, so a miss looks the same as matching the first entry.
        int index = indexOf(values, String.valueOf(value));
        return index == -1 ? 0 : index;
    }
}
