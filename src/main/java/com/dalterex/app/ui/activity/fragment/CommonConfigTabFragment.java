/*
 * Shows a list of configuration entries as rows in a RecyclerView, each row showing an item's name
 * and text. The entries come from the fragment arguments under CONFIG_LIST. initVariants reads the
 * list, initView creates the adapter, and initData hands the list to it, so initData depends on
 * initView having run first. Tapping a row whose item has type 1 calls ConnectGuard.openWebPage
 * with the item's name and its extra value.
 */
package com.dalterex.app.ui.activity.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalterex.app.R;
import com.dalterex.app.ui.widget.config.ConfigTableView;
import com.dalterex.base.ui.fragment.AbsFragment;
import com.xiaojinzi.component.anno.FragmentAnno;

import app.membership.ConnectGuard;
import app.device.util.ConfigItem;

import java.util.ArrayList;
import java.util.List;

@FragmentAnno("fragment.common_config")
public class CommonConfigTabFragment extends AbsFragment {
    /**
     * Never null once initVariants has run: it holds either the list from the arguments or a new
     * empty list.
     */
    private List<ConfigItem> dataList;
    private ConfigTabAdapter configTabAdapter;

    /**
     * Callers must put an ArrayList of ConfigItem under this key, because initVariants casts the
     * value to ArrayList.
     */
    public static final String CONFIG_LIST = "config_list";


    @Override
    public void initVariants() {
        super.initVariants();

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Anything other than an ArrayList under the key throws ClassCastException. A missing
            // key yields null, which the check below turns into an empty list.
            dataList = (ArrayList<ConfigItem>) bundle.getSerializable(CONFIG_LIST);
        }
        if (dataList == null){
            dataList = new ArrayList<>();
        }
    }

    @Override
    public void initView() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(baseActivity));
        // The adapter starts with no rows; nothing appears until initData passes dataList to
        // setItems.
        configTabAdapter = new ConfigTabAdapter();
        recyclerView.setAdapter(configTabAdapter);
    }

    @Override
    public void initData() {
        // setItems copies the entries into the adapter's own list, so later changes to dataList do
        // not show until setItems is called again.
        configTabAdapter.setItems(dataList);
    }

    @Override
    public View onBindView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_config_tab_list, container, false);
    }

    /**
     * Holds its rows in its own items list and reads that list for counts and binding, so changes
     * should go through setItems, which also refreshes the view.
     */
    public static class ConfigTabAdapter extends RecyclerView.Adapter<ConfigTabAdapter.ConfigTabViewHolder>{
        public final List<ConfigItem> items = new ArrayList<>();

        @SuppressLint("NotifyDataSetChanged")
        public void setItems(List<ConfigItem> items) {
            // Clearing first makes each call replace the rows rather than add to them; a null or
            // empty argument leaves the adapter empty.
            this.items.clear();
            if (items != null && !items.isEmpty()) {
                this.items.addAll(items);
            }
            // A full refresh is used because the replacement can change every row; the annotation
            // above turns off the lint warning about it.
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ConfigTabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ConfigTabViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_config_tab, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ConfigTabViewHolder holder, int position) {
            ConfigItem item = items.get(position);
            holder.bind(item);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public static class ConfigTabViewHolder extends RecyclerView.ViewHolder {
            public final ConfigTableView tableView;
            public ConfigTabViewHolder(View itemView) {
                super(itemView);
                tableView = itemView.findViewById(R.id.config_tab_view);
            }
            /**
             * A new click listener is set on every bind, so a recycled holder always acts on the
             * item it is currently showing.
             */
            public void bind(ConfigItem configItem) {
                tableView.setName(configItem.name);
                tableView.setText(configItem.text);
                tableView.setOnClickListener(view -> onItemClick(configItem, view));
            }

            private void onItemClick(ConfigItem configItem, View view) {
                // Only items of type 1 react to clicks
                if (configItem.type == 1) {
                    // The item's extra is cast to String here, so a type 1 item must carry a
                    // String or null in extra; items of other types never have extra read.
                    ConnectGuard.openWebPage(
                            tableView.getContext(),
                            configItem.name,
                            (String)configItem.extra,
                            1002);
                }
            }
        }
    }
}
