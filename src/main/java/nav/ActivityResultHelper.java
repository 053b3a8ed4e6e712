package nav;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.dalterex.app.ui.activity.MainActivity;
import com.dalterex.base.ui.activity.BaseActivity;
import com.xiaojinzi.component.Component;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import callback.BitmapCallback;

/** Opens the app's screens (by their routes where the target is a routed page), some for a result. */
public final class ActivityResultHelper {

    private static final AtomicInteger REQUEST_COUNT = new AtomicInteger();

    private ActivityResultHelper() {
    }

    /** Opens the main screen in a fresh task, which closes every screen before it. */
    public static void startMainActivity(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    /** Opens the introduction shown after an install or update, in a fresh task. */
    public static void startVersionGuide(Activity activity) {
        Intent intent = routeIntent(activity, "app/new_user");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    public static void openLogin(BaseActivity activity) {
        activity.startActivity(routeIntent(activity, "app/user_login"));
    }

    /** Opens the account verification screen for username in the given mode and login mode. */
    public static void startPhoneVerify(BaseActivity activity, String username, int mode, int loginMode) {
        Intent intent = routeIntent(activity, "app/user_verify");
        intent.putExtra("EXTRA_PHONE", username);
        intent.putExtra("EXTRA_MODE", mode);
        intent.putExtra("EXTRA_LOGIN_MODE", loginMode);
        activity.startActivity(intent);
    }

    /**
     * Opens the add-camera guide; when it returns RESULT_OK, onResult gets its result intent, which
     * holds the chosen Wi-Fi under "device_wifi_info".
     */
    public static void startForWifiInfo(BaseActivity activity, BitmapCallback<Intent> onResult) {
        AtomicReference<ActivityResultLauncher<Intent>> launcher = new AtomicReference<>();
        launcher.set(activity.getActivityResultRegistry().register(
                "ActivityResultHelper#" + REQUEST_COUNT.incrementAndGet(),
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    launcher.get().unregister();
                    if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                        onResult.invoke(result.getData());
                    }
                }));
        launcher.get().launch(routeIntent(activity, "app/device_guide"));
    }

    private static Intent routeIntent(Activity activity, String hostAndPath) {
        return new Intent(activity, Component.getRouterBean(hostAndPath).getTargetClass());
    }
}
