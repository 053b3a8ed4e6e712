/*
 * Gives the shared remote album list layout the event files from remoteResService, gets more
 * through getEventFileMoreList, and sets the capture empty-state text in onEdit after the parent's
 * handling. selectedIndex is 1.
 */
package com.dalterex.app.ui.handler.album.remote;

import android.content.Context;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.album.model.RemoteFile;

import java.util.ArrayList;
import java.util.List;

/** The camera album's snapshot and event tab. */
public class RemoteAlbumSnapshotViewLayout extends RemoteAlbumListLayout {

    public RemoteAlbumSnapshotViewLayout(Context context) {
        super(context);
        selectedIndex = 1;
    }

    @Override
    public List<RemoteFile> getFileList() {
        // Copied into a new list, so changes made by the caller leave the service's eventFileList
        // as it was.
        return new ArrayList<>(remoteResService.eventFileList);
    }

    @Override
    public List<RemoteFile> getMoreFileList() {
        return remoteResService.getEventFileMoreList();
    }

    @Override
    public void onEdit() {
        super.onEdit();
        emptyText.setText(R.string.title_capture_nodata);
    }
}
