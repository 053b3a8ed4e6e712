package com.dalterex.app.core.modules.msger.detail.dev;

import com.dalterex.app.core.modules.msger.detail.BaseDetail;

/** A crash alarm: where it happened and the ids of the files the device uploaded (comma-separated). */
public class DeviceCrashDetail extends BaseDetail {
    public String address;
    public String cfids;
}
