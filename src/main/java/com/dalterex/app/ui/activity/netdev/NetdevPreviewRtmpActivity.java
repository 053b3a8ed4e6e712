/*
 * Plays a 4G device's live stream. initData(Bundle) takes the device from the intent extras.
 * initData() then asks the netdev service for the stream URL and passes it to the shared video
 * play view. A null URL shows the remote-offline toast, and nothing is played.
 */
package com.dalterex.app.ui.activity.netdev;

import android.os.Bundle;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.DeviceCloud;
import com.dalterex.app.core.modules.netdev.service.NetdevService;
import com.dalterex.app.ui.custom.common.play.CommonVideoPlayView;
import com.dalterex.base.ui.activity.BaseActivity;

import app.timer.IntentExtras;
import task.AsyncTaskHelper;

/** The 4G device's remote check: its live stream, whose address the server gives for its certid, in the app's player. */
public class NetdevPreviewRtmpActivity extends BaseActivity {

    public DeviceCloud device;
    public CommonVideoPlayView playView;

    @Override
    public boolean initData(Bundle savedInstanceState) {
        device = (DeviceCloud) IntentExtras.get(this);
        // A missing or wrongly typed extra returns false, so getLiveUrl never gets a null device
        // from here.
        return device != null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_common_play_video;
    }

    @Override
    public void initData() {
        playView = findViewById(R.id.video_play_view);
        // The first lambda asks the netdev service for the device's live URL; the second lambda
        // gets that result and acts on it.
        AsyncTaskHelper.execute(() -> DalterexSDK.getModule(NetdevService.class).clouddevNao.getLiveUrl(device), url -> {
            if (url == null) {
                showToast(R.string.devnet_msg_remote_offline);
                return;
            }
            // The player gets the URL and the activity's lifecycle through prepare before
            // startPlayback is called.
            playView.prepare(url, getLifecycle());
            playView.startPlayback();
        });
    }
}
