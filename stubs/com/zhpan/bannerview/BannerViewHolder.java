/* Stand-in for the BannerViewPager library (com.zhpan.bannerview, not served by a registry here):
 * only the members the app calls. */
package com.zhpan.bannerview;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** Holds one banner page's view. */
public class BannerViewHolder<T> extends RecyclerView.ViewHolder {

    public BannerViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V findView(int id) {
        return (V) itemView.findViewById(id);
    }
}
