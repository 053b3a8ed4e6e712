package com.dalterex.app.core.modules.camera.service;

import android.content.Context;

import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.base.AbsService;
import com.dalterex.app.core.modules.camera.db.DeviceCloudDao;
import com.dalterex.app.core.modules.camera.db.DeviceDao;
import com.dalterex.app.core.modules.camera.model.Device;
import java.io.File;
import com.dalterex.app.core.modules.camera.model.DeviceCloud;
import com.clj.fastble.data.BleDevice;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.model.VWifiInfo;
import com.dalterex.app.core.modules.base.service.PhoneService;
import com.dalterex.app.core.modules.camera.AbsDeviceRouter;
import com.dalterex.app.core.modules.camera.CameraHost;
import com.dalterex.app.core.modules.camera.CmdSender;
import com.dalterex.app.core.modules.camera.MStarCmdSender;
import com.dalterex.app.core.modules.camera.NvtCmdSender;

import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/** The camera module: the known devices, the connected one and the live mode. */
public class CameraService extends AbsService {

    public final DeviceDao devDao = new DeviceDao();
    public final DeviceCloudDao devCloudDao = new DeviceCloudDao();
    public Device curConnectedDevice;
    /** How the preview shows the GPS panel: 1 hidden (simple), 2 speed panel, 3 map. */
    public int gpsPanelMode = 2;
    public int curLiveMode;
    /** The driver of the connected camera; null until a camera is connected. */
    public CmdSender cmdSender;
    /** The connected camera's family rules (upload, playback URLs): its driver. */
    public AbsDeviceRouter deviceRouter;
    /** The command codes the connected Novatek-style camera lists as supported. */
    public static Set<String> supportCmdSet;

    public CameraService(Context context) {
        super(context);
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

    /** True when a camera of this devType is the one connected. */
    public boolean isDevTypeConnected(int devType) {
        return isCurDevConnected() && curConnectedDevice.devType == devType;
    }

    /** After playback the camera is back in preview: its state (record, SD card) is read afresh. */
    public void backToPreviewUI() {
        if (cmdSender != null && isCurDevConnected()) {
            cmdSender.refreshStatus(curConnectedDevice);
        }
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

    /** Makes device the current one (saved when new): it alone gets a weight above 0; the camera tab redraws (264705). */
    public void setDeviceStick(Device device) {
        if (device == null) {
            return;
        }
        for (Device dev : getDeviceList()) {
            if (dev.getId() != device.getId() && dev.weight != 0) {
                dev.weight = 0;
                devDao.save(dev);
            }
        }
        device.weight = 1;
        devDao.save(device);
        EventBus.getDefault().post(new CameraEBusMsg<>(264705, device));
    }

    /** The connected camera gave no answer: it is lost, and the screens showing it are told (263426, the device). */
    public void deviceLost(Device device) {
        if (device == curConnectedDevice && device.isConnected()) {
            device.status.isConnected = false;
            EventBus.getDefault().post(new CameraEBusMsg<>(263426, device));
        }
    }

    /** Forgets device; when it was the current one, the most recently connected other one (else the first) becomes current. */
    public void deleteDevice(Device device) {
        devDao.delete(device);
        if (curConnectedDevice != null && curConnectedDevice.getId() == device.getId()) {
            curConnectedDevice = null;
        }
        List<Device> left = getDeviceList();
        if (device.weight > 0 && getStickDevice() == null && !left.isEmpty()) {
            Device last = getLastConnectedDev();
            setDeviceStick(last != null ? last : left.get(0));
        }
    }

    /** Forgets every saved device. */
    public void deviceDeleteAll() {
        devDao.deleteAll();
        curConnectedDevice = null;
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
     * device of the joined Wi-Fi, else a new one (named by its Wi-Fi). Returns it with its family,
     * model and version filled in, or null when no camera answers.
     */
    public Device deviceDiscover(Device selected) {
        Device device = selected != null ? selected : getDeviceOfCurWiFi();
        if (device == null) {
            device = new Device();
        }
        device.ipAddrStr = CameraHost.get();
        // the device's own family first, then each family in turn
        if (!CmdSender.forDevice(device).probe(device) && !new NvtCmdSender().probe(device)
                && !new MStarCmdSender().probe(device)) {
            return null;
        }
        if (device.ssid == null) {
            device.ssid = currentSsid();
        }
        if (device.deviceName == null) {
            // named by its Wi-Fi, as a Bluetooth device is by the name it advertises
            device.deviceName = device.ssid;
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
        deviceRouter = sender;
        saveDevice(device, true);
    }

    /** The downloaded brand logo of the device's cloud record, or null. */
    public File getLogoFileByDevice(Device device) {
        if (device == null) {
            return null;
        }
        DeviceCloud cloud = devCloudDao.getByDeviceCloudUuid(device.devUuid);
        if (cloud == null && device.model != null) {
            cloud = devCloudDao.getByDeviceCloudModel(device.model);
        }
        return cloud == null ? null : cloud.isLocalExist();
    }

    /** The device to switch to from device: an e-dog (use type 5) from a camera, a camera from an e-dog; null if none. */
    public Device getNextEDogOrNormalDevice(Device device) {
        boolean wantEdog = device == null || device.getUseType() != 5;
        for (Device dev : getDeviceList()) {
            if ((dev.getUseType() == 5) == wantEdog && (device == null || dev.getId() != device.getId())) {
                return dev;
            }
        }
        return null;
    }

    /** Whether live preview has been readied since the last connect. */
    public boolean rtspDemuxerReady;

    /** Readies live preview of the connected device (the player is made when the preview opens). */
    public void initRtspDemuxer(Context context) {
        rtspDemuxerReady = curConnectedDevice != null && curConnectedDevice.isConnected();
    }

    /** The saved device behind a connected Bluetooth device (by its address), saved as a new e-dog when unknown. */
    public Device deviceBleDiscover(BleDevice bleDevice) {
        for (Device dev : getDeviceList()) {
            if (bleDevice.getMac().equals(dev.getBssid())) {
                return dev;
            }
        }
        Device device = new Device();
        device.bssid = bleDevice.getMac();
        device.deviceName = bleDevice.getName();
        device.useType = 5;
        saveDevice(device, true);
        return device;
    }

    /** Renames the saved device of this Bluetooth device. */
    public void deviceBleUpdateName(BleDevice bleDevice, String name) {
        for (Device dev : getDeviceList()) {
            if (bleDevice.getMac().equals(dev.getBssid())) {
                dev.deviceName = name;
                devDao.save(dev);
            }
        }
    }
}
