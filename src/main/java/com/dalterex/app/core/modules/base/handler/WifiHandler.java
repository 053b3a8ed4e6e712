package com.dalterex.app.core.modules.base.handler;

import com.dalterex.app.core.modules.base.service.NetMgr;

import util.Logger;

/** Acts on the phone's Wi-Fi: starts scans and re-checks whether the Wi-Fi reaches the internet. */
public class WifiHandler {
    private static final String TAG = "WifiHandler";
    private final NetMgr netMgr;

    public WifiHandler(NetMgr netMgr) {
        this.netMgr = netMgr;
    }

    /** Re-reads the network config; true when the joined Wi-Fi reaches the internet. */
    public boolean checkInteretNetwork() {
        boolean internet = netMgr.getConfig().isInternetWifi;
        Logger.debug(TAG, "wifi internet:" + internet);
        return internet;
    }

    /** Starts a Wi-Fi scan (turning Wi-Fi on first when asked); false when the phone refused it. */
    @SuppressWarnings("deprecation")
    public boolean scanWifi(boolean enableWifi) {
        if (netMgr.wifiManager == null) {
            return false;
        }
        if (enableWifi && !netMgr.wifiManager.isWifiEnabled()) {
            netMgr.wifiManager.setWifiEnabled(true);
        }
        return netMgr.wifiManager.startScan();
    }
}
