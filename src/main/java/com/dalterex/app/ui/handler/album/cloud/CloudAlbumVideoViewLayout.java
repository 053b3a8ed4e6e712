/*
 * Lists a cloud device's files in the album grid. loadFiles asks the netdev service for the
 * device's files matching fileType and event and keeps them in cloudFiles. It wraps each file as a
 * grid item that carries its remote thumbnail and size. openFile sends the whole cloudFiles list
 * and the tapped position to the cloud video player or the cloud image pager, chosen by fileType.
 * The snapshot and urgent subclasses change selectedIndex, fileType or event in their
 * constructors, so these values are set before any load.
 */
package com.dalterex.app.ui.handler.album.cloud;

import android.content.Context;
import android.content.Intent;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.album.model.VBaseFile;
import com.dalterex.app.core.modules.album.model.VVideo;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.DeviceCloud;
import com.dalterex.app.core.modules.netdev.fw.EventType;
import com.dalterex.app.core.modules.netdev.fw.FileType;
import com.dalterex.app.core.modules.netdev.model.CloudFile;
import com.dalterex.app.core.modules.netdev.service.NetdevService;
import com.dalterex.app.ui.activity.CloudImagePagerActivity;
import com.dalterex.app.ui.activity.CloudVideoPlayerActivity;
import com.dalterex.app.ui.handler.album.local.LocalAlbumListLayout;

import java.util.ArrayList;
import java.util.List;

import app.timer.IntentExtras;

/**
 * A cloud device's album tab (cloudAlbum: the cloud album, else the device's own files): the
 * device's cloud files of the tab's kind (fileType, from the event when one is set); a photo
 * opens in the cloud image pager, a video in the cloud video player.
 */
public class CloudAlbumVideoViewLayout extends LocalAlbumListLayout {

    public final DeviceCloud deviceCloud;
    public final boolean cloudAlbum;
    public FileType fileType = FileType.video;
    /**
     * Null unless a subclass sets it; it is passed to getFiles as it stands.
     */
    public EventType event;
    public List<CloudFile> cloudFiles = new ArrayList<>();

    public CloudAlbumVideoViewLayout(Context context, DeviceCloud deviceCloud, boolean cloudAlbum) {
        super(context);
        this.deviceCloud = deviceCloud;
        this.cloudAlbum = cloudAlbum;
        selectedIndex = 0;
    }

    @Override
    public List<? extends VBaseFile> loadFiles() {
        List<CloudFile> files = DalterexSDK.getModule(NetdevService.class).clouddevNao.getFiles(deviceCloud, fileType, event);
        // A null reply becomes an empty list, so the loop and openFile never see null.
        cloudFiles = files != null ? files : new ArrayList<>();
        List<VBaseFile> items = new ArrayList<>();
        for (CloudFile file : cloudFiles) {
            // A file whose type equals FileType.video.type becomes a VVideo, which the grid marks
            // with the video indicator; any other type becomes a plain VBaseFile.
            VBaseFile item = file.type == FileType.video.type ? new VVideo(file.getRemoteThumb()) : new VBaseFile(file.getRemoteThumb());
            item.fileSize = file.size;
            items.add(item);
        }
        return items;
    }

    @Override
    public void openFile(int position) {
        // The grid items are built in cloudFiles order, so position points at the same file in
        // both lists.
        Intent intent = new Intent(getContext(), fileType == FileType.video ? CloudVideoPlayerActivity.class : CloudImagePagerActivity.class);
        intent.putExtra("img_pos", position);
        IntentExtras.put(intent, cloudFiles);
        getContext().startActivity(intent);
    }

    @Override
    public int getPlayerFrom() {
        return 0;
    }

    @Override
    public void onEdit() {
        super.onEdit();
        emptyText.setText(R.string.title_video_nodata);
    }
}
