package com.dalterex.app.ui.handler.album.cloud;

import android.content.Context;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.camera.model.DeviceCloud;
import com.dalterex.app.core.modules.netdev.fw.EventType;

/** A cloud device's urgent video tab: the videos it uploaded on a crash alarm, at its own index and with its own empty text. */
public class CloudAlbumUrgentViewLayout extends CloudAlbumVideoViewLayout {

    public CloudAlbumUrgentViewLayout(Context context, DeviceCloud deviceCloud, boolean cloudAlbum) {
        super(context, deviceCloud, cloudAlbum);
        selectedIndex = 2;
        event = EventType.ALARM_CRASH;
    }

    @Override
    public void onEdit() {
        super.onEdit();
        emptyText.setText(R.string.title_urgent_nodata);
    }
}
