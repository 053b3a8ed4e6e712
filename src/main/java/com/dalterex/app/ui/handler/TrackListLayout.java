/*
 * Shows a device's tracks in a RecyclerView grouped by day, with a date header row before each
 * day's tracks. Tracks arrive through setData or through requestTracks, which loads them via
 * NetdevService and ends in showItems. Both paths turn raw DevTrack lists into TrackItem rows with
 * convertToItems. Taps on non-header rows go to the OnTrackClickListener.
 */
package com.dalterex.app.ui.handler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalterex.app.R;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.DeviceCloud;
import com.dalterex.app.core.modules.netdev.model.DevTrack;
import com.dalterex.app.core.modules.netdev.service.NetdevService;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;

import com.chad.library.adapter.base.entity.JSectionEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.timer.BinaryReader;
import app.timer.CollectionUtils;
import app.timer.DateParser;

import task.AsyncTaskHelper;

/**
 * 轨迹列表<br/>
 */
public class TrackListLayout extends AbsHandlerViewLayout {
    /**
     * Used by convertHeader for day titles; Locale.ENGLISH keeps digits ASCII whatever the device
     * locale.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);

    public AccountService accountService;
    public NetdevService netdevService;

    public TrackListLayout.TrackAdapter adapter;

    /**
     * Null until setData supplies one; requestTracks does nothing while it is null.
     */
    @Nullable
    public DeviceCloud deviceCloud;

    /**
     * One adapter row; a header row reuses the first track of its day so convertHeader can read
     * that track's start date.
     */
    public static class TrackItem extends JSectionEntity {
        public DevTrack track;
        public final boolean isHeader;

        public TrackItem(DevTrack track) {
            this(track, false);
        }

        public TrackItem(DevTrack track, boolean isHeader) {
            this.track = track;
            this.isHeader = isHeader;
        }

        public static boolean isHeader(TrackItem item) {
            return item.isHeader;
        }

        @Override
        public boolean isHeader() {
            return isHeader;
        }
    }

