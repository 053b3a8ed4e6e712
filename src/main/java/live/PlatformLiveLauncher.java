package live;

import android.content.Intent;

import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.ui.activity.CameraPreviewActivity;
import com.dalterex.base.ui.activity.BaseActivity;

/** Opens a live-platform device's live view (its preview) when the device streams to the platform. */
public final class PlatformLiveLauncher {

    private PlatformLiveLauncher() {
    }

    public static void launch(BaseActivity activity, Device device, boolean isLiveDevice, boolean isPlatform) {
        if (device == null || !isLiveDevice || !isPlatform) {
            return;
        }
        activity.startActivity(new Intent(activity, CameraPreviewActivity.class));
    }
}
