package com.dalterex.app.core.modules.cloud.core;

/** The storage server's answer to an upload: its HTTP code and body. */
public class CloudUploadResponse {
    public int code;
    public String body;
}
