// Stand-in device: a fake SLX e-dog on the fake BLE air, answering the frames the app writes.
// Fake SLX e-dog (radar detector) on BLE, for runs and tests. It answers the '$|' frames the app
// writes ('$', '|', length (2, little-endian, = payload + 4), cmd, payload, XOR checksum, '~') from
// the state it keeps: versions, settings, stored GPS records, a live fix, a firmware image.
package fakedev.ble;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SlxEdogPeripheral extends FakePeripheral {

    public static final String SERVICE = "0000ae30-0000-1000-8000-00805f9b34fb";
    public static final String WRITE = "0000ae01-0000-1000-8000-00805f9b34fb";
    public static final String NOTIFY = "0000ae02-0000-1000-8000-00805f9b34fb";

    /** One stored fix: UTC date and time (2-digit year), latitude and longitude in 1e-4 degrees. */
    public static final class Record {
        final int[] dateTime;
        final int lat;
        final int lon;

        public Record(int year, int month, int day, int hour, int minute, int second, int lat, int lon) {
            this.dateTime = new int[]{hour, minute, second, day, month, year};
            this.lat = lat;
            this.lon = lon;
        }
    }

    public int version;
    public int dataVersion;
    public int volume = 2;
    public int speedCompensation = 9;
    public int voiceMode = 2;
    public int maxSpeedLimit = 0;
    public int light = 2;
    public final List<Record> records = new ArrayList<>();
    /** Live fix: valid flag, then lat/lon (1e-4 degrees), speed, dop, h m s y m d. */
    public boolean fixValid;
    public int fixLat;
    public int fixLon;
    public int fixSpeed;
    public int fixDop;
    public int[] fixTime = new int[6];
    /** The firmware image it installed last, and how many installs it did. */
    public byte[] installedImage;
    public int installs;

    private byte[] image;
    private int imageSize;

    public SlxEdogPeripheral(String mac, String name, int version, int dataVersion) {
        super(mac, name);
        this.version = version;
        this.dataVersion = dataVersion;
        addCharacteristic(SERVICE, WRITE, PROP_WRITE);
        addCharacteristic(SERVICE, NOTIFY, PROP_NOTIFY);
    }

    @Override
    public synchronized void onWrite(String serviceUuid, String charUuid, byte[] f) {
        if (f.length < 7 || f[0] != '$' || f[1] != '|' || f[f.length - 1] != '~') {
            return;
        }
        byte sum = 0;
        for (int i = 2; i < f.length - 2; i++) {
            sum ^= f[i];
        }
        int declared = (f[2] & 0xFF) | ((f[3] & 0xFF) << 8);
        byte[] p = Arrays.copyOfRange(f, 5, f.length - 2);
        if (sum != f[f.length - 2] || declared != p.length + 4) {
            return;
        }
        switch (f[4] & 0xFF) {
            case 0x80:
                if (p.length == 1) {
                    request(p[0]);
                }
                break;
            case 0x87:
                for (int i = 0; i + 1 < p.length; i += 2) {
                    set(p[i], p[i + 1] & 0xFF);
                }
                break;
            case 0x88:
                if (image != null && p.length > 3) {
                    int addr = (p[0] & 0xFF) | ((p[1] & 0xFF) << 8) | ((p[2] & 0xFF) << 16);
                    if (addr + p.length - 3 > image.length) {
                        image = Arrays.copyOf(image, Math.max(image.length * 2, addr + p.length - 3));
                    }
                    System.arraycopy(p, 3, image, addr, p.length - 3);
                    imageSize = Math.max(imageSize, addr + p.length - 3);
                }
                break;
            default:
                break;
        }
    }

    private void request(int op) {
        switch (op) {
            case 1:
                reply(0x82, new byte[]{1, (byte) version, (byte) (version >> 8), (byte) dataVersion,
                        (byte) (dataVersion >> 8)});
                break;
            case 2:
                byte[] out = new byte[records.size() * 12];
                for (int i = 0; i < records.size(); i++) {
                    Record r = records.get(i);
                    for (int k = 0; k < 6; k++) {
                        out[i * 12 + k] = (byte) r.dateTime[k];
                    }
                    put24(out, i * 12 + 6, r.lat);
                    put24(out, i * 12 + 9, r.lon);
                }
                reply(0x85, out);
                break;
            case 3:
                reply(0x86, new byte[]{1, (byte) volume, 0, (byte) speedCompensation, 0, (byte) voiceMode, 0,
                        (byte) maxSpeedLimit, 0, (byte) light, 0});
                break;
            case 4:
                image = new byte[4096];
                imageSize = 0;
                reply(0x78, new byte[]{1});
                break;
            case 5:
            case 6:
                sendFix();
                break;
            case 7:
                if (image != null) {
                    installedImage = Arrays.copyOf(image, imageSize);
                    installs++;
                    image = null;
                }
                break;
            default:
                break;
        }
    }

    private void set(int id, int value) {
        switch (id) {
            case 1:
                volume = value;
                break;
            case 2:
                speedCompensation = value;
                break;
            case 3:
                voiceMode = value;
                break;
            case 4:
                maxSpeedLimit = value;
                break;
            case 5:
                light = value;
                break;
            default:
                break;
        }
    }

    private void sendFix() {
        byte[] out = new byte[21];
        out[0] = (byte) (fixValid ? 'A' : 'V');
        out[5] = (byte) fixDop;
        put24(out, 7, fixLat);
        put24(out, 10, fixLon);
        out[13] = (byte) fixSpeed;
        out[14] = (byte) (fixSpeed >> 8);
        for (int k = 0; k < 6; k++) {
            out[15 + k] = (byte) fixTime[k];
        }
        reply(0x81, out);
    }

    private static void put24(byte[] out, int off, int v) {
        out[off] = (byte) v;
        out[off + 1] = (byte) (v >> 8);
        out[off + 2] = (byte) (v >> 16);
    }

    private void reply(int cmd, byte[] payload) {
        byte[] f = new byte[payload.length + 7];
        f[0] = '$';
        f[1] = '|';
        f[2] = (byte) (payload.length + 4);
        f[3] = (byte) ((payload.length + 4) >> 8);
        f[4] = (byte) cmd;
        System.arraycopy(payload, 0, f, 5, payload.length);
        byte sum = 0;
        for (int i = 2; i < f.length - 2; i++) {
            sum ^= f[i];
        }
        f[f.length - 2] = sum;
        f[f.length - 1] = '~';
        notifyCentrals(SERVICE, NOTIFY, f);
    }
}
