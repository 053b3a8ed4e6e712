package com.dalterex.app.ui.activity;

import com.dalterex.app.ui.activity.fragment.AlbumFragment;

/** A cloud device's album: AlbumFragment in cloud-album mode for the device put in the intent (IntentExtras). */
public class CloudAlbumActivity extends LocalAlbumActivity {

    @Override
    public int getAlbumMode() {
        return AlbumFragment.CLOUD_ALBUM;
    }
}
