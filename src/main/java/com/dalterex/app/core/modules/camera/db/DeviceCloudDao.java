/*
 * Keeps a map from device uuid to cloud record in memory and mirrors it as one JSON string in
 * ParamStore. load reads the stored string on first use, and save writes the whole map back each
 * time. Every public method is synchronized, so calls on one instance do not interleave.
 */
package com.dalterex.app.core.modules.camera.db;

import com.dalterex.app.core.fw.db.ParamStore;
import com.dalterex.app.core.modules.camera.model.DeviceCloud;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;
import java.util.Map;

import utils.JsonUtil;

/** The cloud records of the known devices (brand, model, logo, 4G state) by device uuid, kept in the app's settings. */
public class DeviceCloudDao {

    private static final String KEY = "camera_device_cloud_map_tagstring";

    /**
     * Null until the first load; after that, the same map for the life of the DAO.
     */
    private Map<String, DeviceCloud> clouds;

    public synchronized void save(String devUuid, DeviceCloud cloud) {
        load().put(devUuid, cloud);
        // Writes the whole map; load() has already filled clouds.
        ParamStore.put(KEY, JsonUtil.toJson(clouds));
    }

    public synchronized DeviceCloud getByDeviceCloudUuid(String devUuid) {
        return devUuid == null ? null : load().get(devUuid);
    }

    /** The first record of this model, or null. */
    public synchronized DeviceCloud getByDeviceCloudModel(String model) {
        // Searches in stored insertion order; a null model never matches.
        for (DeviceCloud cloud : load().values()) {
            if (model != null && model.equals(cloud.model)) {
                return cloud;
            }
        }
        return null;
    }

    private Map<String, DeviceCloud> load() {
        if (clouds == null) {
            // Gson returns null for the empty default, so a fresh map is used.
            Map<String, DeviceCloud> stored = new Gson().fromJson(ParamStore.get(KEY, ""),
                    new TypeToken<LinkedHashMap<String, DeviceCloud>>() { }.getType());
            clouds = stored == null ? new LinkedHashMap<>() : stored;
        }
        return clouds;
    }
}
