package com.dalterex.app.ui.activity.netdev;

import com.dalterex.app.R;
import com.dalterex.app.ui.activity.ShellScreenActivity;

import app.timer.IntentExtras;

/** The 4G device's remote check page for what the camera tab passes (IntentExtras). */
public class NetdevPreviewRtmpActivity extends ShellScreenActivity {

    public Object extra;

    @Override
    public void initData() {
        extra = IntentExtras.get(this);
        setScreenText(getString(R.string.shell_remote_check), extra == null ? "" : String.valueOf(extra));
    }
}
