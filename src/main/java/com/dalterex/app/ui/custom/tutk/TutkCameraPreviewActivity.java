package com.dalterex.app.ui.custom.tutk;

import com.dalterex.app.R;
import com.dalterex.app.ui.activity.CameraPreviewActivity;

/** The preview of a camera reached through the P2P SDK (device type 11): the same device state. */
public class TutkCameraPreviewActivity extends CameraPreviewActivity {

    @Override
    public String getTitleText() {
        return getString(R.string.shell_remote_check);
    }
}
