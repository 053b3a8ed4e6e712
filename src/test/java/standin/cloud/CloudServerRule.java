package standin.cloud;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.fw.db.ParamStore;
import com.dalterex.app.core.fw.net.ServerApi;
import com.dalterex.app.core.modules.base.DalterexSDK;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Test set-up: the stand-in server on 127.0.0.1, the app's server setting pointed at it, the SDK started. */
public class CloudServerRule extends ExternalResource {

    public CloudServer server;

    @Override
    protected void before() throws Throwable {
        server = new CloudServer().start();
        ParamStore.put(ServerApi.KEY_BASE_URL, server.baseUrl());
        DalterexSDK.start(RuntimeEnvironment.getApplication(), AppMode.gkugo);
        // the phone is online: its networks reach the internet over Wi-Fi
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        for (Network network : connectivity.getAllNetworks()) {
            NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
            shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            shadowOf(connectivity).setNetworkCapabilities(network, caps);
        }
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (background work posts its results there). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }
}
