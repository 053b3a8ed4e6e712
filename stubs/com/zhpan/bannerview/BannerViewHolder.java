// Stand-in for the banner view library (not served): its view holder.
package com.zhpan.bannerview;

import android.util.SparseArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for the banner library's page holder (BannerViewPager): looks views up by id and keeps them.
 */
public class BannerViewHolder<T> extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public BannerViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V findViewById(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.getId() == viewId ? itemView : itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }
}
