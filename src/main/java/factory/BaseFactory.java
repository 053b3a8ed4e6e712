package factory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import processing.Processor;

/** Makes the Processor for the running Android version; this base one makes the processor for versions before 14. */
public class BaseFactory {

    public Processor createProvider() {
        return new LegacyProcessor();
    }

    /** Before Android 14 receivers are registered without an export flag. */
    public static class LegacyProcessor implements Processor {
        @Override
        public Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
            return context.registerReceiver(receiver, filter);
        }
    }
}
