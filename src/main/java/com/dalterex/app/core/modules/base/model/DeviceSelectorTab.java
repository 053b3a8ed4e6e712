/*
 * A row record filled through the nested Builder, whose setters return the builder for chaining.
 * build() returns the same instance every time, so setters called after build change a tab already
 * handed out. The builder has no setter for note, which stays null unless the field is set
 * directly.
 */
package com.dalterex.app.core.modules.base.model;

/** One row of the device-type picker: icon (0 for none), title, subtitle, note and device type. */
public class DeviceSelectorTab {
    public int iconResId;
    public String title;
    public String subTitle;
    public String note;
    public int deviceType;

    public int getDeviceType() {
        return deviceType;
    }

    public static class Builder {
        private final DeviceSelectorTab tab = new DeviceSelectorTab();

        public Builder iconResId(int iconResId) {
            tab.iconResId = iconResId;
            return this;
        }

        public Builder title(String title) {
            tab.title = title;
            return this;
        }

        public Builder subTitle(String subTitle) {
            tab.subTitle = subTitle;
            return this;
        }

        public Builder deviceType(int deviceType) {
            tab.deviceType = deviceType;
            return this;
        }

        public DeviceSelectorTab build() {
            return tab;
        }
    }
}
