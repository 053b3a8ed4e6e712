package toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.dalterex.app.core.modules.base.DalterexSDK;

/** Short toasts on the application context, shown on the main thread from any thread. */
public final class ToastUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static void show(int resId) {
        show(DalterexSDK.getContext().getString(resId));
    }

    public static void show(String text) {
        Context context = DalterexSDK.getContext();
        MAIN.post(() -> Toast.makeText(context, text, Toast.LENGTH_SHORT).show());
    }
}
