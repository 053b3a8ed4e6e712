package com.dalterex.app.core.modules.netdev.model;

import java.io.Serializable;

/** A file a cloud device uploaded: type (FileType), lens (DeviceLens camid), size in bytes, duration in seconds. */
public class CloudFile implements Serializable {
    public long id;
    public String name;
    public int type;
    public int camid;
    public long size;
    public int duration;
    public long time;
    public String url;
    public String thumb;

    /** The thumbnail on the server; a picture is its own thumbnail. */
    public String getRemoteThumb() {
        return thumb != null && !thumb.isEmpty() ? thumb : url;
    }
}
