/* Stand-in for the BannerViewPager library (com.zhpan.bannerview, not served by a registry here):
 * only the members the app calls. */
package com.zhpan.bannerview;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** Makes the banner pages: a layout per view type, bound to the item at each position. */
public abstract class BaseBannerAdapter<T> extends RecyclerView.Adapter<BannerViewHolder<T>> {

    protected List<T> mList = new ArrayList<>();

    /** The layout for pages of viewType. */
    public abstract int getLayoutId(int viewType);

    public abstract void bindData(BannerViewHolder<T> holder, T data, int position, int pageSize);

    public int getViewType(int position) {
        return 0;
    }

    public List<T> getData() {
        return mList;
    }

    void setData(List<T> list) {
        mList = list == null ? new ArrayList<>() : new ArrayList<>(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return getViewType(position);
    }

    @NonNull
    @Override
    public BannerViewHolder<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BannerViewHolder<>(LayoutInflater.from(parent.getContext())
                .inflate(getLayoutId(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BannerViewHolder<T> holder, int position) {
        bindData(holder, mList.get(position), position, mList.size());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
