package quickadapter;

import androidx.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/** A one-layout list adapter: each item is bound in convert(holder, item). */
public abstract class ListAdapter<T, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {

    public ListAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }
}
