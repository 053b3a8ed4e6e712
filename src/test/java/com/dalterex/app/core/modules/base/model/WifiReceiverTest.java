/*
 * Starts the SDK, fakes the current Wi-Fi, and sends the system's network-state broadcasts for
 * connecting and disconnecting. It records the PhoneEventBusMsg messages that reach the default
 * EventBus. The test is subscribed only around the broadcasts, and it idles the main looper so
 * delivery finishes before the assertion.
 */
package com.dalterex.app.core.modules.base.model;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.fw.msg.PhoneEventBusMsg;
import com.dalterex.app.core.modules.base.DalterexSDK;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.List;

/** The phone's Wi-Fi changes reach the app as bus messages once the SDK has started. */
@RunWith(RobolectricTestRunner.class)
public class WifiReceiverTest {
    /**
     * Each received message as "msgId:param", in arrival order.
     */
    private final List<String> received = new ArrayList<>();

    @Subscribe
    public void onPhoneMsg(PhoneEventBusMsg<?> msg) {
        // EventBus calls this for each posted PhoneEventBusMsg while this instance is registered.
        received.add(msg.msgId + ":" + msg.param);
    }

    private static Intent stateChange(NetworkInfo.DetailedState state) {
        // Builds an available Wi-Fi NetworkInfo with subtype 0. Its coarse state is CONNECTED for
        // the CONNECTED detailed state and DISCONNECTED for any other.
        NetworkInfo info = ShadowNetworkInfo.newInstance(state, android.net.ConnectivityManager.TYPE_WIFI, 0,
                true, state == NetworkInfo.DetailedState.CONNECTED ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        // Uses the action and extra the platform uses for Wi-Fi network state changes.
        return new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, info);
    }

    @Test
    public void joiningAndLeavingAWifiArePosted() {
        Context app = RuntimeEnvironment.getApplication();
        // The SDK starts before any broadcast is sent.
        DalterexSDK.start(app, AppMode.gkugo);
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("CAM-N1");
        shadowOf(wifi).setNetworkId(1);
        // This SSID is what the connect message should carry.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        EventBus.getDefault().register(this);
        try {
            app.sendBroadcast(stateChange(NetworkInfo.DetailedState.CONNECTED));
            app.sendBroadcast(stateChange(NetworkInfo.DetailedState.DISCONNECTED));
            // Runs the broadcasts and the bus deliveries posted to the main thread here, before
            // unregistering.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // Unregistering in finally keeps a failure from leaving this instance on the
            // process-wide default bus.
            EventBus.getDefault().unregister(this);
        }
        // The connect message carries the SSID and the disconnect message carries false; the two
        // ids are compared as given.
        assertEquals(List.of("132097:CAM-N1", "131842:false"), received);
    }
}
