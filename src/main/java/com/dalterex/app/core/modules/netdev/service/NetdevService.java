package com.dalterex.app.core.modules.netdev.service;

import android.content.Context;

import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.base.AbsService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.db.DeviceCloudDao;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceCloud;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.netdev.db.ClouddevNao;

import org.greenrobot.eventbus.EventBus;

import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import task.AsyncTaskHelper;

/** 4G cloud devices: their cloud records by device uuid (the camera module's DeviceCloudDao), kept fresh from the server. */
public class NetdevService extends AbsService {

    public final ClouddevNao clouddevNao = new ClouddevNao(this);
    /** The devices whose record came from the server since the app started or the user last signed out. */
    private final Set<String> fresh = ConcurrentHashMap.newKeySet();

    public NetdevService(Context context) {
        super(context);
    }

    /**
     * Fetches the device's cloud record in the background (always when force, else only when not fetched since the app
     * started or the last sign-out) and hands it on to the camera tab, which redraws (590081).
     */
    public void checkStatus(String uuid, boolean force) {
        if (uuid == null || (!force && fresh.contains(uuid))) {
            return;
        }
        AsyncTaskHelper.execute(() -> {
            DeviceCloud cloud = clouddevNao.getStatus(uuid);
            if (cloud != null) {
                putDeviceCloud(uuid, cloud);
                EventBus.getDefault().post(new CameraEBusMsg<>(590081, cloud));
            }
        });
    }

    /** The user signed out: the records are fetched again for whoever signs in next. */
    public void onLogout() {
        fresh.clear();
    }

    public void putDeviceCloud(String uuid, DeviceCloud cloud) {
        if (uuid != null && cloud != null) {
            clouds().save(uuid, cloud);
            fresh.add(uuid);
        }
    }

    /** The device's cloud record; an empty (unbound, offline) one when the cloud has not told. */
    public DeviceCloud getDeviceCloud(Device device) {
        DeviceCloud cloud = device != null ? clouds().getByDeviceCloudUuid(device.devUuid) : null;
        return cloud != null ? cloud : new DeviceCloud();
    }

    /** Bound to this user while the device still holds another certificate than its cloud record. */
    public boolean isNeedSyncToDevice(Device device) {
        DeviceCloud cloud = device != null ? clouds().getByDeviceCloudUuid(device.devUuid) : null;
        return cloud != null && cloud.isBindMyslef() && !Objects.equals(cloud.certid, device.token);
    }

    private static DeviceCloudDao clouds() {
        return DalterexSDK.getModule(CameraService.class).devCloudDao;
    }
}
