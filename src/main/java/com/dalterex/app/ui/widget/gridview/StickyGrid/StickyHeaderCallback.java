package com.dalterex.app.ui.widget.gridview.StickyGrid;

/** What a StickyGridHeadersGridView asks its adapter: the header id of each item and its view. */
public interface StickyHeaderCallback {
    android.view.View getHeaderView(int position, android.view.View convertView, android.view.ViewGroup parent);

    /** Items with the same id share one header; the header shows before the first of them. */
    long getHeaderId(int position);
}
