/*
 * Backs the settings screen of a paired speed-camera detector. A device is chosen through
 * selectDevice, and each public action then reads that device from selectedDevice, returning early
 * if none is set. The slow work runs on a background thread through AsyncTaskHelper, and the
 * results come back through LiveData fields (postValue) or completion callbacks. Loading settings
 * refreshes the device from the detector if it is connected, then builds one of two option tables
 * depending on the brand, plus a device-info table. Applying a setting sends a single-field
 * request, and it updates the cached radar parameters only if the detector accepts it.
 */
package app.selranex;

import app.oem.OemUtils;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.gku.gkugo.R;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.app.core.modules.camera.model.EdogRadarParam;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.edog.model.BtEDogDeviceRequest;
import com.dalterex.app.core.modules.edog.service.EdgoBzServices;
import com.dalterex.app.core.modules.netdev.model.DevTrack;
import com.dalterex.app.core.modules.update.model.Version;
import com.dalterex.app.ui.widget.config.ConfigTableView;

import app.viewmodel.BaseViewModel;

import app.device.util.DeviceFeatureUtils;
import app.device.util.SettingItem;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.timer.CollectionUtils;
import app.timer.StringUtils;

import app.custom.CustomDevStringHelper;
import toast.ToastUtils;
import task.AsyncTaskHelper;

public class EdogSettingsViewModel extends BaseViewModel {
    public final EdgoBzServices edogService = EdgoBzServices.getInstance();
    public final CameraService cameraService = DalterexSDK.getModule(CameraService.class);

    /**
     * Holds the shared state for every action in this class; refreshSettings, enableEdogMode,
     * applySetting, syncTracks and saveDeviceNameFromView all return without doing anything while
     * it is null.
     */
    public final MutableLiveData<Device> selectedDevice = new MutableLiveData<>();
    /**
     * Keyed by the hashCode of each SettingItem key; the builders fill LinkedHashMaps, so the
     * table order follows the order in which items were inserted.
     */
    public final MutableLiveData<Map<Integer, SettingItem>> paramsLiveData = new MutableLiveData<>();
    public final MutableLiveData<Map<Integer, SettingItem>> infoLiveData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> saveResultLiveData = new MutableLiveData<>();
    public final MutableLiveData<List<DevTrack>> trackListLiveData = new MutableLiveData<>();
    public final MutableLiveData<List<Version>> versionListLiveData = new MutableLiveData<>();

    /**
     * Runs loadDeviceSettings off the main thread; the loading indicator shown here is hidden at
     * the end of that method.
     */
    public void refreshSettings() {
        Device device = selectedDevice.getValue();
        if (device == null) return;
        showLoading();
        AsyncTaskHelper.execute(() -> loadDeviceSettings(device));
    }

    /**
     * Runs on a background thread, which is why every result is delivered with postValue rather
     * than setValue.
     */
    private void loadDeviceSettings(Device device) {
        Device result = null;
        // A freshly loaded device replaces the cached one only when the detector is connected and
        // the load returns non-null; otherwise the tables are built from the device already held.
        if (device.isConnected()) {
            result = edogService.loadDeviceSettingInfo();
        }
        if (result != null) {
            device = result;
        }
        Map<Integer, SettingItem> params;
        // SUANDA devices get a reduced option set (for example, volume has no mute and voice mode
        // has no concise entry), so the same setting key can map to different index positions per
        // brand.
        if (OemUtils.isBrandIn(device, "SUANDA")) {
            params = buildSuandaSettings(device);
        } else {
            params = buildDefaultSettings(device);
        }
        Map<Integer, SettingItem> info = buildDeviceInfo(device);
        paramsLiveData.postValue(params);
        infoLiveData.postValue(info);
        // Posting the device last means observers of selectedDevice see the refreshed object after
        // the two tables it produced have been posted.
        selectedDevice.postValue(device);
        hideLoading();
    }

    public void enableEdogMode() {
        Device device = selectedDevice.getValue();
        if (device == null) return;
        showLoading();
        AsyncTaskHelper.execute(() -> setEdogMode(device));
    }

