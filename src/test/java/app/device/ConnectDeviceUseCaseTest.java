/*
 * Runs the connect use case against a local camera server and checks what it reads into the Device
 * and the camera service. setUp starts the SDK, starts the server, points CameraHost at it and
 * fakes the phone's Wi-Fi connection so the device picks up an SSID. tearDown stops the server.
 * The connect call reports through a callback, so await polls a reference while running
 * main-looper tasks. connect and await are public and static, so other tests can reuse them.
 */
package app.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.CameraHost;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.concurrent.atomic.AtomicReference;

import app.device.util.SettingItem;
import standin.camera.CameraServer;

/** Connecting to the stand-in camera through the camera tab's connect use case. */
@RunWith(RobolectricTestRunner.class)
public class ConnectDeviceUseCaseTest {

    /**
     * Public so tests can set battery, recording and card figures on the server before connecting.
     */
    public CameraServer camera;

    @Before
    public void setUp() throws Exception {
        DalterexSDK.start(RuntimeEnvironment.getApplication(), AppMode.gkugo);
        camera = new CameraServer();
        camera.start();
        CameraHost.set(camera.host());
        // The SSID set here is what the connected device is expected to carry, as the ssid
        // assertion shows.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("CAM-N1");
        shadowOf(info).setNetworkId(3);
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setConnectionInfo(info);
    }

    @After
    public void tearDown() {
        camera.stop();
    }

    public static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        // Waits up to 20 seconds, checking every 20 ms; after the deadline it returns whatever the
        // reference holds, which is null if the callback never ran.
        long end = System.currentTimeMillis() + 20000;
        while (ref.get() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            // Callbacks posted to the main thread run only when the paused Robolectric looper is
            // idled, so each pass drains it.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ref.get();
    }

    /** Connects the stand-in camera and returns the connected device. */
    public static Device connect() throws InterruptedException {
        AtomicReference<Device> result = new AtomicReference<>();
        new ConnectDeviceUseCase().connect(result::set);
        return await(result);
    }

    @Test
    public void connectReadsTheCameraIntoTheDevice() throws Exception {
        camera.battery = 64;
        camera.recording = true;
        Device device = connect();

        assertNotNull(device);
        assertTrue(device.isConnected());
        assertEquals("N1", device.model);
        assertEquals(1, device.devApiType);
        assertEquals("N1_V1.0.0", device.version);
        assertEquals("CAM-N1", device.ssid);
        assertEquals(0, device.status.sdcardState);
        assertEquals(camera.cardTotal, device.sdCapacity);
        // Free space is expected to be total minus used, with both figures taken from the server
        // itself.
        assertEquals(camera.cardTotal - camera.cardUsed(), device.params.sdFree);
        assertEquals(64, device.status.batteryCapactiy);
        assertTrue(device.recordInfo.isStarted);
        assertFalse(camera.date.isEmpty());
        CameraService cameraService = DalterexSDK.getModule(CameraService.class);
        assertEquals(device, cameraService.curConnectedDevice);
        assertEquals(1, cameraService.getDeviceList().size());

        // Connecting also fills the global settings table with the camera's current values; key
        // 9036 holds value 1, whose label at the chosen index is 3 min.
        SettingItem cycle = null;
        for (SettingItem item : DalterexSDK.settingTable.settings.values()) {
            if ("9036".equals(item.key)) {
                cycle = item;
            }
        }
        assertEquals("1", cycle.value);
        assertEquals("3 min", cycle.labels[cycle.index]);
    }

    @Test
    public void noCameraAtTheAddressGivesNoDevice() throws Exception {
        camera.stop();
        AtomicReference<Object> result = new AtomicReference<>();
        // The callback gets null when no camera answers; it is mapped to a marker string because a
        // null in the reference would look to await like no answer yet.
        new ConnectDeviceUseCase().connect(device -> result.set(device == null ? "none" : device));
        assertEquals("none", await(result));
        assertNull(DalterexSDK.getModule(CameraService.class).curConnectedDevice);
    }
}
