package handler;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * Main-looper handler that holds its owner weakly, so pending messages do not keep the owner alive.
 * Subclasses override handleMessage.
 */
public class WeakHandler<T> extends Handler {
    public final WeakReference<T> ownerRef;

    public WeakHandler(T owner) {
        super(Looper.getMainLooper());
        ownerRef = new WeakReference<>(owner);
    }

    public T getOwner() {
        return ownerRef.get();
    }
}