    /**
     * Sends a default, empty request with both extra flags set to true; only on success is the
     * device renamed to the localized detector title and saved through the camera service.
     */
    private void setEdogMode(Device device) {
        BtEDogDeviceRequest request = new BtEDogDeviceRequest();
        boolean actionResult = edogService.setDeviceSettingInfo(request, true, true);
        if (actionResult) {
            device.deviceName = DalterexSDK.context.getString(R.string.title_hud_edgo);
            cameraService.saveDevice(device, false);
        }
        saveResultLiveData.postValue(actionResult);
        hideLoading();
    }

    /**
     * Captures the device's radar parameter object on the calling thread; the background step
     * changes that same object, so the cached device reflects the new value without a reload.
     */
    public void applySetting(View targetView, SettingItem item, int selectedIdx) {
        Device device = selectedDevice.getValue();
        if (device == null) return;
        EdogRadarParam edogRadarParam = device.edogRadarParam;
        showLoading();
        AsyncTaskHelper.execute(() -> applySettingValue(item, selectedIdx, edogRadarParam),
                (future) -> onSettingSaved(item, selectedIdx, targetView, future));
    }

    /**
     * Converts the chosen option string to an int and sends a request carrying only that one
     * field. It copies the value into edogRadarParam only when the detector accepts it. A key not
     * listed here returns false, which leads onSettingSaved to show the save-failed toast.
     * Example: the default volume table with selectedIdx 2 sends volume 2 ("middle").
     */
    private Boolean applySettingValue(SettingItem item, int selectedIdx, EdogRadarParam edogRadarParam) {
        boolean actionResult = false;
        BtEDogDeviceRequest request;
        switch (item.key) {
            case "speaker_volume":
                request = new BtEDogDeviceRequest();
                request.volume = StringUtils.toInt(item.options[selectedIdx]);
                actionResult = edogService.setDeviceSettingInfo(request);
                if (actionResult) {
                    edogRadarParam.volume = request.volume;
                }
                break;
            case "screen_light":
                request = new BtEDogDeviceRequest();
                request.light = StringUtils.toInt(item.options[selectedIdx]);
                actionResult = edogService.setDeviceSettingInfo(request);
                if (actionResult) {
                    edogRadarParam.light = request.light;
                }
                break;
            case "speed_compensation":
                request = new BtEDogDeviceRequest();
                request.speedCompensation = StringUtils.toInt(item.options[selectedIdx]);
                actionResult = edogService.setDeviceSettingInfo(request);
                if (actionResult) {
                    edogRadarParam.speedCompensation = request.speedCompensation;
                }
                break;
            case "voice_mode":
                request = new BtEDogDeviceRequest();
                request.voiceMode = StringUtils.toInt(item.options[selectedIdx]);
                actionResult = edogService.setDeviceSettingInfo(request);
                if (actionResult) {
                    edogRadarParam.voiceMode = request.voiceMode;
                }
                break;
            case "max_speed_limit":
                request = new BtEDogDeviceRequest();
                request.maxSpeedLimit = StringUtils.toInt(item.options[selectedIdx]);
                actionResult = edogService.setDeviceSettingInfo(request);
                if (actionResult) {
                    edogRadarParam.maxSpeedLimit = request.maxSpeedLimit;
                }
                break;
        }
        return actionResult;
    }

    /**
     * Runs as the completion callback of applySetting. On success it stores the new index on the
     * item, so a later selection starts from it, and it updates the row's text only when the row's
     * displayMode is 0. Every path ends by hiding the loading indicator shown in applySetting.
     */
    private void onSettingSaved(SettingItem item, int selectedIdx, View targetView, Boolean result) {
        if (result) {
            item.index = selectedIdx;
            // Assumes the clicked view is a ConfigTableView; any other view type fails this cast.
            ConfigTableView tableView = (ConfigTableView) targetView;
            if (tableView.displayMode == 0) {
                tableView.setText(CustomDevStringHelper.getDisplayText(item.labels[selectedIdx]));
            }
        } else {
            ToastUtils.show(R.string.comm_msg_save_failed);
        }
        hideLoading();
    }

