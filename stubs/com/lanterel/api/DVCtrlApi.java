// Stand-in for the DV-tool SDK (native, not served by a registry): the control interface of a
// connected DV camera (recording on/off, from the state the stand-in keeps).
package com.lanterel.api;

public interface DVCtrlApi {
    int startRecord();

    int stopRecord();

    boolean isRecording();
}
