package com.dalterex.app.core.modules.camera;

import com.dalterex.app.core.fw.db.ParamStore;

/**
 * The address of the Wi-Fi camera the phone has joined: a setting ("host" or "host:port"),
 * by default the address Novatek-style cameras use on their own access point.
 */
public final class CameraHost {
    public static final String KEY_HOST = "camera_host_tagstring";
    private static final String DEFAULT_HOST = "192.168.1.254";

    private CameraHost() {
    }

    public static String get() {
        return ParamStore.get(KEY_HOST, DEFAULT_HOST);
    }

    public static void set(String host) {
        ParamStore.put(KEY_HOST, host);
    }
}