    /**
     * Loads track files on a background thread; loadTrackFiles posts the list and hides the
     * loading indicator.
     */
    public void syncTracks() {
        Device device = selectedDevice.getValue();
        if (device == null) return;
        showLoading();
        AsyncTaskHelper.execute(() -> loadTrackFiles(device));
    }

    // Track files start with "EDOG_"; four-part names carry the owning device's UUID.
    public static boolean isTrackFile(Device device, File file, String fileName) {
        // Example: "EDOG_A_B" splits into three parts and is accepted for any device; "EDOG_A_B_C"
        // splits into four parts and is accepted only if "A" equals devUuid, ignoring case; any
        // other part count is rejected.
        if (!fileName.startsWith("EDOG_")) {
            return false;
        }
        String[] parts = fileName.split("_");
        if (parts.length == 3) {
            return true;
        } else if (parts.length == 4) {
            return parts[1].equalsIgnoreCase(device.devUuid);
        }
        return false;
    }

    /**
     * When connected, it first asks the detector to sync GPS data and shows a toast if that call
     * reports true. It then scans the local track folder whichever way the sync went.
     */
    private void loadTrackFiles(Device device) {
        if (device.isConnected()) {
            if (edogService.sysGpsData(true)) {
                ToastUtils.show(R.string.tips_track_syn_phone);
            }
        }
        File tracksDir = new File(StorageMgr.USER_TRACK_PATH);
        // File.list returns null if the folder does not exist or cannot be read; the null check
        // below turns that into an empty list being posted.
        String[] fileNames = tracksDir.list((file, fileName) -> isTrackFile(device, file, fileName));
        List<DevTrack> tracks = new ArrayList<>();
        if (fileNames != null) {
            for (String fileName : fileNames) {
                // Files that DeviceFeatureUtils.loadDevTrack cannot turn into a track (null
                // result) are left out, not reported.
                DevTrack track = DeviceFeatureUtils.loadDevTrack(tracksDir + "/" + fileName);
                if (track != null) {
                    tracks.add(track);
                }
            }
        }
        trackListLiveData.postValue(tracks);
        hideLoading();
    }

    /**
     * Returns an empty map for a disconnected device, so no editable rows are shown. Each item's
     * current index comes from matching the device's stored value against the option strings
     * through DeviceParamInfo.indexOrZero. The option strings are the raw values that
     * applySettingValue later sends.
     */
    public final Map<Integer, SettingItem> buildSuandaSettings(Device device) {
        Map<Integer, SettingItem> itemMap = new LinkedHashMap<>();
        if (!device.isConnected()) {
            return itemMap;
        }
        EdogRadarParam params = device.edogRadarParam;
        SettingItem speakerVolume = new SettingItem(
                "speaker_volume",
                9002,
                0,
                R.string.setting_table_name_speaker_volume,
                -1,
                new String[]{"1", "2", "3"},
                new String[]{"low", "middle", "high"}
        );
        speakerVolume.index = DeviceParamInfo.indexOrZero(speakerVolume.options, params.volume);
        itemMap.put(speakerVolume.key.hashCode(), speakerVolume);

        SettingItem screenLight = new SettingItem(
                "screen_light",
                9002,
                0,
                R.string.setting_table_name_screen_light,
                -1,
                new String[]{"0", "1", "3"},
                new String[]{"off", "low", "high"}
        );
        screenLight.index = DeviceParamInfo.indexOrZero(screenLight.options, params.light);
        itemMap.put(screenLight.key.hashCode(), screenLight);

        SettingItem speedCompensation = new SettingItem(
                "speed_compensation",
                9002,
                0,
                R.string.label_speed_adjust,
                -1,
                new String[]{"0", "2", "4", "5", "6", "8"},
                new String[]{"0%", "2%", "4%", "5%", "6%", "8%"}
        );
        speedCompensation.index = DeviceParamInfo.indexOrZero(speedCompensation.options, params.speedCompensation);
        itemMap.put(speedCompensation.key.hashCode(), speedCompensation);

        SettingItem voiceMode = new SettingItem(
                "voice_mode",
                9002,
                0,
                R.string.setting_table_broadcast_mode,
                -1,
                new String[]{"1", "2"},
                new String[]{"mute_mode", "standard_mode"}
        );
        voiceMode.index = DeviceParamInfo.indexOrZero(voiceMode.options, params.voiceMode);
        itemMap.put(voiceMode.key.hashCode(), voiceMode);

        // Seventeen entries, 40 to 200 in steps of 10; the option value is the speed itself, so
        // "120" is sent as 120.
        List<String> limitValues = new ArrayList<>();
        List<String> limitLabels = new ArrayList<>();
        for (int i = 40; i <= 200; i += 10) {
            limitValues.add(String.valueOf(i));
            limitLabels.add(i + " km/h");
        }
        SettingItem maxSpeedLimit = new SettingItem(
                "max_speed_limit",
                9002,
                0,
                R.string.setting_table_max_speed_limit,
                -1,
                limitValues.toArray(new String[0]),
                limitLabels.toArray(new String[0])
        );
        maxSpeedLimit.index = DeviceParamInfo.indexOrZero(maxSpeedLimit.options, params.maxSpeedLimit);
        itemMap.put(maxSpeedLimit.key.hashCode(), maxSpeedLimit);
        return itemMap;
    }

