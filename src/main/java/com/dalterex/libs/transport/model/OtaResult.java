package com.dalterex.libs.transport.model;

import response.RawResponseHandler;

/** The device's answer to a firmware (OTA) upload: a JSON body whose errcode 0 means accepted. */
public class OtaResult {
    public int errorCode = -1;

    public void parse(String reply) {
        CmdResult result = new RawResponseHandler().parseResponse(reply, 200);
        errorCode = (reply == null || reply.isEmpty()) ? -1 : result.resultCode;
    }

    public boolean isSuccess() {
        return errorCode == 0;
    }
}
