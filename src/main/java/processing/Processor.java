package processing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/** Does the parts of a job that differ between Android versions: here, registering an app-internal receiver. */
public interface Processor {
    Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter);
}
