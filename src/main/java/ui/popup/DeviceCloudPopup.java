/*
 * Shows a dropdown list of device cloud entries, each with its model name and a cover image loaded
 * from the entry's remote path. The constructor builds the list once through initView. setClouds
 * sizes and fills the list, and toggleDropdown shows it below an anchor at the anchor's width or
 * hides it. A tap stores the tapped entry as the selection and passes it to the select listener,
 * if one is set.
 */
package ui.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gku.gkugo.R;
import com.dalterex.app.core.modules.camera.model.DeviceCloud;

import quickadapter.ListAdapter;

import app.membership.DensityUtil;

import app.util.ImageLoadUtil;

import callback.BitmapCallback;

import java.lang.ref.WeakReference;
import java.util.List;

public class DeviceCloudPopup extends PopupWindow {
    public RecyclerView listView;
    public DeviceCloud selectedCloud;
    public BitmapCallback<DeviceCloud> selectListener;
    public CloudAdapter adapter;
    /**
     * Held weakly so the popup does not keep the context alive; get() returns null once the
     * context has been collected.
     */
    public final WeakReference<Context> contextRef;

    public DeviceCloudPopup(Context context) {
        super(context);
        contextRef = new WeakReference<>(context);
        this.initView(context);
    }

    private void onItemClick(ListAdapter adapter, View v, int position) {
        // The selection is stored even when no listener is set, so getSelectedCloud reflects the
        // last tap.
        this.selectedCloud = (DeviceCloud) adapter.getData().get(position);
        BitmapCallback<DeviceCloud> t = this.selectListener;
        if (t != null) {
            t.invoke(this.selectedCloud);
        }
    }

    public final void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_list, null);
        this.setContentView(view);

        LinearLayoutManager layoutMgr = new LinearLayoutManager(context);
        layoutMgr.setOrientation(LinearLayoutManager.VERTICAL);
        this.listView = view.findViewById(R.id.rv_list);
        this.listView.setLayoutManager(layoutMgr);
        this.adapter = new CloudAdapter();
        this.listView.setAdapter(adapter);
        final int DIVIDER_HEIGHT = DensityUtil.dp2px(context, 20);
        DividerItemDecoration divider = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        // The divider is a ColorDrawable that reports a 20dp intrinsic height, so each gap between
        // rows is 20dp tall.
        divider.setDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicHeight() {
                return DIVIDER_HEIGHT;
            }
        });
        this.listView.addItemDecoration(divider);

        // Being focusable and outside-touchable, with a transparent background, lets a tap outside
        // the popup dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));

        final DeviceCloudPopup t = this;
        // The adapter is cast to ListAdapter so onItemClick can read the tapped entry from its
        // data by position.
        this.adapter.setOnItemClickListener((quickAdapter, itemView, position) -> {
            t.onItemClick((ListAdapter) quickAdapter, itemView, position);
        });
    }

    public void setClouds(List<DeviceCloud> clouds) {
        // More than four entries fix the list at 200dp so it scrolls; four or fewer let it wrap
        // its content. The dp conversion needs the weakly held context to still be alive.
        if (clouds.size() > 4) {
            ViewGroup.LayoutParams params = this.listView.getLayoutParams();
            params.height = DensityUtil.dp2px(this.contextRef.get(), 200);
            this.listView.setLayoutParams(params);
        } else {
            ViewGroup.LayoutParams params = this.listView.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            this.listView.setLayoutParams(params);
        }
        this.adapter.setList(clouds);
    }

    /**
     * Calls alternate between showing and hiding. The width follows the anchor's current width
     * each time the popup is shown.
     */
    public void toggleDropdown(View anchorView, int offsetX, int offsetY) {
        if (isShowing()) {
            dismiss();
        } else {
            setWidth(anchorView.getWidth());
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            showAsDropDown(anchorView, offsetX, offsetY);
        }
    }

    public List<DeviceCloud> getClouds() {
        return this.adapter.getData();
    }

    public DeviceCloud getSelectedCloud() {
        return selectedCloud;
    }

    public void setSelectListener(BitmapCallback<DeviceCloud> selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Binds each entry to the item_device_img_model_info row: the model text and a cover image,
     * with home_img_camera as the placeholder.
     */
    public static class CloudAdapter extends ListAdapter<DeviceCloud, BaseViewHolder> {
        @Override
        public void convert(@NonNull BaseViewHolder holder, DeviceCloud item) {
            holder.setText(R.id.tv_device_model, item.model);
            ImageView imageView = holder.getView(R.id.iv_device_cover);
            ImageLoadUtil.loadPlaceholderImage(this.getContext(), item.makeRemotePath(), R.drawable.home_img_camera, imageView);
        }

        public CloudAdapter() {
            super(R.layout.item_device_img_model_info);
        }
    }
}
