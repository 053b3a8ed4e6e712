// Fake BLE peripheral for runs and tests: the "other end" that the FastBle stand-in
// (com.clj.fastble.BleManager) connects to. Subclasses answer what the app writes from state they keep.
package fakedev.ble;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class FakePeripheral {

    public static final int PROP_READ = 1;
    public static final int PROP_WRITE = 2;
    public static final int PROP_NOTIFY = 4;

    /** A connected central (the phone side of one link). */
    public interface Central {
        /** Largest payload of one notification on this link (MTU - 3). */
        int maxPayload();

        void onNotify(String serviceUuid, String charUuid, byte[] value);

        void onDropped();
    }

    public final String mac;
    public final String name;
    public int maxMtu = 247;
    public int rssi = -60;
    private final Map<String, Integer> properties = new HashMap<>();
    private final Map<String, byte[]> values = new HashMap<>();
    private final List<Central> centrals = new CopyOnWriteArrayList<>();

    protected FakePeripheral(String mac, String name) {
        this.mac = mac.toUpperCase(Locale.ENGLISH);
        this.name = name;
    }

    private static String key(String serviceUuid, String charUuid) {
        return serviceUuid.toLowerCase(Locale.ENGLISH) + "|" + charUuid.toLowerCase(Locale.ENGLISH);
    }

    protected final void addCharacteristic(String serviceUuid, String charUuid, int props) {
        properties.put(key(serviceUuid, charUuid), props);
    }

    public final boolean supports(String serviceUuid, String charUuid, int prop) {
        Integer props = properties.get(key(serviceUuid, charUuid));
        return props != null && (props & prop) != 0;
    }

    /** A write from the central; the peripheral may change its state, its values and notify. */
    public abstract void onWrite(String serviceUuid, String charUuid, byte[] value);

    /** A read from the central: the characteristic's current value. */
    public synchronized byte[] onRead(String serviceUuid, String charUuid) {
        byte[] value = values.get(key(serviceUuid, charUuid));
        return value != null ? value : new byte[0];
    }

    protected final synchronized void setValue(String serviceUuid, String charUuid, byte[] value) {
        values.put(key(serviceUuid, charUuid), value);
    }

    /** Sends a value to every subscribed central, split into packets that fit the link's MTU. */
    protected final void notifyCentrals(String serviceUuid, String charUuid, byte[] value) {
        for (Central central : centrals) {
            int max = Math.max(1, central.maxPayload());
            for (int off = 0; off < value.length; off += max) {
                int n = Math.min(max, value.length - off);
                byte[] packet = new byte[n];
                System.arraycopy(value, off, packet, 0, n);
                central.onNotify(serviceUuid, charUuid, packet);
            }
        }
    }

    public final void attach(Central central) {
        centrals.add(central);
    }

    public final void detach(Central central) {
        centrals.remove(central);
    }

    public final boolean isConnected() {
        return !centrals.isEmpty();
    }

    /** Drops every link, as when the device is switched off or leaves range. */
    public final void dropLinks() {
        for (Central central : centrals) {
            centrals.remove(central);
            central.onDropped();
        }
    }

    /** Advertising data: flags, then the complete local name. */
    public byte[] advertisement() {
        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        byte[] adv = new byte[3 + 2 + nameBytes.length];
        adv[0] = 2;
        adv[1] = 0x01;
        adv[2] = 0x06;
        adv[3] = (byte) (nameBytes.length + 1);
        adv[4] = 0x09;
        System.arraycopy(nameBytes, 0, adv, 5, nameBytes.length);
        return adv;
    }
}
