package player;

import android.content.Context;
import android.view.View;

import deviceplayer.DeviceMediaPlay;
import media.MediaPlay;
import videoplayer.VideoMediaPlay;

/**
 * Builds the player for a player type: 3 soft decode (LocalMediaPlay), 5 the camera's live
 * stream (VideoMediaPlay), 11 files streamed by the camera (DeviceMediaPlay), others the
 * hardware-decoding MediaPlay.
 */
public final class MediaPlayerFactory {
    private MediaPlayerFactory() {
    }

    public static MediaPlay create(View view, Context context, int playerType) {
        switch (playerType) {
            case 3:
                return new LocalMediaPlay(view, context, playerType);
            case 5:
                return new VideoMediaPlay(view, context, playerType);
            case 11:
                return new DeviceMediaPlay(view, context, playerType);
            default:
                MediaPlay mediaPlay = new MediaPlay(view, context, playerType);
                mediaPlay.hardwareDecode = true;
                return mediaPlay;
        }
    }
}
