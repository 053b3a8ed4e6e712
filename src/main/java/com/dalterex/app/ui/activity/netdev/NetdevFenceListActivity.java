/*
 * Shows the geofences of one cloud device in a list and sends the user to NetdevFenceMapActivity
 * to add or edit them. onCreate binds the views, then loadFences fetches the fences in the
 * background and fills fenceList, which FenceAdapter reads directly. Each time the map screen
 * opens, the fence goes in through IntentExtras.put and the returned key is kept in editFenceKey.
 * When this screen resumes, onResume reads the object stored under that key and adds or removes it
 * in fenceList. Every change to fenceList happens on the main thread and is followed by
 * refreshView.
 */
package com.dalterex.app.ui.activity.netdev;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalterex.app.R;
import com.dalterex.app.core.libs.maps.modle.VLatlng;
import com.dalterex.app.core.modules.account.model.IpAddress;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.PhoneService;
import com.dalterex.app.core.modules.camera.model.DeviceCloud;
import com.dalterex.app.core.modules.netdev.model.DevFence;
import com.dalterex.app.core.modules.netdev.model.DevGpsPoint;
import com.dalterex.app.core.modules.netdev.service.NetdevService;
import com.dalterex.base.ui.activity.InternetActivity;

import app.media.NetworkChecker;
import app.timer.IntentExtras;

import geocoder.AddressLookup;
import geoaddress.AddressResult;

import app.timer.StringUtils;
import util.Logger;

import task.AsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 围栏列表
 *
 */
public class NetdevFenceListActivity extends InternetActivity {

    public static final String TAG = "NetdevFenceListActivity";

    public NetdevService netdevService;
    public DeviceCloud deviceCloud;

    public View emptyView;
    public View fenceView;
    public RecyclerView recyclerView;
    public RecyclerView.Adapter adapter;

    public List<DevFence> fenceList;
    /**
     * Key returned by IntentExtras.put for the fence last sent to the map screen; onResume uses it
     * to read back the saved or deleted fence.
     */
    public String editFenceKey;

