package com.dalterex.app.core.modules.skin.model;

/** A banner of the app's home: its picture and the page a tap opens. */
public class RspBanner {
    public String url;
    public String webLink;
}
