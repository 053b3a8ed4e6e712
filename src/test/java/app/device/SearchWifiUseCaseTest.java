/*
 * Checks the Wi-Fi scan step of the camera search. Scan results supplied through the shadow Wi-Fi
 * manager are filtered by keyword and returned through a callback, strongest signal first. The
 * main looper must be idled after startScan for the result to be delivered, and cancel ends the
 * scan.
 */
package app.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.dalterex.app.core.modules.base.model.VWifiInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowScanResult;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The Wi-Fi scan of the camera search: camera networks by keyword, strongest first. */
@RunWith(RobolectricTestRunner.class)
public class SearchWifiUseCaseTest {

    @Test
    public void scanGivesTheMatchingNetworksStrongestFirst() {
        Context app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Home matches no keyword; CARDV-nobssid matches and is the strongest at -20 dBm, but it
        // has an empty BSSID and the expected list leaves it out.
        shadowOf(wifi).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("Home", "aa:00:00:00:00:01", "", -30, 2412),
                ShadowScanResult.newInstance("CARDV-far", "aa:00:00:00:00:02", "", -80, 2412),
                ShadowScanResult.newInstance("my-cardv-near", "aa:00:00:00:00:03", "", -40, 2412),
                ShadowScanResult.newInstance("CARDV-nobssid", "", "", -20, 2412),
                ShadowScanResult.newInstance("GKU_cam", "aa:00:00:00:00:04", "", -60, 2412)));

        SearchWifiUseCase search = new SearchWifiUseCase(app);
        // Keywords match anywhere in the SSID and regardless of case: my-cardv-near matches CARDV,
        // and GKU_cam matches gku.
        search.setKeywords("CARDV", "gku");
        AtomicReference<List<VWifiInfo>> found = new AtomicReference<>();
        search.startScan(found::set);
        shadowOf(Looper.getMainLooper()).idle();

        List<VWifiInfo> list = found.get();
        assertEquals(3, list.size());
        // The order follows signal level: -40, then -60, then -80 dBm.
        assertEquals("my-cardv-near", list.get(0).ssid);
        assertEquals("GKU_cam", list.get(1).ssid);
        assertEquals("CARDV-far", list.get(2).ssid);
        search.cancel();
    }
}
