package com.dalterex.app.core.modules.update.service;

import com.dalterex.app.core.modules.camera.model.Device;

/** Device rules of firmware updates. */
public final class UpdateUtils {
    private UpdateUtils() {
    }

    /** A DB1 camera with firmware before V2, which takes its firmware only at its fixed file name. */
    public static boolean isDb1OldVersion(Device device) {
        return "DB1".equalsIgnoreCase(device.model) && device.version != null
                && isBeforeV2(device.version.toUpperCase(java.util.Locale.ENGLISH));
    }

    private static boolean isBeforeV2(String version) {
        int start = "DB1_V".length();
        int end = start;
        while (version.startsWith("DB1_V") && end < version.length()
                && version.charAt(end) >= '0' && version.charAt(end) <= '9') {
            end++;
        }
        if (end == start) {
            return version.compareTo("DB1_V2") < 0;
        }
        String digits = version.substring(start, end).replaceFirst("^0+(?=.)", "");
        return digits.length() == 1 && digits.charAt(0) < '2';
    }

    /** Battery-powered cameras (use type 3) stay on after an update until the user restarts them. */
    public static boolean isUserRebootDevManual(Device device) {
        return device.getUseType() == 3;
    }
}
