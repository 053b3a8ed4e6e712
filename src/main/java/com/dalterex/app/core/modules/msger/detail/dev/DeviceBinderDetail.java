package com.dalterex.app.core.modules.msger.detail.dev;

import com.dalterex.app.core.modules.msger.detail.BaseDetail;

/** The device was bound to another account: that account. */
public class DeviceBinderDetail extends BaseDetail {
    public String binder;
}
