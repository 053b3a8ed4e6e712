/*
 * Wraps the phone's Wi-Fi and connectivity services for the app. The constructor builds a
 * WifiHandler around this manager and hands it to a WifiReceiver, which register subscribes to
 * scan-result, Wi-Fi state and connectivity broadcasts until unregister is called. getCurrWifi
 * reads the joined access point from WifiManager. getConfig walks every network
 * ConnectivityManager lists and fills one shared NetworkConfig.
 */
package com.dalterex.app.core.modules.base.service;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.dalterex.app.core.modules.base.handler.WifiHandler;
import com.dalterex.app.core.modules.base.model.NetworkConfig;
import com.dalterex.app.core.modules.base.model.VWifiInfo;
import com.dalterex.app.core.modules.base.model.WifiReceiver;

import app.timer.StringUtils;

/** The phone's networks: Wi-Fi on/off, the joined Wi-Fi, the network config, and the Wi-Fi receiver. */
public class NetMgr {
    public final Context context;
    public final WifiManager wifiManager;
    public final ConnectivityManager connManager;
    public final WifiHandler wifiHandler;
    public final WifiReceiver wifiReceiver;
    /**
     * There is one instance, which each getConfig call resets and refills, so every caller holds
     * the same object and sees the latest read.
     */
    private final NetworkConfig config = new NetworkConfig();
    /**
     * Prevents registering the receiver twice and unregistering one that is not registered;
     * Android rejects the second case with an IllegalArgumentException.
     */
    private boolean registered;

    public NetMgr(Context context) {
        // The application context lives as long as the process, so the receiver registration does
        // not hold on to a caller's activity.
        this.context = context.getApplicationContext();
        this.wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
        this.connManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The handler is created before the receiver because the receiver needs it.
        this.wifiHandler = new WifiHandler(this);
        this.wifiReceiver = new WifiReceiver(connManager, wifiManager, wifiHandler);
    }

    /** Starts listening for Wi-Fi scan, Wi-Fi state and connectivity changes. */
    public void register() {
        if (registered) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(wifiReceiver, filter);
        registered = true;
    }

    public void unregister() {
        if (registered) {
            context.unregisterReceiver(wifiReceiver);
            registered = false;
        }
    }

    public boolean isOpenWifi() {
        return wifiManager != null && wifiManager.isWifiEnabled();
    }

    public boolean isWifiConnected() {
        return getCurrWifi() != null;
    }

    /** The Wi-Fi the phone has joined, or null when it has joined none. */
    public VWifiInfo getCurrWifi() {
        if (wifiManager == null) {
            return null;
        }
        WifiInfo info = wifiManager.getConnectionInfo();
        // A network id of -1 means the phone is not associated with any access point.
        if (info == null || info.getNetworkId() == -1) {
            return null;
        }
        String ssid = StringUtils.formatSsid(info.getSSID());
        // Android reports "<unknown ssid>" when it withholds the name, so that case also counts as
        // no joined Wi-Fi.
        if (StringUtils.isEmpty(ssid) || ssid.contains("unknown ssid")) {
            return null;
        }
        // Source 0 marks a network stored on the device; no password is known here.
        VWifiInfo wifi = new VWifiInfo(ssid, null, 0);
        wifi.bssid = info.getBSSID();
        wifi.level = info.getRssi();
        return wifi;
    }

    /** Re-reads the phone's Wi-Fi and mobile networks and whether the Wi-Fi one reaches the internet. */
    public NetworkConfig getConfig() {
        config.wifi = null;
        config.mobile = null;
        config.isInternetWifi = false;
        if (connManager != null) {
            // When several Wi-Fi networks are listed, the last one wins together with its internet
            // flag. A cellular network is kept only when it offers internet.
            for (Network network : connManager.getAllNetworks()) {
                NetworkCapabilities caps = connManager.getNetworkCapabilities(network);
                if (caps == null) {
                    continue;
                }
                boolean internet = caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
                if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    config.wifi = network;
                    config.isInternetWifi = internet;
                } else if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) && internet) {
                    config.mobile = network;
                }
            }
        }
        return config;
    }
}
