/*
 * Gives the shared remote album list layout the files in remoteResService.warnFileList, gets more
 * through getWarnFileMoreList, and sets the urgent empty-state text in onEdit after the parent's
 * handling. selectedIndex is 2.
 */
package com.dalterex.app.ui.handler.album.remote;

import android.content.Context;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.album.model.RemoteFile;

import java.util.ArrayList;
import java.util.List;

/** The camera album's urgent video tab. */
public class RemoteAlbumUrgentViewLayout extends RemoteAlbumListLayout {

    public RemoteAlbumUrgentViewLayout(Context context) {
        super(context);
        selectedIndex = 2;
    }

    @Override
    public List<RemoteFile> getFileList() {
        // A shallow copy, so the service's warnFileList is unaffected by what the caller does with
        // the result.
        return new ArrayList<>(remoteResService.warnFileList);
    }

    @Override
    public List<RemoteFile> getMoreFileList() {
        return remoteResService.getWarnFileMoreList();
    }

    @Override
    public void onEdit() {
        super.onEdit();
        emptyText.setText(R.string.title_urgent_nodata);
    }
}