    public TrackListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * position indexes the adapter's data, which includes headers; header taps, and taps made
     * while no listener is set, are ignored.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        TrackItem rawItem = (TrackItem)adapter.getData().get(position);
        if(!TrackItem.isHeader(rawItem) && listener != null) {
            listener.onTrackClick(rawItem.track);
        }
    }

    @Override
    public void refresh() {
        super.refresh();

        //刷新轨迹
        if (adapter != null) {
            // Reapplies the id filter in showItems to the rows already shown.
            showItems(adapter.getData());
        }
    }

    @Override
    public void clear() {

    }

    /**
     * Returns an immutable empty list for null or empty input. Otherwise rawList is sorted in
     * place and grouped by day key, and each group becomes a header followed by its tracks; for
     * example, three tracks over two days give five rows.
     */
    public final List<TrackItem> convertToItems(List<DevTrack> rawList) {
        if (CollectionUtils.isEmpty(rawList)) {
            return Collections.emptyList();
        }
        Collections.sort(rawList);
        // 按日期分组，每组前插入一个日期标题项
        Map<Long, List<DevTrack>> rawMap = CollectionUtils.groupBy(rawList, TrackListLayout::getStartTimeKey);
        List<TrackItem> ret = new ArrayList<>();
        for (Map.Entry<Long, List<DevTrack>> entry : rawMap.entrySet()) {
            List<TrackItem> items = CollectionUtils.map(entry.getValue(), TrackItem::new);
            if (!CollectionUtils.isEmpty(items)) {
                // The header copies the group's first track, so it shares that track's id and
                // start time.
                items.add(0, new TrackItem(items.get(0).track, true));
                ret.addAll(items);
            }
        }
        return ret;
    }

    /**
     * Removes rows in place, so items must be mutable whenever it holds an id to drop: ids 0 and
     * -5 are removed, while -999 and 12 stay. A header is kept or dropped with the track it
     * copies.
     */
    public final void showItems(List<TrackItem> items) {
        if (items != null) {
            Iterator<TrackItem> iterator = items.iterator();
            while (iterator.hasNext()) {
                TrackItem item = iterator.next();
                long trackId = item.track.id;
                if (trackId != -999 && trackId < 1) {
                    iterator.remove();
                }
            }
        }
        adapter.setList(items);
    }

    private List<DevTrack> loadTracks() {
        return netdevService.clouddevNao.getTracks(deviceCloud);
    }

    private void onTracksLoaded(List<DevTrack> rawList) {
        showItems(convertToItems(rawList));
    }

    /**
     * Grouping key for convertToItems: the DateParser day key of the start time, so tracks sharing
     * a key fall under one header.
     */
    public static Long getStartTimeKey(DevTrack devTrack) {
        return DateParser.toDateKey(devTrack.startTime);
    }

    public final void initView(Context context) {
        netdevService = DalterexSDK.getModule(NetdevService.class);
        accountService = DalterexSDK.getModule(AccountService.class);

        this.setOrientation(VERTICAL);

        //创建列表
        RecyclerView recyclerView = new RecyclerView(context);
        this.addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter = new TrackAdapter());
        // The empty page is set before getEmptyLayout is read, then given the track image and
        // text.
        adapter.setEmptyView(R.layout.common_empty_page);
        View emptyView = adapter.getEmptyLayout();
        if (emptyView != null) {
            ImageView ivEmpty = emptyView.findViewById(R.id.iv_empty);
            ivEmpty.setVisibility(VISIBLE);
            ivEmpty.setImageResource(R.drawable.bg_empty_trajectory);
            TextView tvEmpty = emptyView.findViewById(R.id.tv_display_empty);
            tvEmpty.setText(R.string.tips_empty_track);
        }

        adapter.setOnItemClickListener((adapter, view, position) -> {
            onItemClick(adapter, view, position);
        });
    }

    public void requestTracks() {
        if (accountService.isLogon() && deviceCloud != null) {
            // Pairs loadTracks as the producer with onTracksLoaded, which converts the result and
            // filters it through showItems.
            AsyncTaskHelper.execute(this::loadTracks, this::onTracksLoaded);
        }
    }

    /**
     * 设置数据
     */
    public void setData(@Nullable DeviceCloud deviceCloud, @Nullable List<DevTrack> rawList) {
        // Stores deviceCloud for later requestTracks calls; these rows go straight to setList and
        // skip the id filter in showItems.
        this.deviceCloud = deviceCloud;
        adapter.setList(convertToItems(rawList));
    }

    public class TrackAdapter extends BaseSectionQuickAdapter<TrackItem, BaseViewHolder> {
        public TrackAdapter() {
            super(R.layout.album_header_list_item);
            setNormalLayout(R.layout.item_track_list);
        }

        @Override
        public void convert(@NonNull BaseViewHolder holder, TrackItem item) {
            DevTrack track = item.track;
            String speedUnit = DalterexSDK.configMgr.config.speedUnit;

            // Empty address when startAddress is null; otherwise the start and end addresses are
            // joined by an arrow.
            holder.setText(R.id.tv_address, track.startAddress == null ? "" : track.startAddress + " → " + track.endAddress);
            holder.setText(R.id.tv_time, timeFormat.format(track.startTime));
            // -9999f hides the speed view, though its text is still set below.
            holder.setVisible(R.id.tv_speed_avg, track.speedAvg != -9999f);
            // speedAvg is multiplied by 3600/1000 (10 becomes 36), then converted to the
            // configured speed unit and shown with one decimal.
            holder.setText(R.id.tv_speed_avg, String.format(Locale.ENGLISH, "%.1f", BinaryReader.convertSpeed(track.speedAvg * 3600 / 1000, speedUnit)) + speedUnit);
            // Distance is divided by 1000 and shown with two decimals, so 12345 shows as 12.35,
            // followed by the distance unit that matches the speed unit.
            holder.setText(R.id.tv_distance, String.format(Locale.ENGLISH, "%.2f", track.distance / 1000f) + BinaryReader.distanceUnit(speedUnit));
            // results[0] is shown with hour_unit and results[1] with minute_unit, and only one of
            // the two figures appears.
            long[] results = DateParser.toHoursAndMinutes(track.endTime - track.startTime);
            if (results[0] > 0) {
                // Rounds the hour count up above 30 minutes: 2 and 45 give 3 hours, while 2 and 30
                // stay 2. Under an hour, the minutes are shown unchanged.
                if (results[1] > 30) {
                    results[0]++;
                }
                holder.setText(R.id.tv_duration, results[0] + getContext().getString(R.string.hour_unit));
            } else {
                holder.setText(R.id.tv_duration, results[1] + getContext().getString(R.string.minute_unit));
            }
        }

        @Override
        public void convertHeader(@NonNull BaseViewHolder holder, @NonNull TrackItem item) {
            DevTrack track = item.track;
            holder.setText(R.id.date_tv, dateFormat.format(track.startTime));
        }
    }

    public interface OnTrackClickListener {
        void onTrackClick(DevTrack track);
    }

    /**
     * Null until setListener is called; onItemClick checks for null.
     */
    public OnTrackClickListener listener;

    public void setListener(OnTrackClickListener listener) {
        this.listener = listener;
    }
}
