package com.dalterex.app.core.modules.netdev.service;

import android.content.Context;

import com.dalterex.app.core.modules.base.AbsService;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceCloud;
import com.dalterex.app.core.modules.netdev.db.ClouddevNao;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import task.AsyncTaskHelper;

/** 4G cloud devices: their cloud records by device uuid, kept fresh from the server. */
public class NetdevService extends AbsService {

    public final ClouddevNao clouddevNao = new ClouddevNao(this);
    private final Map<String, DeviceCloud> clouds = new ConcurrentHashMap<>();

    public NetdevService(Context context) {
        super(context);
    }

    /** Fetches the device's cloud record in the background (always when force, else only when not known yet). */
    public void checkStatus(String uuid, boolean force) {
        if (uuid == null || (!force && clouds.containsKey(uuid))) {
            return;
        }
        AsyncTaskHelper.execute(() -> {
            DeviceCloud cloud = clouddevNao.getStatus(uuid);
            if (cloud != null) {
                putDeviceCloud(uuid, cloud);
            }
        });
    }

    public void putDeviceCloud(String uuid, DeviceCloud cloud) {
        if (uuid != null && cloud != null) {
            clouds.put(uuid, cloud);
        }
    }

    /** The device's cloud record; an empty (unbound, offline) one when the cloud has not told. */
    public DeviceCloud getDeviceCloud(Device device) {
        DeviceCloud cloud = device != null ? clouds.get(device.devUuid) : null;
        return cloud != null ? cloud : new DeviceCloud();
    }

    /** Bound to this user while the device still holds another certificate than its cloud record. */
    public boolean isNeedSyncToDevice(Device device) {
        DeviceCloud cloud = device != null ? clouds.get(device.devUuid) : null;
        return cloud != null && cloud.isBindMyslef() && !Objects.equals(cloud.certid, device.token);
    }
}
