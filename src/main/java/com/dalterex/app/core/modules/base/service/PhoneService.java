package com.dalterex.app.core.modules.base.service;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.dalterex.app.core.modules.base.AbsService;

/** The phone: its system name and version, and its id. */
public class PhoneService extends AbsService {

    /** The phone's networks (Wi-Fi state, joined Wi-Fi, network config). */
    public final NetMgr netMgr;

    /** The phone's last known location, kept across starts. */
    public final LocationMgr locMgr;

    public PhoneService(Context context) {
        super(context);
        netMgr = new NetMgr(context);
        locMgr = new LocationMgr(context);
    }

    @Override
    public void init() {
        netMgr.register();
        locMgr.init();
    }

    @Override
    public void onDestroy() {
        netMgr.unregister();
    }

    /** The phone brand and Android version, e.g. "Xiaomi 13". */
    public String getSystemVerInfo() {
        return Build.BRAND + " " + Build.VERSION.RELEASE;
    }

    /** The phone's id; apps cannot read the IMEI, so this is the Android id. */
    public String getImei() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
