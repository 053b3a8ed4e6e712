/*
 * Gives the shared remote album list layout the park recordings from the inherited
 * remoteResService, and gets more of them through getParkFileMoreList. onEdit runs the parent's
 * handling and then sets the park empty-state text. selectedIndex is 3 of the values 0 to 4 that
 * the five tab layouts set.
 */
package com.dalterex.app.ui.handler.album.remote;

import android.content.Context;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.album.model.RemoteFile;

import java.util.ArrayList;
import java.util.List;

/** The camera album's park-recording tab. */
public class RemoteAlbumParkViewLayout extends RemoteAlbumListLayout {

    public RemoteAlbumParkViewLayout(Context context) {
        super(context);
        selectedIndex = 3;
    }

    @Override
    public List<RemoteFile> getFileList() {
        // A shallow copy, so the caller can reorder or trim it without changing the service's own
        // list.
        return new ArrayList<>(remoteResService.parkFileList);
    }

    @Override
    public List<RemoteFile> getMoreFileList() {
        return remoteResService.getParkFileMoreList();
    }

    @Override
    public void onEdit() {
        super.onEdit();
        emptyText.setText(R.string.title_park_nodata);
    }
}
