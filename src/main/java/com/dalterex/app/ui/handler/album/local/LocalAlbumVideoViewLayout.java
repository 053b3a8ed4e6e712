/*
 * The phone album's normal video tab: it sits at index 0 but reports player list 1, lists the
 * local-file service's normal videos, and sets the video empty text.
 */
package com.dalterex.app.ui.handler.album.local;

import android.content.Context;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.album.model.VBaseFile;

import java.util.List;

/** The phone album's video tab. */
public class LocalAlbumVideoViewLayout extends LocalAlbumListLayout {

    public LocalAlbumVideoViewLayout(Context context) {
        super(context);
        selectedIndex = 0;
    }

    @Override
    public List<? extends VBaseFile> loadFiles() {
        return localResService.getDbNormalVideos();
    }

    @Override
    public int getPlayerFrom() {
        return 1;
    }

    @Override
    public void onEdit() {
        super.onEdit();
        // This runs after super.onEdit, because that call is where emptyText is looked up.
        emptyText.setText(R.string.title_video_nodata);
    }
}
