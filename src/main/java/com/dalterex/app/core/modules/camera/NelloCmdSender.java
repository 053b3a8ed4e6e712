package com.dalterex.app.core.modules.camera;

import com.dalterex.app.core.modules.camera.model.Device;

import java.util.Map;

import app.camera.mstar.NelloDeviceMsgHelper;

/**
 * Driver of Nello cameras, an MStar variant: besides the menu properties they report their
 * identity and settings as the '$'-separated DVRGetConfig value and their state as DVRGetStatus,
 * which NelloDeviceMsgHelper reads.
 */
public class NelloCmdSender extends MStarCmdSender {

    public NelloCmdSender() {
        super(new NelloDeviceMsgHelper());
    }

    @Override
    protected Map<String, String> readAll(Device device) {
        Map<String, String> all = super.readAll(device);
        all.putAll(getProperties(device, "DVRGetConfig", "DVRGetStatus"));
        return all;
    }
}