    /**
     * Blocks a second add while the reverse-geocoding lookup for the first one is still running.
     */
    public boolean addingFence;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_netdev_fence_list);

        netdevService = DalterexSDK.getModule(NetdevService.class);

        deviceCloud = (DeviceCloud) IntentExtras.get(this);
        // initViews must run before loadFences, because loadFences sets the layout manager and
        // adapter on recyclerView.
        initViews();
        loadFences();
        NetworkChecker.checkInternet(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The map screen stores its result under the same key: a fence with id > 0 after a save,
        // or the fence with id set to -1 after a delete.
        DevFence fence = (DevFence) IntentExtras.getTempObj(editFenceKey);

        Logger.info(TAG, "fence is null = " + (fence == null)
                + ", editFenceKey=" + editFenceKey);

        if (fence != null) {
            if (fenceList == null) {
                fenceList = new ArrayList<>();
            }
            Logger.info(TAG, "fence.id = " + fence.id + ", fenceList.contains=" + fenceList.contains(fence));
            // contains and remove match by DevFence.equals, so an edited fence already in the list
            // is not added twice.
            if (fence.id > 0) {
                //添加或编辑围栏
                if (!fenceList.contains(fence)) {
                    fenceList.add(fence);
                }
            } else {
                //删除围栏
                fenceList.remove(fence);
            }
        }
        refreshView();
    }

    public final void loadFences() {
        // Without a device or its certid there is nothing to query, so the screen closes before
        // any view setup.
        if (deviceCloud == null || StringUtils.isEmpty(deviceCloud.certid)) {
            Logger.warn(TAG, "device is null");
            finish();
            return;
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter = new FenceAdapter());

        new AsyncTask() {
            @Override
            public Object doInBackground(Object obj) {
                // A failed request returns null. The list itself is only changed on the main thread.
                return DalterexSDK.getModule(NetdevService.class).clouddevNao.getFenceList(deviceCloud.certid);
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onPostExecute(Object obj) {
                if (obj == null) {
                    showToast(R.string.comm_network_err);
                    return;
                }
                // The server list is copied, and any fence that onResume added while the request
                // was running but that the server did not return is appended. A fence saved during
                // the load is therefore not lost when fenceList is replaced.
                List<DevFence> loaded = new ArrayList<>((List<DevFence>) obj);
                if (fenceList != null) {
                    for (DevFence f : fenceList) {
                        if (!loaded.contains(f)) {
                            loaded.add(f);
                        }
                    }
                }
                fenceList = loaded;
                refreshView();
            }
        }.execute();
    }

    public final void initViews() {
        emptyView = findViewById(R.id.root_empty);
        fenceView = findViewById(R.id.root_fence);
        recyclerView = findViewById(R.id.recycler_view);
    }

    /**
     * Switches between the empty layout and the list; the adapter is told to redraw only when
     * there is something to show.
     */
    public final void refreshView() {
        if (fenceList == null || fenceList.isEmpty()) {
            setEmptyMode(true);
            emptyView.setVisibility(View.VISIBLE);
            fenceView.setVisibility(View.GONE);
        } else {
            setEmptyMode(false);
            emptyView.setVisibility(View.GONE);
            fenceView.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Picks a starting centre for a new fence, reverse-geocodes it in the background, then opens
     * the map screen with the unsaved fence.
     */
    public void onActionAddFence(View view) {
        if (addingFence) {
            return;
        }
        addingFence = true;

        //步骤1 - 获取中心点
        DevGpsPoint gpsLast = new DevGpsPoint(deviceCloud.gpslast);

        VLatlng center = new VLatlng(gpsLast.lat, gpsLast.lng, 0);
        // Fallback order for the centre: the device's last GPS point, then the phone's last known
        // position, then the account's IP location.
        if (!center.isValid()) {
            //当前设备无GPS信息,取手机GPS
            center = DalterexSDK.getModule(PhoneService.class).locMgr.getLastLatlng();
            if (center == null || !center.isValid()) {
                //手机也无定位,取IP所在位置
                IpAddress location = DalterexSDK.getModule(AccountService.class).ipAddress;
                // The IP coordinates are stored scaled up by 100000, so a latitude of 3990000
                // becomes 39.9.
                center = new VLatlng(location.latitude / 100000.00, location.longitude / 100000.00, 2);
            }
        }

        //步骤2 - 创建必须参数
        DevFence fence = new DevFence();
        // An id of -1 marks the fence as not yet saved; the map screen then hides its delete
        // button and this list's onResume will not add it.
        fence.id = -1;
        fence.name = "";
        fence.certid = deviceCloud.certid;
        fence.latitude = center.latitude;
        fence.longitude = center.longitude;

        new AsyncTask<VLatlng, AddressResult>(center) {
            @Override
            public AddressResult doInBackground(VLatlng vLatlng) {
                return AddressLookup.lookup(vLatlng);
            }

            @Override
            public void onPostExecute(AddressResult addressResult) {
                // The flag is cleared before opening the map screen so that a later add works. A
                // failed lookup still opens the screen, just without an address.
                addingFence = false;

                if (addressResult != null) {
                    fence.address = addressResult.getAddress();
                }

                Intent intent = new Intent(getContext(), NetdevFenceMapActivity.class);
                // The key is kept here so that onResume can find the result when the user returns.
                editFenceKey = IntentExtras.put(intent, fence);
                startActivity(intent);
            }
        }.execute();
    }

    public class FenceAdapter extends RecyclerView.Adapter<FenceViewHolder> {

        @Override
        public FenceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.fence_listitem_layout, parent, false);
            return new FenceViewHolder(view);
        }

        @Override
        public int getItemCount() {
            // fenceList stays null until the first load or resume fills it, so a null list counts
            // as zero rows.
            return (fenceList == null) ? 0 : fenceList.size();
        }

        @Override
        public void onBindViewHolder(FenceViewHolder holder, int position) {
            // The holder keeps a reference to this list element, so a click edits the object that
            // is in fenceList.
            holder.bind(fenceList.get(position), position);
        }
    }

    public class FenceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public int position;
        public DevFence fence;

        public FenceViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        public void bind(DevFence fence, int position) {
            this.fence = fence;
            this.position = position;

            TextView nameView = itemView.findViewById(R.id.tv_fence_name);
            TextView locationDetailView = itemView.findViewById(R.id.tv_fence_location);
            TextView typeTV = itemView.findViewById(R.id.tv_fence_type);
            TextView radiusTV = itemView.findViewById(R.id.tv_fence_radius);

            nameView.setText(fence.name);
            locationDetailView.setText(fence.address);
            // 0 = 驶入提醒, 其他 = 驶出提醒
            typeTV.setText((fence.alarmType == 0) ?
                    getString(R.string.devnet_fence_drive_in_notify) : getString(R.string.devnet_fence_drive_out_notify));
            // The radius is shown in metres, for example 1000 as "1000m".
            radiusTV.setText(fence.radius + "m");
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getContext(), NetdevFenceMapActivity.class);
            // Reuses editFenceKey for an existing fence; onResume then matches it against the list
            // by equals.
            editFenceKey = IntentExtras.put(intent, fence);
            startActivity(intent);
        }
    }
}
