package com.dalterex.app.core.modules.msger.model;

/** A feedback: type, catalog (1 suggestion, else issue), the phone's id, contact (mail or phone) and text; logUrl is the uploaded log. */
public class Feedback {
    public static final int CONTACT_MAIL = 1;
    public static final int CONTACT_PHONE = 2;

    public int type;
    public int catalog;
    public String imei;
    public int contactType;
    public String contact;
    public String content;
    public String logUrl;
}
