/*
 * Holds per-device capability values as public fields. Each int starts at -1 until it is set, and
 * only the Wi-Fi password check derives anything from them.
 */
package com.dalterex.app.core.modules.camera.model;

import java.io.Serializable;

/** Capability flags a device reports, one digit each; -1 means not reported. */
public class DeviceCap implements Serializable {

    public String devCapabilityStr;
    public int gps = -1;
    public int cameraParkAlbum = -1;
    public int canLockVideo = -1;
    public int cannotDeleteLockVideo = -1;
    public int snapScreen = -1;
    public int playbackType = -1;
    public int snapshot = -1;
    public int wifiInfoModify = -1;
    public int copyFile = -1;
    public int videoDownType = -1;
    public int recordCtrl = -1;
    public boolean isNeedStopRecWhenMicSwitch;

    /**
     * Only a value of exactly 1 counts, so -1 (not reported) and 0 both read as unsupported.
     */
    public boolean isSupportModifyWifiPwd() {
        return wifiInfoModify == 1;
    }
}
