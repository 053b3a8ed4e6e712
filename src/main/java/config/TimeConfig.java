package config;

import java.time.format.DateTimeFormatter;

/** Time settings: the format of exported track times (ISO-8601 UTC). */
public class TimeConfig {
    private static final TimeConfig INSTANCE = new TimeConfig();

    public static TimeConfig getInstance() {
        return INSTANCE;
    }

    public DateTimeFormatter getTimeFormat() {
        return DateTimeFormatter.ISO_INSTANT;
    }
}
