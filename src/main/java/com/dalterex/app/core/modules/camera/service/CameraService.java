package com.dalterex.app.core.modules.camera.service;

import android.content.Context;

import com.dalterex.app.core.modules.base.AbsService;
import com.dalterex.app.core.modules.camera.db.DeviceDao;
import com.dalterex.app.core.modules.camera.model.Device;

import java.util.List;

/** The camera module: the known devices, the connected one and the live mode. */
public class CameraService extends AbsService {

    public final DeviceDao devDao = new DeviceDao();
    public Device curConnectedDevice;
    public int curLiveMode;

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

    /** Makes device the current one (saved when new): it alone gets a weight above 0. */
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
}
