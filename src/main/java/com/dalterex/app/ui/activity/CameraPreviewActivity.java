package com.dalterex.app.ui.activity;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.ui.widget.sport.views.VerticalPanelView;
import com.xiaojinzi.component.anno.RouterAnno;

import android.view.View;
import android.widget.LinearLayout;

import app.device.util.DeviceFeatureUtils;

/** The connected camera: its name, model, battery, record and SD card state. */
@RouterAnno(host = "app", path = "device_preview")
public class CameraPreviewActivity extends ShellScreenActivity {

    public Device device;
    /** The GPS speed/map panel, for cameras with GPS. */
    public VerticalPanelView panelView;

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
        if (panelView == null && DeviceFeatureUtils.isGpsSupported(device)) {
            panelView = new VerticalPanelView(this);
            ((LinearLayout) findViewById(R.id.ll_screen_actions)).addView(panelView);
            switchPanelMode(DalterexSDK.getModule(CameraService.class).gpsPanelMode);
        }
    }

    /** 1 hides the GPS panel (simple mode), 2 shows the speed panel, 3 the map. The choice is kept. */
    public void switchPanelMode(int mode) {
        DalterexSDK.getModule(CameraService.class).gpsPanelMode = mode;
        if (panelView == null) {
            return;
        }
        if (mode == 1) {
            panelView.setVisibility(View.GONE);
        } else {
            // A panel waiting for its first GPS message stays hidden until it arrives.
            panelView.setVisibility(panelView.gpsPanelPending ? View.GONE : View.VISIBLE);
            panelView.setViewMode(mode == 3);
        }
    }
}
