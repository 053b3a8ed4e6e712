/*
 * Streams one camera video over HTTP from the connected camera into a VideoView. initParams picks
 * the RemoteFile from AlbumService's shared tmpDownFileList by its "img_pos" index and captures
 * CameraService's current device. initView then builds the stream URL from both, so it depends on
 * initParams having returned true. onPause pauses playback along with the activity.
 */
package com.dalterex.app.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.databinding.ActivityGoplusPlayerBinding;
import com.dalterex.base.ui.activity.BaseActivity;

import java.util.List;

/**
 * Plays one camera video (RemoteResService.tmpDownFileList at extra "img_pos") straight from the
 * camera over HTTP, for cameras whose files play as a stream (devApiType 7).
 */
public class GoplusPlayerActivity extends BaseActivity {

    public RemoteFile file;
    public Device device;
    public VideoView videoView;
    public ActivityGoplusPlayerBinding binding;

    @Override
    public boolean initParams(Bundle extras) {
        List<RemoteFile> files = DalterexSDK.getModule(AlbumService.class).remoteResService.tmpDownFileList;
        device = DalterexSDK.getModule(CameraService.class).curConnectedDevice;
        // When there are no extras, or no "img_pos", the first file of the list is used.
        int index = extras == null ? 0 : extras.getInt("img_pos", 0);
        // A missing device or an index outside the list returns false, because initView needs both
        // the file and the device's address. An empty list always fails this check.
        if (device == null || index < 0 || index >= files.size()) {
            return false;
        }
        file = files.get(index);
        return true;
    }

    @Override
    protected boolean setContent() {
        binding = ActivityGoplusPlayerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        return true;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_player_title)).setText(file.name);
        findViewById(R.id.iv_player_back).setOnClickListener(v -> finish());
        videoView = findViewById(R.id.vv_player);
        // The MediaController supplies the on-screen play, pause and seek controls for the stream.
        videoView.setMediaController(new MediaController(this));
        String path = file.remoteUrl.startsWith("/") ? file.remoteUrl : "/" + file.remoteUrl;
        videoView.setVideoURI(Uri.parse("http://" + device.ipAddrStr + path));
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback pauses whenever the activity pauses, so the stream does not keep running behind
        // another screen.
        videoView.pause();
    }
}
