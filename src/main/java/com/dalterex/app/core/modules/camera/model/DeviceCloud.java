package com.dalterex.app.core.modules.camera.model;

import java.io.File;
import java.io.Serializable;

/** A device's record on the cloud (4G device) server. status: 1 online, 3 standby, else offline. */
public class DeviceCloud implements Serializable {

    public String brand;
    public String model;
    public String certid;
    /** Last GPS position reported to the cloud. */
    public String gpslast;
    public int status;
    /** 0 not bound to an account, 1 bound to this user, 2 shared with this user. */
    public int bindType;
    /** Cover image URL on the server. */
    public String logoUrl;
    /** Where the cover image is kept on the phone. */
    public String logoLocalPath;

    /** A 4G cloud device: it has a certificate id. */
    public boolean isNetdev() {
        return certid != null && !certid.isEmpty();
    }

    public boolean isOnline() {
        return status == 1;
    }

    public boolean isBinded() {
        return bindType != 0;
    }

    public boolean isBindMyslef() {
        return bindType == 1;
    }

    public boolean isShareUser() {
        return bindType == 2;
    }

    public String makeRemotePath() {
        return logoUrl;
    }

    /** The cover image on the phone, null when it is not there. */
    public File isLocalExist() {
        if (logoLocalPath == null) {
            return null;
        }
        File file = new File(logoLocalPath);
        return file.exists() ? file : null;
    }
}
