/*
 * Runs a device connection off the main thread. connect hands connectToDevice to AsyncTaskHelper
 * and passes the returned Device, which may be null, to the caller's callback. connectToDevice
 * reads selectedDevice and wifiInfo when it runs, so setSelectedDevice and setWifiInfo must be
 * called before connect to take effect. The background step waits for Wi-Fi, discovers the device,
 * copies the stored password when the SSIDs match, installs a settings table and then connects.
 */
package app.device;

import callback.BitmapCallback;

import androidx.annotation.Nullable;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.model.VWifiInfo;
import com.dalterex.app.core.modules.base.service.PhoneService;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;

import app.camera.settings.SettingsFactory;

import app.timer.LocationConverter;

import app.usecase.UseCase;

import app.custom.CustomDevStringHelper;

import util.Logger;
import util.ThreadUtils;

import task.AsyncTaskHelper;

/**
 * 连接设备 UseCase
 */
public class ConnectDeviceUseCase extends UseCase<Device> {
    
    public final PhoneService phoneService;
    public final CameraService cameraService;
    @Nullable
    public Device selectedDevice;
    @Nullable
    public VWifiInfo wifiInfo;
    
    public ConnectDeviceUseCase() {
        // Both services are fetched once from the SDK module registry and kept in final fields.
        this.phoneService = DalterexSDK.getModule(PhoneService.class);
        this.cameraService = DalterexSDK.getModule(CameraService.class);
    }
    
    /**
     * 连接设备
     */
    public void connect(BitmapCallback<Device> callback) {
        // The cancelled flag is checked here and again in notifyConnected. A cancel while
        // connectToDevice is running does not stop the background work; it only suppresses the
        // callback.
        if (cancelled) {
            return;
        }
        
        AsyncTaskHelper.execute(
                this::connectToDevice,
                device -> notifyConnected(callback, device)
        );
    }
    
    /**
     * 连接到设备
     */
    private Device connectToDevice() {
        // 等待 Wi-Fi 连接
        LocationConverter.startWifiWait();
        // Polls every 300 ms for about 5 s at most. 5000 drops by 300 on each pass, so after 17
        // passes it reaches -100 and the loop ends.
        int timeout = 5000;
        while (timeout > 0 && !phoneService.netMgr.isWifiConnected()) {
            ThreadUtils.sleep(300);
            timeout -= 300;
        }
        // A timeout at or below zero means the wait budget ran out. The code only logs this and
        // still goes on to discovery.
        if (timeout <= 0) {
            Logger.warn("ConnectDeviceUseCase", "check wifi connected time out.");
        }
        LocationConverter.stopWifiWait();
        ThreadUtils.sleep(300);
        
        // 发现设备
        Device device = cameraService.deviceDiscover(selectedDevice);
        
        // A null result, or a device that is already connected, skips all setup and is returned as
        // is.
        if (device != null && !device.isConnected()) {
            // 设置 Wi-Fi 密码
            if (wifiInfo != null && java.util.Objects.equals(device.ssid, wifiInfo.ssid)) {
                device.wifiPwd = wifiInfo.password;
                // 更新设备类型
                if (wifiInfo.source == 1) {
                    device.updatePartType(2);
                    Logger.debug("ConnectDeviceUseCase", "updatePartType:" + device.getPartType());
                }
            }
            
            // 初始化设置表
            DalterexSDK.settingTable = SettingsFactory.getInstance().getSettings(device);
            
            // 连接设备
            cameraService.deviceConnect(device);
            
            // isConnected is read again after deviceConnect, and custom strings are applied only
            // when the device now reports connected.
            if (device.isConnected()) {
                // 应用自定义字符串
                CustomDevStringHelper.applyCustomStrings(
                        DalterexSDK.getContext(),
                        device
                );
            }
        }
        
        return device;
    }
    
    /**
     * 通知连接结果
     */
    private void notifyConnected(BitmapCallback<Device> callback, Device device) {
        // Runs as the AsyncTaskHelper result handler, so a cancel that arrived during
        // connectToDevice drops the result.
        if (cancelled) {
            return;
        }
        callback.invoke(device);
    }
    
    /**
     * 设置要连接的设备
     */
    public void setSelectedDevice(@Nullable Device device) {
        this.selectedDevice = device;
    }
    
    /**
     * 设置 Wi-Fi 信息
     */
    public void setWifiInfo(@Nullable VWifiInfo wifiInfo) {
        this.wifiInfo = wifiInfo;
    }
}
