package app.media;

import android.app.AlertDialog;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.update.model.Version;
import com.dalterex.app.core.modules.update.service.UpdateService;
import com.dalterex.app.core.modules.update.service.custom.NormalUpdater;
import com.dalterex.base.R;
import com.dalterex.base.ui.activity.BaseActivity;

import java.util.List;

import listener.UpdateListener;
import toast.ToastUtils;

/**
 * Offers the downloaded firmware versions for the connected device and, on confirm, uploads the
 * first one through NormalUpdater. A forced offer cannot be dismissed without choosing.
 */
public class DeviceUpdateDialog {
    private final BaseActivity activity;
    private final UpdateService updateService;
    private final NormalUpdater updater = new NormalUpdater();

    public DeviceUpdateDialog(BaseActivity activity, UpdateService updateService) {
        this.activity = activity;
        this.updateService = updateService;
    }

    public void showDeviceUpdates(List<Version> versions, boolean isForce) {
        Version version = versions.get(0);
        new AlertDialog.Builder(activity)
                .setMessage(version.getModel() + " " + version.version)
                .setCancelable(!isForce)
                .setNegativeButton(R.string.comm_btn_cancel, (d, w) -> UpdateChecker.isCancelByManual = true)
                .setPositiveButton(R.string.comm_btn_iknown, (d, w) -> update(version))
                .show();
    }

    private void update(Version version) {
        CameraService cameraService = DalterexSDK.getModule(CameraService.class);
        Device device = cameraService.curConnectedDevice;
        if (!cameraService.isCurDevConnected() || device == null) {
            UpdateChecker.isForUpdateConnentDevWifi = true;
            ToastUtils.show(R.string.network_conn_first);
            return;
        }
        new Thread(() -> updater.updateDev(device, version, new UpdateListener() {
            @Override
            public void onStart(long totalSize) {
            }

            @Override
            public void onUploadSize(long currentSize) {
            }

            @Override
            public void onFinish(String localFile, String result) {
            }

            @Override
            public void onResult(boolean success, boolean done) {
                if (done) {
                    activity.runOnUiThread(() -> ToastUtils.show(success ? R.string.update_msg_current_new_version : R.string.network_conn_first));
                }
            }

            @Override
            public void onUpError(Exception e) {
                activity.runOnUiThread(() -> ToastUtils.show(R.string.network_conn_first));
            }
        })).start();
    }
}
