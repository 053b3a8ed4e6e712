/*
 * The phone album's audio tab: lists the local-file service's audio records, reports player list
 * 5, and sets the audio empty text.
 */
package com.dalterex.app.ui.handler.album.local;

import android.content.Context;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.album.model.VBaseFile;

import java.util.List;

/** The phone album's audio tab. */
public class LocalAlbumAudioViewLayout extends LocalAlbumListLayout {

    public LocalAlbumAudioViewLayout(Context context) {
        super(context);
        selectedIndex = 5;
    }

    @Override
    public List<? extends VBaseFile> loadFiles() {
        return localResService.getDbAudio();
    }

    @Override
    public int getPlayerFrom() {
        return 5;
    }

    @Override
    public void onEdit() {
        super.onEdit();
        // This runs after super.onEdit, because that call is where emptyText is looked up.
        emptyText.setText(R.string.title_audio_nodata);
    }
}
