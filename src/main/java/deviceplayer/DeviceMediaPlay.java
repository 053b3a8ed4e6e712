package deviceplayer;

import android.content.Context;
import android.view.View;

import com.dalterex.app.core.modules.album.model.RemoteVideo;
import com.dalterex.app.core.modules.camera.model.Device;

import media.MediaPlay;

/**
 * Player for files the camera streams itself (type 11); it keeps the device and the clip it plays.
 */
public class DeviceMediaPlay extends MediaPlay {
    public Device device;
    public RemoteVideo video;

    public DeviceMediaPlay(View view, Context context, int playerType) {
        super(view, context, playerType);
    }

    public void setPlaySource(Device device, RemoteVideo video) {
        this.device = device;
        this.video = video;
    }
}
