// The fake peripherals in radio range, for the FastBle stand-in: scans see them, connects reach them.
package fakedev.ble;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BleAir {

    private static final List<FakePeripheral> inRange = new CopyOnWriteArrayList<>();

    private BleAir() {
    }

    public static void add(FakePeripheral peripheral) {
        if (!inRange.contains(peripheral)) {
            inRange.add(peripheral);
        }
    }

    /** The peripheral leaves range (or is switched off): its links drop. */
    public static void remove(FakePeripheral peripheral) {
        inRange.remove(peripheral);
        peripheral.dropLinks();
    }

    public static void clear() {
        for (FakePeripheral peripheral : new ArrayList<>(inRange)) {
            remove(peripheral);
        }
    }

    public static FakePeripheral find(String mac) {
        if (mac == null) {
            return null;
        }
        for (FakePeripheral peripheral : inRange) {
            if (peripheral.mac.equals(mac.toUpperCase(Locale.ENGLISH))) {
                return peripheral;
            }
        }
        return null;
    }

    public static List<FakePeripheral> all() {
        return new ArrayList<>(inRange);
    }
}
