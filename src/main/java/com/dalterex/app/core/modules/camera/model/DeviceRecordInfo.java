/*
 * Tracks whether recording runs: started() and stoped() set or clear isStarted, and the other two
 * flags are set directly.
 */
package com.dalterex.app.core.modules.camera.model;

import java.io.Serializable;

/** Recording state of a device. */
public class DeviceRecordInfo implements Serializable {

    public boolean isStarted;
    public boolean isSensorRecOn;
    public boolean previewResumeRecord;

    public void started() {
        isStarted = true;
    }

    public void stoped() {
        isStarted = false;
    }
}
