package com.dalterex.libs.transport.model;

/**
 * The outcome of one command sent to a device. code is the sender's own outcome (0 ok, -1 failed),
 * resultCode the device's answer code, faultNo the transport fault (4120 timeout, 4114 HTTP error,
 * 0 none); data is the reply text and url the request it answers.
 */
public class CmdResult {
    public static final int FAULT_HTTP = 4114;
    public static final int FAULT_TIMEOUT = 4120;

    public int code;
    public int resultCode;
    public int faultNo;
    public String data;
    public String url;

    public CmdResult() {
    }

    public CmdResult(int code) {
        this.code = code;
    }

    public boolean isSuccess() {
        return code == 0 && resultCode == 0 && faultNo == 0;
    }

    public String getDataStr() {
        return data;
    }
}
