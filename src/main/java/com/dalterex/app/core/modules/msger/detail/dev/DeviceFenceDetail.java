package com.dalterex.app.core.modules.msger.detail.dev;

import com.dalterex.app.core.modules.msger.detail.BaseDetail;
import com.dalterex.app.core.modules.netdev.model.DevFence;

/** A fence alarm: the fence the device drove into or out of. */
public class DeviceFenceDetail extends BaseDetail {
    public DevFence fence;
}
