package com.dalterex.app.core.modules.edog.model;

/** A change of e-dog settings: only the fields that are not null are changed. */
public class BtEDogDeviceRequest {
    public Integer volume;
    public Integer light;
    public Integer speedCompensation;
    public Integer voiceMode;
    public Integer maxSpeedLimit;
}
