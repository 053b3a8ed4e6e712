package com.dalterex.app.ui.activity;

import com.dalterex.app.R;

import app.timer.IntentExtras;

/** The 4G device's cloud album for the device the camera tab passes (IntentExtras). */
public class CloudAlbumActivity extends ShellScreenActivity {

    public Object extra;

    @Override
    public void initData() {
        extra = IntentExtras.get(this);
        setScreenText(getString(R.string.shell_cloud_album), extra == null ? "" : String.valueOf(extra));
    }
}
