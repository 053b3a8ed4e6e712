package processing34;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import processing.Processor;

/** From Android 14 (API 34) a receiver must say whether other apps may send to it: this one is not exported. */
public class Api34Processor implements Processor {
    @SuppressLint("WrongConstant")
    @Override
    public Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        return context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }
}
