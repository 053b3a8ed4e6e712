package com.dalterex.app.core.modules.camera.db;

import com.dalterex.app.core.fw.db.ParamStore;
import com.dalterex.app.core.modules.camera.model.Device;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import utils.JsonUtil;

/** Keeps the known devices as one JSON list in the app's settings; a saved device gets an id from 1. */
public class DeviceDao {

    private static final String KEY = "camera_device_list_tagstring";

    private List<Device> devices;

    public synchronized List<Device> findAll() {
        return new ArrayList<>(load());
    }

    /** The stored devices, the most recently used first. */
    public synchronized List<Device> getDevicesOrderByAccessDate() {
        List<Device> list = new ArrayList<>(load());
        list.sort((a, b) -> Long.compare(b.lastAccessDate, a.lastAccessDate));
        return list;
    }

    /** Adds the device, or replaces the stored one with the same id, and writes the list. */
    public synchronized void save(Device device) {
        List<Device> list = load();
        if (device.getId() <= 0) {
            long maxId = 0;
            for (Device dev : list) {
                maxId = Math.max(maxId, dev.getId());
            }
            device.setId(maxId + 1);
        }
        int index = -1;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId() == device.getId()) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            list.set(index, device);
        } else {
            list.add(device);
        }
        ParamStore.put(KEY, JsonUtil.toJson(list));
    }

    /** Removes the stored device with this id and writes the list. */
    public synchronized void delete(Device device) {
        List<Device> list = load();
        list.removeIf(dev -> dev.getId() == device.getId());
        ParamStore.put(KEY, JsonUtil.toJson(list));
    }

    /** Removes every stored device. */
    public synchronized void deleteAll() {
        load().clear();
        ParamStore.put(KEY, JsonUtil.toJson(load()));
    }

    private List<Device> load() {
        if (devices == null) {
            Device[] stored = JsonUtil.fromJson(Device[].class, ParamStore.get(KEY, ""));
            devices = stored == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(stored));
        }
        return devices;
    }
}
