package com.dalterex.app.core.modules.camera.model;

import java.io.Serializable;

/** Settings of an e-dog (radar detector) as last read from or written to it. */
public class EdogRadarParam implements Serializable {

    public int volume;
    public int light;
    public int speedCompensation;
    public int voiceMode;
    public int maxSpeedLimit;
}
