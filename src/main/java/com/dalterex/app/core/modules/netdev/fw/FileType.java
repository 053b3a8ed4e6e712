package com.dalterex.app.core.modules.netdev.fw;

/** Kinds of cloud files; type is the server's code. */
public enum FileType {
    image(1),
    video(2),
    track(3),
    log(4);

    public final int type;

    FileType(int type) {
        this.type = type;
    }
}
