/*
 * A fixed table of four locale tags and their date-time patterns, filled once when the class
 * loads. Only the ru_RU entry has a fullRu that differs from full.
 */
package com.dalterex.app.core.modules.base.model;

import java.util.ArrayList;

/** A date/time display format and the locale it is the default for. */
public class VTimeFormat {

    public static final ArrayList<VTimeFormat> LIST = new ArrayList<>();

    static {
        LIST.add(new VTimeFormat("zh_CN", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm:ss"));
        LIST.add(new VTimeFormat("en_US", "MM/dd/yyyy HH:mm:ss", "MM/dd/yyyy HH:mm:ss"));
        LIST.add(new VTimeFormat("en_GB", "dd/MM/yyyy HH:mm:ss", "dd/MM/yyyy HH:mm:ss"));
        LIST.add(new VTimeFormat("ru_RU", "dd-MM-yyyy HH:mm:ss", "dd.MM.yyyy HH:mm:ss"));
    }

    public final String langStr;
    public final String full;
    public final String fullRu;
    public final String fullLessSecond;

    public VTimeFormat(String langStr, String full, String fullRu) {
        this.langStr = langStr;
        this.full = full;
        this.fullRu = fullRu;
        // Removing ":ss" drops the seconds: "MM/dd/yyyy HH:mm:ss" becomes "MM/dd/yyyy HH:mm".
        this.fullLessSecond = full.replace(":ss", "");
    }

    @Override
    public String toString() {
        return full;
    }
}
