/*
 * Gives the shared remote album list layout the race videos from remoteResService. onEdit runs the
 * parent's handling and then sets the video empty-state text. selectedIndex is 4.
 */
package com.dalterex.app.ui.handler.album.remote;

import android.content.Context;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.album.model.RemoteFile;

import java.util.ArrayList;
import java.util.List;

/** The camera album's race video tab. */
public class RemoteAlbumRaceViewLayout extends RemoteAlbumListLayout {

    public RemoteAlbumRaceViewLayout(Context context) {
        super(context);
        selectedIndex = 4;
    }

    @Override
    public List<RemoteFile> getFileList() {
        return new ArrayList<>(remoteResService.raceFileList);
    }

    @Override
    public List<RemoteFile> getMoreFileList() {
        // Always a new empty list, so this tab has no further files to add, while the other tabs
        // ask the service.
        return new ArrayList<>();
    }

    @Override
    public void onEdit() {
        super.onEdit();
        emptyText.setText(R.string.title_video_nodata);
    }
}
