// Stand-in device: a fake SAD e-dog on the fake BLE air, answering the frames the app writes.
// Fake SAD e-dog (radar detector) on BLE, for runs and tests. It answers the 0x7E frames the app
// writes (0x7E, cmd, length (2, big-endian), payload, XOR checksum, 0x7E) from the state it keeps:
// identity and versions, settings, stored GPS records, a data update received chunk by chunk.
package fakedev.ble;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class SadEdogPeripheral extends FakePeripheral {

    public static final String SERVICE = "0000ae30-0000-1000-8000-00805f9b34fb";
    public static final String WRITE = "0000ae01-0000-1000-8000-00805f9b34fb";
    public static final String NOTIFY = "0000ae02-0000-1000-8000-00805f9b34fb";
    private static final byte[] KEY = "123456TgBtDog".getBytes();

    /** One stored fix: seconds since 1970, longitude and latitude in 1e-5 degrees, km/h, height in 2 m. */
    public static final class Record {
        public final long seconds;
        public final int lon;
        public final int lat;
        public final int speed;
        public final int height2m;

        public Record(long seconds, int lon, int lat, int speed, int height2m) {
            this.seconds = seconds;
            this.lon = lon;
            this.lat = lat;
            this.speed = speed;
            this.height2m = height2m;
        }
    }

    public final boolean aSeries;
    public int version;
    public int dataVersion;
    public int volume;
    public int light;
    public int speedCompensation;
    public int voiceMode;
    public int maxSpeedLimit;
    public final List<Record> records = new ArrayList<>();
    /** Largest data-update chunk it asks for. */
    public int chunkSize = 128;
    /** The last data update it accepted. */
    public byte[] installedData;

    private int updateNewVersion;
    private long updateLength;
    private int updateSum;
    private ByteArrayOutputStream updateBuffer;

    public SadEdogPeripheral(String mac, String name, boolean aSeries, int version, int dataVersion) {
        super(mac, name);
        this.aSeries = aSeries;
        this.version = version;
        this.dataVersion = dataVersion;
        addCharacteristic(SERVICE, WRITE, PROP_WRITE);
        addCharacteristic(SERVICE, NOTIFY, PROP_NOTIFY);
        resetSettings();
    }

    private void resetSettings() {
        volume = 2;
        light = 2;
        speedCompensation = 9;
        voiceMode = 2;
        maxSpeedLimit = 0;
    }

    @Override
    public synchronized void onWrite(String serviceUuid, String charUuid, byte[] f) {
        if (f.length < 6 || f[0] != 0x7E || f[f.length - 1] != 0x7E) {
            return;
        }
        byte sum = 0;
        for (int i = 1; i < f.length - 2; i++) {
            sum ^= f[i];
        }
        int declared = ((f[2] & 0xFF) << 8) | (f[3] & 0xFF);
        byte[] p = new byte[f.length - 6];
        System.arraycopy(f, 4, p, 0, p.length);
        if (sum != f[f.length - 2] || declared != p.length) {
            return;
        }
        switch (f[1]) {
            case 1:
                identify(p);
                break;
            case 4:
                startUpdate(p);
                break;
            case 5:
                updateChunk(p);
                break;
            case 7:
                reply(0x87, u16(records.size()));
                break;
            case 18:
                reply(0x92, new byte[]{(byte) volume, (byte) light, (byte) speedCompensation, (byte) voiceMode, 0,
                        (byte) maxSpeedLimit});
                break;
            case 19:
                reply(0x83, new byte[]{(byte) (applySettings(p) ? 0 : 1)});
                break;
            case 23:
                sendRecords(((p[0] & 0xFF) << 8) | (p[1] & 0xFF), ((p[2] & 0xFF) << 8) | (p[3] & 0xFF));
                break;
            default:
                break;
        }
    }

    private void identify(byte[] p) {
        for (int i = 0; i < KEY.length; i++) {
            if (p.length <= i || p[i] != KEY[i]) {
                return;
            }
        }
        String[] octets = mac.split(":");
        byte[] out = new byte[10];
        for (int i = 0; i < 6; i++) {
            out[5 - i] = (byte) Integer.parseInt(octets[i], 16);
        }
        System.arraycopy(u16(version), 0, out, 6, 2);
        System.arraycopy(u16(dataVersion), 0, out, 8, 2);
        reply(aSeries ? 0x82 : 0x81, out);
    }

    private boolean applySettings(byte[] p) {
        if (p.length != 7 || !fits(p[0], 3) || !fits(p[1], 3) || !fits(p[2], 18) || !fits(p[3], 2)
                || !fits(p[6], 200)) {
            return false;
        }
        if (p[5] == 1) {
            records.clear();
            resetSettings();
        } else if (p[4] == 1) {
            resetSettings();
        }
        volume = p[0] == (byte) 0xFF ? volume : p[0];
        light = p[1] == (byte) 0xFF ? light : p[1];
        speedCompensation = p[2] == (byte) 0xFF ? speedCompensation : p[2];
        voiceMode = p[3] == (byte) 0xFF ? voiceMode : p[3];
        maxSpeedLimit = p[6] == (byte) 0xFF ? maxSpeedLimit : p[6] & 0xFF;
        return true;
    }

    private static boolean fits(byte b, int max) {
        return b == (byte) 0xFF || (b & 0xFF) <= max;
    }

    private void sendRecords(int start, int count) {
        int n = Math.max(0, Math.min(Math.min(count, 12), records.size() - start));
        byte[] out = new byte[4 + n * 14];
        System.arraycopy(u16(start), 0, out, 0, 2);
        System.arraycopy(u16(n), 0, out, 2, 2);
        for (int i = 0; i < n; i++) {
            Record r = records.get(start + i);
            int o = 4 + i * 14;
            System.arraycopy(u32(r.seconds), 0, out, o, 4);
            System.arraycopy(u32(r.lon), 0, out, o + 4, 4);
            System.arraycopy(u32(r.lat), 0, out, o + 8, 4);
            out[o + 12] = (byte) r.speed;
            out[o + 13] = (byte) r.height2m;
        }
        reply(0x97, out);
    }

    private void startUpdate(byte[] p) {
        int oldVersion = ((p[0] & 0xFF) << 8) | (p[1] & 0xFF);
        updateNewVersion = ((p[2] & 0xFF) << 8) | (p[3] & 0xFF);
        updateLength = ((long) (p[4] & 0xFF) << 24) | ((p[5] & 0xFF) << 16) | ((p[6] & 0xFF) << 8) | (p[7] & 0xFF);
        updateSum = ((p[8] & 0xFF) << 8) | (p[9] & 0xFF);
        boolean accepted = oldVersion == dataVersion && updateLength > 0;
        updateBuffer = accepted ? new ByteArrayOutputStream() : null;
        askChunk(p, 0, accepted ? (int) Math.min(chunkSize, updateLength) : 0);
    }

    private void updateChunk(byte[] p) {
        if (updateBuffer == null || p.length < 14) {
            return;
        }
        long offset = ((long) (p[8] & 0xFF) << 24) | ((p[9] & 0xFF) << 16) | ((p[10] & 0xFF) << 8) | (p[11] & 0xFF);
        int count = ((p[12] & 0xFF) << 8) | (p[13] & 0xFF);
        if (offset == updateBuffer.size() && count == p.length - 14) {
            updateBuffer.write(p, 14, count);
        }
        int received = updateBuffer.size();
        if (received < updateLength) {
            askChunk(p, received, (int) Math.min(chunkSize, updateLength - received));
            return;
        }
        byte[] data = updateBuffer.toByteArray();
        long sum = 0;
        for (byte b : data) {
            sum += b & 0xFF;
        }
        boolean ok = (sum & 0xFFFF) == updateSum;
        if (ok) {
            installedData = data;
            dataVersion = updateNewVersion;
        }
        updateBuffer = null;
        reply(0x86, new byte[]{p[0], p[1], p[2], p[3], (byte) (ok ? 0 : 1)});
    }

    private void askChunk(byte[] p, long offset, int length) {
        byte[] out = new byte[10];
        System.arraycopy(p, 0, out, 0, 4);
        System.arraycopy(u32(offset), 0, out, 4, 4);
        System.arraycopy(u16(length), 0, out, 8, 2);
        reply(0x85, out);
    }

    /** Pushes a live fix (mail type 1), as the e-dog does while it has one. */
    public synchronized void pushFix(long seconds, int lon, int lat, int speed, int height2m) {
        byte[] out = new byte[16];
        out[0] = 1;
        System.arraycopy(u32(seconds), 0, out, 1, 4);
        System.arraycopy(u32(lon), 0, out, 5, 4);
        System.arraycopy(u32(lat), 0, out, 9, 4);
        out[13] = (byte) speed;
        System.arraycopy(u16(height2m), 0, out, 14, 2);
        reply(0x88, out);
    }

    private void reply(int cmd, byte[] payload) {
        byte[] f = new byte[payload.length + 6];
        f[0] = 0x7E;
        f[1] = (byte) cmd;
        f[2] = (byte) (payload.length >> 8);
        f[3] = (byte) payload.length;
        System.arraycopy(payload, 0, f, 4, payload.length);
        byte sum = 0;
        for (int i = 1; i < f.length - 2; i++) {
            sum ^= f[i];
        }
        f[f.length - 2] = sum;
        f[f.length - 1] = 0x7E;
        notifyCentrals(SERVICE, NOTIFY, f);
    }

    private static byte[] u16(int v) {
        return new byte[]{(byte) (v >> 8), (byte) v};
    }

    private static byte[] u32(long v) {
        return new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v};
    }
}
