/*
 * The phone album's urgent video tab: lists every warning record from the local-file service,
 * reports player list 2, and sets the urgent empty text.
 */
package com.dalterex.app.ui.handler.album.local;

import android.content.Context;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.album.model.VBaseFile;

import java.util.List;

/** The phone album's urgent video tab. */
public class LocalAlbumUrgentViewLayout extends LocalAlbumListLayout {

    public LocalAlbumUrgentViewLayout(Context context) {
        super(context);
        selectedIndex = 2;
    }

    @Override
    public List<? extends VBaseFile> loadFiles() {
        return localResService.getDbAllWarn();
    }

    @Override
    public int getPlayerFrom() {
        return 2;
    }

    @Override
    public void onEdit() {
        super.onEdit();
        // This runs after super.onEdit, because that call is where emptyText is looked up.
        emptyText.setText(R.string.title_urgent_nodata);
    }
}
