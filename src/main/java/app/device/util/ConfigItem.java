package app.device.util;

import java.io.Serializable;

/**
 * One row of a plain config list: its name, the text shown beside it, its type (1: opens the web
 * page whose URL is extra) and the type's extra data.
 */
public class ConfigItem implements Serializable {
    public String name;
    public String text;
    public int type;
    public Serializable extra;

    public ConfigItem(String name, String text, int type, Serializable extra) {
        this.name = name;
        this.text = text;
        this.type = type;
        this.extra = extra;
    }
}
