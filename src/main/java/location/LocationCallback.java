package location;

import gps.GpsRecord;

/** Receives the fixes of a location client, and its signal level (0 none .. 3 good). */
@FunctionalInterface
public interface LocationCallback {

    void onLocation(GpsRecord record);

    default void onSignalStrength(int level) {
    }
}
