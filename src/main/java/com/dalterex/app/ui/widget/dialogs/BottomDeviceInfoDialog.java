/*
 * A bottom sheet dialog built from dialog_bottom_device_info that shows one device's name, model,
 * firmware version and SSID, with a delete action. initView fills the texts and wires the delete
 * view. Deleting removes the device through the CameraService module, closes the dialog, and then
 * hands the same device to the optional listener.
 */
package com.dalterex.app.ui.widget.dialogs;

import android.widget.TextView;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.base.widget.dialogs.BottomFragmentDialog;

import callback.BitmapCallback;

/** A saved device's details (name, model, firmware, Wi-Fi) and its delete button. */
public class BottomDeviceInfoDialog extends BottomFragmentDialog {

    private final Device device;
    /**
     * Optional. If it is null, deleting still removes the device and closes the dialog.
     */
    private BitmapCallback<Device> onDeleteListener;

    public BottomDeviceInfoDialog(BaseActivity activity, Device device) {
        super(activity, R.layout.dialog_bottom_device_info);
        this.device = device;
    }

    /** Called with the device after it was deleted. */
    public BottomDeviceInfoDialog setOnDeleteListener(BitmapCallback<Device> listener) {
        onDeleteListener = listener;
        return this;
    }

    @Override
    public void initView() {
        ((TextView) rootView.findViewById(R.id.tv_device_info_name)).setText(device.getDeviceName());
        ((TextView) rootView.findViewById(R.id.tv_device_info_model)).setText(text(device.model));
        ((TextView) rootView.findViewById(R.id.tv_device_info_version)).setText(text(device.version));
        ((TextView) rootView.findViewById(R.id.tv_device_info_ssid)).setText(text(device.ssid));
        // Only the delete view gets a listener; the other views just display values.
        rootView.findViewById(R.id.tv_device_info_delete).setOnClickListener(v -> deleteDevice());
    }

    /**
     * The steps run in this order: the service deletes the device, the dialog is dismissed, and
     * only then does the listener run with the device.
     */
    private void deleteDevice() {
        DalterexSDK.getModule(CameraService.class).deleteDevice(device);
        dismiss();
        if (onDeleteListener != null) {
            onDeleteListener.invoke(device);
        }
    }

    private static String text(String value) {
        // Turns a null model, version or SSID into an empty label instead of passing null to
        // setText.
        return value == null ? "" : value;
    }
}
