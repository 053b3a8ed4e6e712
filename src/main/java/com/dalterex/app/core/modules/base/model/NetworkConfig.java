package com.dalterex.app.core.modules.base.model;

import android.net.Network;

/** The phone's current networks: the Wi-Fi one (if joined), the mobile one, and whether Wi-Fi reaches the internet. */
public class NetworkConfig {
    public Network wifi;
    public Network mobile;
    public boolean isInternetWifi;

    /** The network that reaches the internet: Wi-Fi when it does, else mobile data, else null. */
    public Network getInternetNetwork() {
        if (wifi != null && isInternetWifi) {
            return wifi;
        }
        return mobile;
    }
}
