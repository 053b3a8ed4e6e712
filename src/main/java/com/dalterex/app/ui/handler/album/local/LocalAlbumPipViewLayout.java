/*
 * The phone album's picture-in-picture video tab: lists the local-file service's pipVideoFiles
 * list, reports player list 4, and sets the video empty text.
 */
package com.dalterex.app.ui.handler.album.local;

import android.content.Context;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.album.model.VBaseFile;

import java.util.List;

/** The phone album's picture-in-picture video tab. */
public class LocalAlbumPipViewLayout extends LocalAlbumListLayout {

    public LocalAlbumPipViewLayout(Context context) {
        super(context);
        selectedIndex = 4;
    }

    @Override
    public List<? extends VBaseFile> loadFiles() {
        return localResService.pipVideoFiles;
    }

    @Override
    public int getPlayerFrom() {
        return 4;
    }

    @Override
    public void onEdit() {
        super.onEdit();
        // This runs after super.onEdit, because that call is where emptyText is looked up.
        emptyText.setText(R.string.title_video_nodata);
    }
}
