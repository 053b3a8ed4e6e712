// Stand-in device: a camera's BLE set-up service on the fake BLE air, answering its text commands.
// Fake car camera's BLE set-up service (180a / 8888), for runs and tests. It takes text commands
// (GetDeviceInfo, Check=<challenge>, GetWiFiInfo, CheckWiFiStatus, OpenWiFi, R001, R002) and puts
// each "Key=Value,..." answer in the characteristic (to read) and notifies it, from the state it
// keeps: its identity, its Wi-Fi credentials and whether its Wi-Fi is off, starting or on.
package fakedev.ble;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.zip.CRC32;

public class BleCameraPeripheral extends FakePeripheral {

    public static final String SERVICE = "0000180a-0000-1000-8000-00805f9b34fb";
    public static final String CHAR = "00008888-0000-1000-8000-00805f9b34fb";

    public static final int WIFI_OFF = 0;
    public static final int WIFI_STARTING = 1;
    public static final int WIFI_ON = 2;

    public final String sp;
    public final String brand;
    public final String model;
    public final String ssid;
    public final String password;
    public int wifiStatus = WIFI_OFF;
    /** How many status queries the Wi-Fi takes to come up once started. */
    public int startupPolls = 1;
    /** A camera whose Wi-Fi cannot start. */
    public boolean wifiBroken;
    private boolean checked;
    private int polls;

    public BleCameraPeripheral(String mac, String name, String sp, String brand, String model, String ssid,
                               String password) {
        super(mac, name);
        this.sp = sp;
        this.brand = brand;
        this.model = model;
        this.ssid = ssid;
        this.password = password;
        addCharacteristic(SERVICE, CHAR, PROP_READ | PROP_WRITE | PROP_NOTIFY);
    }

    @Override
    public synchronized void onWrite(String serviceUuid, String charUuid, byte[] value) {
        String cmd = new String(value, StandardCharsets.UTF_8).trim();
        String answer;
        if (cmd.equals("GetDeviceInfo")) {
            answer = "SP=" + sp + ",Brand=" + brand + ",Model=" + model;
        } else if (cmd.startsWith("Check=")) {
            answer = "Check=" + checkCode(cmd.substring(6));
            checked = true;
        } else if (cmd.equals("GetWiFiInfo")) {
            answer = checked ? "SSID=" + ssid + ",PWD=" + password : "Error=auth";
        } else if (cmd.equals("OpenWiFi")) {
            startWifi();
            answer = "WiFiStatus=" + wifiStatus;
        } else if (cmd.equals("CheckWiFiStatus")) {
            poll();
            answer = "WiFiStatus=" + wifiStatus;
        } else if (cmd.equals("R001")) {
            startWifi();
            answer = "SSID=" + ssid + ",PWD=" + password;
        } else if (cmd.equals("R002")) {
            poll();
            answer = "WiFi_Status=opt." + (wifiBroken ? 0 : wifiStatus == WIFI_ON ? 1 : 2);
        } else {
            answer = "Error=cmd";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        setValue(SERVICE, CHAR, bytes);
        notifyCentrals(SERVICE, CHAR, bytes);
    }

    private void startWifi() {
        if (!wifiBroken && wifiStatus == WIFI_OFF) {
            wifiStatus = WIFI_STARTING;
            polls = 0;
        }
    }

    private void poll() {
        if (wifiStatus == WIFI_STARTING && ++polls >= startupPolls) {
            wifiStatus = WIFI_ON;
        }
    }

    /** Its answer to a challenge: CRC-32 of "challenge:width:height" with the sizes of its SP. */
    private String checkCode(String challenge) {
        int w = "LL".equals(sp) ? 76 : "YN".equals(sp) ? 89 : 0;
        int h = "LL".equals(sp) ? 152 : "YN".equals(sp) ? 78 : 0;
        CRC32 crc = new CRC32();
        crc.update((challenge + ":" + w + ":" + h).getBytes(StandardCharsets.UTF_8));
        return String.format(Locale.ENGLISH, "%08X", crc.getValue());
    }
}
