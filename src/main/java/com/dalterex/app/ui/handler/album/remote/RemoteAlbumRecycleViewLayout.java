/*
 * Gives the shared remote album list layout the recorded videos from remoteResService, gets more
 * through getRecyclerVideoMoreList, and sets the video empty-state text in onEdit after the
 * parent's handling. selectedIndex is 0.
 */
package com.dalterex.app.ui.handler.album.remote;

import android.content.Context;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.album.model.RemoteFile;

import java.util.ArrayList;
import java.util.List;

/** The camera album's recorded video tab. */
public class RemoteAlbumRecycleViewLayout extends RemoteAlbumListLayout {

    public RemoteAlbumRecycleViewLayout(Context context) {
        super(context);
        selectedIndex = 0;
    }

    @Override
    public List<RemoteFile> getFileList() {
        // A shallow copy of the service's list, so edits by the caller stay out of the service.
        return new ArrayList<>(remoteResService.recyclerVideoList);
    }

    @Override
    public List<RemoteFile> getMoreFileList() {
        return remoteResService.getRecyclerVideoMoreList();
    }

    @Override
    public void onEdit() {
        super.onEdit();
        emptyText.setText(R.string.title_video_nodata);
    }
}
