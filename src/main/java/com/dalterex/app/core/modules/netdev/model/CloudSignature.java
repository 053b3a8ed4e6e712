package com.dalterex.app.core.modules.netdev.model;

/** A signed upload: cfinfo is the upload form (JSON: url, method, headers), url where the file is then read. */
public class CloudSignature {
    public String cfinfo;
    public String url;
}
