package binder;

import android.os.Binder;

/** The binder a bound service hands to its clients. */
public class ServiceBinder extends Binder {
}
