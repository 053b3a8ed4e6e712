package com.dalterex.app.ui.activity;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.xiaojinzi.component.anno.RouterAnno;

/** The connected camera: its name, model, battery, record and SD card state. */
@RouterAnno(host = "app", path = "device_preview")
public class CameraPreviewActivity extends ShellScreenActivity {

    public Device device;

    @Override
    public boolean initData(android.os.Bundle savedInstanceState) {
        CameraService cameraService = DalterexSDK.getModule(CameraService.class);
        device = cameraService.curConnectedDevice != null ? cameraService.curConnectedDevice : cameraService.getStickDevice();
        return device != null;
    }

    @Override
    public void initData() {
        setScreenText(device.getDeviceName(), getString(R.string.shell_preview_state,
                device.model == null ? "" : device.model,
                device.status.batteryCapactiy,
                getString(device.recordInfo.isStarted ? R.string.comm_msg_rec_on_success : R.string.comm_msg_rec_off_success),
                getString(device.status.isStorageCanWork() ? R.string.shell_sd_ok : R.string.shell_sd_error)));
    }
}
