package com.dalterex.app.core.modules.camera.service;

import android.content.Context;

import com.dalterex.app.core.modules.base.AbsService;
import com.dalterex.app.core.modules.camera.db.DeviceDao;
import com.dalterex.app.core.modules.camera.model.Device;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.model.VWifiInfo;
import com.dalterex.app.core.modules.base.service.PhoneService;
import com.dalterex.app.core.modules.camera.CameraHost;
import com.dalterex.app.core.modules.camera.CmdSender;
import com.dalterex.app.core.modules.camera.NvtCmdSender;

import java.util.List;
import java.util.Set;

/** The camera module: the known devices, the connected one and the live mode. */
public class CameraService extends AbsService {

    public final DeviceDao devDao = new DeviceDao();
    public Device curConnectedDevice;
    public int curLiveMode;
    /** The driver of the connected camera; null until a camera is connected. */
    public CmdSender cmdSender;
    /** The command codes the connected Novatek-style camera lists as supported. */
    public static Set<String> supportCmdSet;

    public CameraService(Context context) {
        super(context);
    }

    @Override
    public void init() {
    }

    @Override
    public void initDelay() {
    }

    @Override
    public void onDestroy() {
    }

    /** Tells the connected camera the app's time format (index of the settings list) by setting its clock again. */
    public void syncTimeFormat(int formatIndex) {
        if (cmdSender != null && isCurDevConnected()) {
            cmdSender.syncTime(curConnectedDevice, System.currentTimeMillis());
        }
    }

    public List<Device> getDeviceList() {
        return devDao.findAll();
    }

    public boolean isCurDevConnected() {
        return curConnectedDevice != null && curConnectedDevice.isConnected();
    }

    /** The known device connected most recently, or null when none has been connected. */
    public Device getLastConnectedDev() {
        Device last = null;
        for (Device device : getDeviceList()) {
            if (device.lastAccessDate > 0 && (last == null || device.lastAccessDate > last.lastAccessDate)) {
                last = device;
            }
        }
        return last;
    }

    /** The device stuck to the top of the list (weight above 0), or null. */
    public Device getStickDevice() {
        for (Device device : getDeviceList()) {
            if (device.weight > 0) {
                return device;
            }
        }
        return null;
    }

    public void saveDevice(Device device, boolean updateAccessDate) {
        if (updateAccessDate) {
            device.lastAccessDate = System.currentTimeMillis();
        }
        devDao.save(device);
    }

    /** The SSID of the Wi-Fi the phone has joined, or null. */
    private String currentSsid() {
        PhoneService phone = DalterexSDK.getModule(PhoneService.class);
        VWifiInfo wifi = phone == null ? null : phone.netMgr.getCurrWifi();
        return wifi == null ? null : wifi.ssid;
    }

    /** The known device whose Wi-Fi the phone has joined, or null. */
    public Device getDeviceOfCurWiFi() {
        String ssid = currentSsid();
        if (ssid == null) {
            return null;
        }
        for (Device device : getDeviceList()) {
            if (ssid.equals(device.ssid)) {
                return device;
            }
        }
        return null;
    }

    public boolean isDeviceNetworkConnected(String ssid) {
        return ssid != null && ssid.equals(currentSsid());
    }

    /**
     * Looks for a camera at the camera address (setting): the selected device, else the known
     * device of the joined Wi-Fi, else a new one. Returns it with its family, model and version
     * filled in, or null when no camera answers.
     */
    public Device deviceDiscover(Device selected) {
        Device device = selected != null ? selected : getDeviceOfCurWiFi();
        if (device == null) {
            device = new Device();
        }
        device.ipAddrStr = CameraHost.get();
        CmdSender sender = CmdSender.forDevice(device);
        if (!sender.probe(device)) {
            sender = new NvtCmdSender();
            if (!sender.probe(device)) {
                return null;
            }
        }
        if (device.ssid == null) {
            device.ssid = currentSsid();
        }
        return device;
    }

    /**
     * Connects to a discovered camera: its driver loads the command table and reads info, status
     * and settings. On success the device becomes the connected one and is saved.
     */
    public void deviceConnect(Device device) {
        CmdSender sender = CmdSender.forDevice(device);
        if (!sender.connect(device)) {
            device.status.isConnected = false;
            return;
        }
        device.status.isConnected = true;
        if (curConnectedDevice != null && curConnectedDevice != device) {
            curConnectedDevice.status.isConnected = false;
        }
        curConnectedDevice = device;
        cmdSender = sender;
        saveDevice(device, true);
    }
}
