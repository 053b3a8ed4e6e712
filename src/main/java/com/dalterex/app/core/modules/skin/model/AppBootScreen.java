package com.dalterex.app.core.modules.skin.model;

/** A boot-screen ad: its image (address on the server, file on the phone), how long it shows (seconds) and where a tap leads. */
public class AppBootScreen {

    public String adResUrl;
    public String adResLocalPath;
    public int showTime;
    public String adLink;

    public boolean isAdLinkVaild() {
        return adLink != null && (adLink.startsWith("http://") || adLink.startsWith("https://"));
    }
}
