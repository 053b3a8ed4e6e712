package com.dalterex.app.core.modules.camera.model;

import java.io.Serializable;

/** One storage of a device: type "1" is the TF card, "0" the built-in EMMC. */
public class DeviceSdCard implements Serializable {

    public String name;
    public String index;
    public String type;
    public long sdCapacity;
    public long sdFree;
    public long sdUsed;

    /** The state of this storage on the device, 0 when it works. */
    public int getStatus(Device device) {
        return "0".equals(type) ? device.status.emmcState : device.status.sdcardState;
    }
}
