/*
 * Shows a dialog naming the first offered version, and on confirm checks that a device is
 * connected before uploading that version on a new thread through NormalUpdater. The update
 * listener's callbacks run on that thread, so each one posts its UI work to the main thread with
 * runOnUiThread. The callbacks share a one-slot total that onStart sets and onUploadSize divides
 * by.
 */
package app.media;

import android.app.AlertDialog;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.update.model.UpdateException;
import com.dalterex.app.core.modules.update.model.Version;
import com.dalterex.app.core.modules.update.service.UpdateService;
import com.dalterex.app.core.modules.update.service.custom.NormalUpdater;
import com.dalterex.base.R;
import com.dalterex.base.ui.activity.BaseActivity;

import java.util.List;

import dialog.LoadingDialog;
import listener.UpdateListener;
import toast.ToastUtils;

/**
 * Offers the downloaded firmware versions for the connected device and, on confirm, uploads the
 * first one through NormalUpdater, showing the upload's progress and then how it ended. A forced
 * offer cannot be dismissed without choosing.
 */
public class DeviceUpdateDialog {
    private final BaseActivity activity;
    private final UpdateService updateService;
    private final NormalUpdater updater = new NormalUpdater();

    public DeviceUpdateDialog(BaseActivity activity, UpdateService updateService) {
        this.activity = activity;
        this.updateService = updateService;
    }

    /**
     * The list must hold at least one version, because get(0) throws on an empty list; only that
     * first version is shown and uploaded.
     */
    public void showDeviceUpdates(List<Version> versions, boolean isForce) {
        Version version = versions.get(0);
        // UpdateChecker.isCancelByManual is set only by the cancel button; closing the dialog
        // another way while it is cancelable does not set it.
        new AlertDialog.Builder(activity)
                .setMessage(version.getModel() + " " + version.version)
                .setCancelable(!isForce)
                .setNegativeButton(R.string.comm_btn_cancel, (d, w) -> UpdateChecker.isCancelByManual = true)
                .setPositiveButton(R.string.comm_btn_iknown, (d, w) -> update(version))
                .show();
    }

    /**
     * With no connected device, the method sets UpdateChecker.isForUpdateConnentDevWifi, shows a
     * toast asking for a connection first, and uploads nothing.
     */
    private void update(Version version) {
        CameraService cameraService = DalterexSDK.getModule(CameraService.class);
        Device device = cameraService.curConnectedDevice;
        if (!cameraService.isCurDevConnected() || device == null) {
            UpdateChecker.isForUpdateConnentDevWifi = true;
            ToastUtils.show(R.string.network_conn_first);
            return;
        }
        LoadingDialog progress = LoadingDialog.create(activity, activity.getString(R.string.update_msg_uploading), false);
        progress.enableProgress();
        // A one-element array lets the anonymous listener replace the total. It starts at 1, and
        // onStart keeps it at 1 or more, so the percentage never divides by zero.
        long[] total = {1};
        // Only the upload runs on this plain thread; every dialog and toast call is posted back to
        // the UI thread.
        new Thread(() -> updater.updateDev(device, version, new UpdateListener() {
            @Override
            public void onStart(long totalSize) {
                total[0] = Math.max(1, totalSize);
                activity.runOnUiThread(() -> progress.showOn(activity, 0));
            }

            @Override
            public void onUploadSize(long currentSize) {
                // The product is computed in long before the cast, so large files do not overflow.
                // For example, 512 bytes of 2048 gives 512*100/2048 = 25.
                activity.runOnUiThread(() -> progress.setProgress((int) (currentSize * 100 / total[0])));
            }

            @Override
            public void onFinish(String localFile, String result) {
            }

            // A result whose done is false leaves the progress dialog open, and only a done result
            // ends the upload here.
            @Override
            public void onResult(boolean success, boolean done) {
                if (done) {
                    // success: the camera installs it; else the user restarts the camera to install it
                    ended(success ? R.string.update_msg_success : R.string.update_msg_restart);
                }
            }

            @Override
            public void onUpError(Exception e) {
                // An UpdateException with code 4 shows the refused message; any other exception
                // shows the generic failure message.
                boolean refused = e instanceof UpdateException && ((UpdateException) e).code == 4;
                ended(refused ? R.string.update_msg_refused : R.string.update_msg_failed);
            }

            // The success and error paths both end here: the progress dialog is dismissed and one
            // toast is shown on the UI thread.
            private void ended(int message) {
                activity.runOnUiThread(() -> {
                    progress.dismiss();
                    ToastUtils.show(message);
                });
            }
        })).start();
    }
}
