/*
 * Base class for the model-specific EDOG protocol senders. It holds the owning service, the camera
 * service and the Bluetooth helper given at construction, plus the current device. Subclasses must
 * implement connecting, device info and settings loading. The settings, GPS and firmware-upload
 * operations return false until a subclass overrides them.
 */
package com.dalterex.app.core.modules.edog.service;

import callback.BitmapCallback;

import androidx.annotation.Nullable;

import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.edog.model.BtEDogDeviceRequest;
import com.dalterex.app.core.modules.update.model.Version;

import ble.BluetoothHelper;

public abstract class AbsEDogApiSender {

    protected final EdgoBzServices edgoBzServices;
    protected final CameraService cameraService;
    protected final BluetoothHelper bluetoothHelper;
    @Nullable
    protected Device edogDevice;

    public AbsEDogApiSender(EdgoBzServices edgoBzServices, CameraService cameraService, BluetoothHelper bluetoothHelper) {
        this.edgoBzServices = edgoBzServices;
        this.cameraService = cameraService;
        this.bluetoothHelper = bluetoothHelper;
    }

    public abstract boolean connectByMacAddress(String macAddress);

    public void updateDevice(Device device) {
        this.edogDevice = device;
    }

    /**
     * 查询EDOG设备基本信息
     */
    public abstract Device getDeviceInfo(Device device);

    /**
     * 加载设备配置和数据
     */
    @Nullable
    public abstract Device loadDeviceSettingInfo();

    public boolean setDeviceSettingInfo(BtEDogDeviceRequest request) {
        // Delegates with both flags false, so a subclass that overrides the three-argument form
        // also covers this call.
        return this.setDeviceSettingInfo(request, false, false);
    }

    /**
     * 设置EDOG设备部分数据
     */
    public boolean setDeviceSettingInfo(BtEDogDeviceRequest request, boolean isOnlySetAVol, boolean isOnlySetLanguage) {
        return false;
    }

    public boolean sysGpsData(boolean isSet) {
        return false;
    }

    public boolean fetchLiveGpsData(boolean isOpen) {
        return false;
    }

    public boolean uploadVersion(Device toUpdatedDEvice, Version version,BitmapCallback<Integer> callback) {
        return false;
    }
}
