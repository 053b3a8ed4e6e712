package com.dalterex.app.ui.handler.album.cloud;

import android.content.Context;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.album.model.VBaseFile;
import com.dalterex.app.core.modules.camera.model.DeviceCloud;
import com.dalterex.app.ui.handler.album.local.LocalAlbumListLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A cloud device's album tab (cloudAlbum: the cloud album, else the device's own files). The
 * cloud server has no file-list call in this app, so the tab shows its empty state.
 */
public class CloudAlbumUrgentViewLayout extends LocalAlbumListLayout {

    public final DeviceCloud deviceCloud;
    public final boolean cloudAlbum;

    public CloudAlbumUrgentViewLayout(Context context, DeviceCloud deviceCloud, boolean cloudAlbum) {
        super(context);
        this.deviceCloud = deviceCloud;
        this.cloudAlbum = cloudAlbum;
        selectedIndex = 2;
    }

    @Override
    public List<? extends VBaseFile> loadFiles() {
        return new ArrayList<>();
    }

    @Override
    public int getPlayerFrom() {
        return 0;
    }

    @Override
    public void onEdit() {
        super.onEdit();
        emptyText.setText(R.string.title_urgent_nodata);
    }
}
