package videoplayer;

import android.content.Context;
import android.view.View;

import com.dalterex.app.core.modules.album.model.RemoteVideo;

import media.MediaPlay;

/**
 * Player for the camera's stream (type 5); it keeps the clip it plays.
 */
public class VideoMediaPlay extends MediaPlay {
    public RemoteVideo video;

    public VideoMediaPlay(View view, Context context, int playerType) {
        super(view, context, playerType);
    }

    public void setVideo(RemoteVideo video) {
        this.video = video;
    }
}
