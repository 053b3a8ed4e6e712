package com.dalterex.app.core.modules.msger.detail.dev;

import com.dalterex.app.core.modules.msger.detail.BaseDetail;

/** A status report or alarm of a device: its status value (voltage, temperature, ...). */
public class DeviceStatusDetail extends BaseDetail {
    public String value;
}
