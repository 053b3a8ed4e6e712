/*
 * Checks that SdkAwareFactory returns an Api34Processor at the SDK level this test runs at, and
 * that a receiver registered through it still gets a broadcast the app sends to its own package.
 */
package compat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import processing.Processor;
import processing34.Api34Processor;

@RunWith(RobolectricTestRunner.class)
public class SdkAwareFactoryTest {

    @Test
    public void onAndroid14AndLaterTheReceiverIsRegisteredNotExported() {
        Processor processor = new SdkAwareFactory().createProvider();
        assertTrue(processor instanceof Api34Processor);

        Context context = RuntimeEnvironment.getApplication();
        List<String> got = new ArrayList<>();
        processor.registerReceiver(context, new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                got.add(intent.getAction());
            }
        }, new IntentFilter("app.TEST"));
        // setPackage makes the broadcast explicit to this app, which reaches a receiver registered
        // as not exported; onReceive runs on the main looper, so idling it is what delivers the
        // broadcast before the list is checked.
        context.sendBroadcast(new Intent("app.TEST").setPackage(context.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("app.TEST"), got);
    }
}
