package com.dalterex.app.ui.handler.album.cloud;

import android.content.Context;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.camera.model.DeviceCloud;
import com.dalterex.app.core.modules.netdev.fw.FileType;

/** A cloud device's snapshot tab: the device's cloud photos, at its own index and with its own empty text. */
public class CloudAlbumSnapshotViewLayout extends CloudAlbumVideoViewLayout {

    public CloudAlbumSnapshotViewLayout(Context context, DeviceCloud deviceCloud, boolean cloudAlbum) {
        super(context, deviceCloud, cloudAlbum);
        selectedIndex = 1;
        fileType = FileType.image;
    }

    @Override
    public void onEdit() {
        super.onEdit();
        emptyText.setText(R.string.title_capture_nodata);
    }
}
