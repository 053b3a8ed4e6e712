/*
 * The phone album's image tab: lists the local-file service's image records, reports player list
 * 0, and sets the capture empty text.
 */
package com.dalterex.app.ui.handler.album.local;

import android.content.Context;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.album.model.VBaseFile;

import java.util.List;

/** The phone album's image tab. */
public class LocalAlbumImageViewLayout extends LocalAlbumListLayout {

    public LocalAlbumImageViewLayout(Context context) {
        super(context);
        selectedIndex = 1;
    }

    @Override
    public List<? extends VBaseFile> loadFiles() {
        return localResService.getDbImages();
    }

    @Override
    public int getPlayerFrom() {
        return 0;
    }

    @Override
    public void onEdit() {
        super.onEdit();
        // This runs after super.onEdit, because that call is where emptyText is looked up.
        emptyText.setText(R.string.title_capture_nodata);
    }
}