    /**
     * Same structure and connection rule as the SUANDA builder, but the option ranges differ, so
     * each option list has its own index positions.
     */
    public final Map<Integer, SettingItem> buildDefaultSettings(Device device) {
        Map<Integer, SettingItem> itemMap = new LinkedHashMap<>();
        if (!device.isConnected()) {
            return itemMap;
        }
        EdogRadarParam params = device.edogRadarParam;
        SettingItem speakerVolume = new SettingItem(
                "speaker_volume",
                9002,
                0,
                R.string.setting_table_name_speaker_volume,
                -1,
                new String[]{"0", "1", "2", "3"},
                new String[]{"mute", "low", "middle", "high"}
        );
        speakerVolume.index = DeviceParamInfo.indexOrZero(speakerVolume.options, params.volume);
        itemMap.put(speakerVolume.key.hashCode(), speakerVolume);

        SettingItem screenLight = new SettingItem(
                "screen_light",
                9002,
                0,
                R.string.setting_table_name_screen_light,
                -1,
                new String[]{"0", "1", "2", "3"},
                new String[]{"off", "low", "middle", "high"}
        );
        screenLight.index = DeviceParamInfo.indexOrZero(screenLight.options, params.light);
        itemMap.put(screenLight.key.hashCode(), screenLight);

        // Nineteen options, 0 to 18, labeled with an offset of nine: option "0" shows "-9 km/h",
        // "9" shows "0 km/h" and "18" shows "9 km/h". The unshifted option value is what is sent
        // to the detector.
        List<String> speedValues = new ArrayList<>();
        List<String> speedLabels = new ArrayList<>();
        for (int i = 0; i <= 18; i++) {
            speedValues.add(String.valueOf(i));
            speedLabels.add(i - 9 + " km/h");
        }
        SettingItem speedCompensation = new SettingItem(
                "speed_compensation",
                9002,
                0,
                R.string.label_speed_adjust,
                -1,
                speedValues.toArray(new String[0]),
                speedLabels.toArray(new String[0])
        );
        speedCompensation.index = DeviceParamInfo.indexOrZero(speedCompensation.options, params.speedCompensation);
        itemMap.put(speedCompensation.key.hashCode(), speedCompensation);

        SettingItem voiceMode = new SettingItem(
                "voice_mode",
                9002,
                0,
                R.string.setting_table_broadcast_mode,
                -1,
                new String[]{"0", "1", "2"},
                new String[]{"mute_mode", "concise_mode", "standard_mode"}
        );
        voiceMode.index = DeviceParamInfo.indexOrZero(voiceMode.options, params.voiceMode);
        itemMap.put(voiceMode.key.hashCode(), voiceMode);

        // Thirteen options, 0 to 12, where the value is a step count and not a speed: "0" shows
        // "off" and "3" shows "30 km/h", while the detector receives 3.
        List<String> limitValues = new ArrayList<>();
        List<String> limitLabels = new ArrayList<>();
        for (int i = 0; i <= 12; i++) {
            limitValues.add(String.valueOf(i));
            if (i == 0) {
                limitLabels.add("off");
            } else {
                limitLabels.add((i * 10) + " km/h");
            }
        }
        SettingItem maxSpeedLimit = new SettingItem(
                "max_speed_limit",
                9002,
                0,
                R.string.setting_table_max_speed_limit,
                -1,
                limitValues.toArray(new String[0]),
                limitLabels.toArray(new String[0])
        );
        maxSpeedLimit.index = DeviceParamInfo.indexOrZero(maxSpeedLimit.options, params.maxSpeedLimit);
        itemMap.put(maxSpeedLimit.key.hashCode(), maxSpeedLimit);
        return itemMap;
    }

