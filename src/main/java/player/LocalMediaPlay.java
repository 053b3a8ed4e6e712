package player;

import android.content.Context;
import android.view.View;

import media.MediaPlay;

/**
 * The soft-decoding player (type 3); it offers the short speed list.
 */
public class LocalMediaPlay extends MediaPlay {
    public LocalMediaPlay(View view, Context context, int playerType) {
        super(view, context, playerType);
        hardwareDecode = false;
    }
}
