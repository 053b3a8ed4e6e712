/*
 * Runs BtSearchConnectCameraViewModel against two BleCameraPeripheral objects put on BleAir and
 * drives the camera set-up one step at a time. The steps are a BLE scan, selecting the found
 * device, a BLE connect that switches on the camera's Wi-Fi and reads its parameters, and then
 * joining that Wi-Fi through Robolectric's connectivity shadows. The work runs on background jobs,
 * so before asserting, each step waits with BleJobs.waitFor on a status value, LiveData value or
 * registered network callback. The second test breaks the camera's Wi-Fi and expects the Bluetooth
 * failure status while the BLE link stays up.
 */
package search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.clj.fastble.data.BleDevice;
import com.dalterex.app.core.modules.base.model.VWifiInfo;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.edog.service.BleJobs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowWifiInfo;

import fakedev.ble.BleAir;
import fakedev.ble.BleCameraPeripheral;

/** BLE camera set-up (this app mode: the GKUGO flow) against a fake camera's BLE set-up service. */
@RunWith(RobolectricTestRunner.class)
public class BtSearchConnectCameraViewModelTest {

    private BleCameraPeripheral camera;
    private BtSearchConnectCameraViewModel viewModel;

    @Before
    public void setUp() {
        BleJobs.startSdk();
        // The first camera's brand matches the one the view model searches for and the second's
        // does not, so the scan must return exactly one of the two.
        camera = new BleCameraPeripheral("E0:11:22:33:44:77", "GKUGO_X1_123", "LL", "GKUGO", "X1", "GKUGO_X1_CAM", "12345678");
        camera.startupPolls = 2;
        BleAir.add(camera);
        BleAir.add(new BleCameraPeripheral("E0:11:22:33:44:78", "OTHER_CAM", "LL", "OTHER", "Z", "Z", "z"));
        ((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
        // A new view model per test keeps LiveData state from one test out of the next.
        viewModel = new BtSearchConnectCameraViewModel();
    }

    @Test
    public void findsTheCameraByBrandReadsItsWifiStartsItAndJoinsIt() throws Exception {
        viewModel.updateBrandTag();
        viewModel.searchBle();
        // Integer.valueOf(...).equals guards against a null status while the search is still
        // running.
        BleJobs.waitFor(() -> Integer.valueOf(BtSearchConnectCameraViewModel.STATUS_SEARCH_SUCCESS).equals(viewModel.getStatusLiveData().getValue()));
        assertEquals(1, viewModel.getBleDevicesLiveData().getValue().size());
        BleDevice found = viewModel.getBleDevicesLiveData().getValue().get(0);

        // The device LiveData is read right after selectGkBleDevice without a wait, so selection
        // fills it synchronously.
        viewModel.selectGkBleDevice(found);
        Device device = viewModel.getDeviceLiveData().getValue();
        assertEquals("X1", device.model);

        viewModel.connectGkBle(device);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A registered network callback shows the view model has read the Wi-Fi parameters and
        // asked for the camera's network; by then the camera's Wi-Fi is on and the password is in
        // the params map.
        BleJobs.waitFor(() -> !shadowOf(connectivity).getNetworkCallbacks().isEmpty());
        assertEquals(BleCameraPeripheral.WIFI_ON, camera.wifiStatus);
        assertEquals("12345678", viewModel.getWifiParamsMap().get("PWD"));

        // the phone joins the camera's Wi-Fi
        WifiInfo joined = ShadowWifiInfo.newInstance();
        shadowOf(joined).setSSID("GKUGO_X1_CAM");
        shadowOf(joined).setNetworkId(1);
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(joined);
        // Network id 1 matches the id given to the joined WifiInfo, and every registered callback
        // is told the network is available.
        Network network = ShadowNetwork.newInstance(1);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onAvailable(network);
        }
        BleJobs.waitFor(() -> viewModel.getWifiInfoLiveData().getValue() != null);
        VWifiInfo wifi = viewModel.getWifiInfoLiveData().getValue();
        assertEquals("GKUGO_X1_CAM", wifi.ssid);
        assertEquals("12345678", wifi.password);
        // Once the joined network is available, the view model publishes the SSID and password and
        // binds the process to that network.
        assertEquals(network, connectivity.getBoundNetworkForProcess());

        // the camera's Wi-Fi goes away: the app's traffic no longer goes to it
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onLost(network);
        }
        // onLost undoes the binding synchronously, since nothing is waited on before the check.
        assertNull(connectivity.getBoundNetworkForProcess());
    }

    @Test
    public void aCameraThatCannotStartItsWifiEndsInTheBluetoothFailureStep() throws Exception {
        camera.wifiBroken = true;
        Device device = new Device();
        // Only bssid is set, to the camera's MAC, so connectGkBle runs here without the scan or
        // selection steps.
        device.bssid = camera.mac;
        viewModel.connectGkBle(device);
        BleJobs.waitFor(() -> Integer.valueOf(BtSearchConnectCameraViewModel.STATUS_CONNECT_BT_FAIL).equals(viewModel.getStatusLiveData().getValue()));
        // The failure comes in the Wi-Fi step, so the BLE link is still up when the failure status
        // arrives.
        assertTrue(camera.isConnected());
    }
}