    /**
     * Builds the read-only rows from the device's name, firmware version and data version, each
     * with index 1 and the value taken from the device. These rows are built whether or not the
     * device is connected, while the restore-factory row is added only when it is connected.
     */
    public final Map<Integer, SettingItem> buildDeviceInfo(Device device) {
        Map<Integer, SettingItem> itemMap = new LinkedHashMap<>();
        SettingItem deviceName = new SettingItem(
                "device_name",
                9002,
                5,
                R.string.quality_device_name,
                -1
        );
        deviceName.index = 1;
        deviceName.value = device.deviceName;
        itemMap.put(deviceName.key.hashCode(), deviceName);

        SettingItem fwVersion = new SettingItem(
                "fw_version",
                9002,
                9,
                R.string.lable_firmware_version,
                -1
        );
        fwVersion.index = 1;
        fwVersion.value = device.version;
        itemMap.put(fwVersion.key.hashCode(), fwVersion);

        SettingItem dataVersion = new SettingItem(
                "data_version",
                9002,
                9,
                R.string.label_data_version,
                -1
        );
        dataVersion.index = 1;
        dataVersion.value = device.edogVersion;
        itemMap.put(dataVersion.key.hashCode(), dataVersion);

        if (device.isConnected()) {
            SettingItem restoreFactory = new SettingItem(
                    "restore_factory",
                    9002,
                    0,
                    R.string.setting_table_name_restore_factory,
                    -1,
                    new String[]{"", ""},
                    new String[]{"", ""}
            );
            restoreFactory.index = 1;
            itemMap.put(restoreFactory.key.hashCode(), restoreFactory);
        }
        return itemMap;
    }

    /**
     * Runs without a loading indicator; the row text is updated in onNameSaved once the background
     * step finishes.
     */
    public void saveDeviceNameFromView(final View view, final SettingItem item, final String deviceName) {
        final Device device = selectedDevice.getValue();
        if (device == null) {
            return;
        }
        AsyncTaskHelper.execute(() -> saveDeviceName(item, device, deviceName), future ->
                onNameSaved(view, deviceName, future));
    }

    /**
     * Only the device_name item persists anything, writing directly through the camera service's
     * device DAO; the method returns true for any item.
     */
    private Boolean saveDeviceName(SettingItem item, Device device, String deviceName) {
        if ("device_name".equals(item.key)) {
            device.deviceName = deviceName;
            cameraService.devDao.save(device);
        }
        return true;
    }

    public static void onNameSaved(View sourceView,
                                   String deviceName, Boolean result) {
        if (result) {
            ((ConfigTableView) sourceView).setText(deviceName);
        } else {
            ToastUtils.show(R.string.comm_msg_save_failed);
        }
    }

    /**
     * Uses setValue, so it must run on the main thread, unlike the background loaders, which post
     * their values. A null UUID clears the selection; otherwise the selection becomes whatever
     * CollectionUtils.find returns from the known device list.
     */
    public void selectDevice(@Nullable String deviceUUID) {
        if (deviceUUID == null) {
            selectedDevice.setValue(null);
        } else {
            Device device = CollectionUtils.find(cameraService.getDeviceList(), (device1) -> {
                return EdogSettingsViewModel.matchesDevice(deviceUUID, device1);
            });
            selectedDevice.setValue(device);
        }
    }

    /**
     * Objects.equals makes a null UUID match a device whose devUuid is also null; the device must
     * also report use type 5.
     */
    public static boolean matchesDevice(String deviceUUID, Device device) {
        return Objects.equals(deviceUUID, device.devUuid) && device.getUseType() == 5;
    }
}
