/*
 * The camera album's audio tab: getFileList returns a copy of the remote-file service's audio
 * list, getMoreFileList always returns a new empty list, and onEdit sets the audio empty text.
 */
package com.dalterex.app.ui.handler.album.remote;

import android.content.Context;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.album.model.RemoteFile;

import java.util.ArrayList;
import java.util.List;

/** The camera album's audio tab. */
public class RemoteAlbumAudioViewLayout extends RemoteAlbumListLayout {

    public RemoteAlbumAudioViewLayout(Context context) {
        super(context);
        selectedIndex = 5;
    }

    @Override
    public List<RemoteFile> getFileList() {
        // Because it is a copy, later changes to the service's list do not alter the list this tab
        // received.
        return new ArrayList<>(remoteResService.audioFileList);
    }

    @Override
    public List<RemoteFile> getMoreFileList() {
        return new ArrayList<>();
    }

    @Override
    public void onEdit() {
        super.onEdit();
        emptyText.setText(R.string.title_audio_nodata);
    }
}
