/*
 * Lists the cameras known to CameraService in a RecyclerView. It works on a local copy of the
 * service's list, so removing a row here changes only the copy. Tapping a row makes that device
 * the stuck one, requests a status check through NetdevService and closes the screen. The row's
 * more button opens a device-info sheet whose delete callback removes the row and closes the
 * screen when no rows remain. With five or more devices, a clean-all action deletes every device
 * through the service after confirmation and then closes.
 */
package com.dalterex.app.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.netdev.service.NetdevService;
import com.dalterex.app.ui.widget.dialogs.BottomDeviceInfoDialog;
import com.dalterex.base.ui.activity.AbsActionbarActivity;
import com.xiaojinzi.component.anno.RouterAnno;

import app.util.DialogFactory;

import java.util.ArrayList;
import java.util.List;

import com.dalterex.base.ui.customview.ActionDialog;

import app.timer.StringUtils;
import app.timer.DateParser;

/**
 * 设备列表Activity
 */
@RouterAnno(host = "app", path = "device_list")
public class CameraListActivity extends AbsActionbarActivity {
    /**
     * Backing data for DeviceAdapter, replaced in initViews by a copy of the service's list.
     */
    public List<Device> deviceList = new ArrayList<>();
    public CameraService cameraService;
    public NetdevService netdevService;
    public DeviceAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_camera_list_layout);
        setStatusBarStyle(0, !StringUtils.isEmpty(
                getString(R.string.status_bar_black)));
        initViews();
    }

    public void initViews() {
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        findViewById(R.id.btn_close_dialog).setOnClickListener(this::onCloseClicked);

        cameraService = DalterexSDK.getModule(CameraService.class);
        netdevService = DalterexSDK.getModule(NetdevService.class);

        List<Device> list = cameraService.getDeviceList();
        deviceList = new ArrayList<>(list);
        // The clean-all action is made visible and wired only when there are five or more devices;
        // below that it keeps the visibility set in the layout.
        if (deviceList.size() >= 5) {
            findViewById(R.id.tv_clean_all).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_clean_all).setOnClickListener(this::onCleanAllClicked);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter = new DeviceAdapter());
    }

    private void onCleanAllClicked(View view) {
        showCleanAllDialog();
    }


    /**
     * Deletion happens only in confirmDeleteAll, which runs from the dialog's confirm button.
     */
    public final void showCleanAllDialog() {
        ActionDialog dialog;
        dialog = DialogFactory.createTwoButtonDialog(this,
                getString(R.string.comm_confirm_delete), "con_confirm_delete_camera");
        dialog.setConfirmTextColor(R.color.color_front_warn);
        dialog.setOnConfirmListener(v -> confirmDeleteAll(dialog, v));
        dialog.show(this);
    }

    private void confirmDeleteAll(ActionDialog dialog, View v) {
        dialog.dismiss();
        // Deletes through the service and closes without updating deviceList, because the screen
        // goes away.
        cameraService.deviceDeleteAll();
        finish();
    }

    public class DeviceAdapter extends RecyclerView.Adapter<DeviceViewHolder> {
        @NonNull
        @Override
        public DeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.dialog_camera_listitem, parent, false);
            return new DeviceViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull DeviceViewHolder holder, int position) {
            // Adapter positions map straight onto deviceList, so removeDevice changes the list
            // first and then notifies the adapter.
            Device device = deviceList.get(position);
            holder.bindDevice(device);
        }

        @Override
        public int getItemCount() {
            return deviceList.size();
        }
    }

    public class DeviceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Device bound most recently, read by onClick so the click acts on the row as it is
         * currently shown.
         */
        public Device device;

        public DeviceViewHolder(@NonNull View itemView) {
            super(itemView);
            // The row and its more button share this listener, and onClick tells them apart by
            // view id.
            itemView.setOnClickListener(this);
            itemView.findViewById(R.id.iv_camera_more).setOnClickListener(this);
        }

        public void bindDevice(Device device) {
            this.device = device;
            TextView tvDeviceName = itemView.findViewById(R.id.tv_camera_name);
            TextView tvDeviceTime = itemView.findViewById(R.id.tv_camera_time);
            TextView tvDeviceVersion = itemView.findViewById(R.id.tv_camera_version);
            ImageView ivDeviceSelect = itemView.findViewById(R.id.iv_camera_select);
            ImageView ivDeviceIcon = itemView.findViewById(R.id.iv_camera_icon);

            tvDeviceName.setText(device.deviceName);
            // Shown as the last-connect label, then " :", then the formatted date.
            String deviceTimeString = DateParser.formatTime(device.lastAccessDate, true);
            tvDeviceTime.setText(getText(R.string.lable_last_connect_time)
                    + " :" + deviceTimeString);
            if (StringUtils.isNotEmpty(device.version)) {
                tvDeviceVersion.setVisibility(View.VISIBLE);
                // Newlines become spaces and anything past 20 characters is cut. For example, a
                // 25-character version shows its first 20 characters followed by "...".
                String ver = device.version.replace("\n", " ");
                if (ver.length() > 20) {
                    ver = ver.substring(0, 20) + "...";
                }
                tvDeviceVersion.setText(getText(R.string.lable_firmware_version) + " :" + ver);
            } else {
                tvDeviceVersion.setVisibility(View.GONE);
            }
            if (device.isConnected()) {
                ivDeviceIcon.setBackgroundResource(R.drawable.home_icon_camera_online);
            } else {
                ivDeviceIcon.setBackgroundResource(R.drawable.home_icon_camera_offline);
            }
            // A positive weight marks the stuck device, which gets the tick and the selected
            // background; every other row gets the plain background.
            ivDeviceSelect.setVisibility(device.weight > 0 ? View.VISIBLE : View.GONE);
            itemView.setBackgroundResource(device.weight > 0 ?
                    R.drawable.table_row_selector_select_radius8
                    : R.drawable.table_row_selector_disable_radius8);
        }

        @SuppressLint("NotifyDataSetChanged")
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.iv_camera_more) {
                new BottomDeviceInfoDialog(CameraListActivity.this, device)
                        .setOnDeleteListener(device -> removeDevice(device)).show();
            } else {
                stickDevice(this);
            }
        }

        /**
         * Called from the info sheet's delete callback with the deleted device. An empty list
         * closes the screen; otherwise the whole list redraws.
         */
        private void removeDevice(Device device) {
            deviceList.remove(device);
            if (deviceList.isEmpty()) {
                finish();
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * click to stick device.
     *
     * @param holder device
     */
    @SuppressLint("NotifyDataSetChanged")
    public final void stickDevice(DeviceViewHolder holder) {
        // Weight 0 means the device is not stuck yet: mark it in the service, redraw, and request
        // a status check for its uuid. Tapping an already stuck device only closes the screen.
        if (holder.device.weight == 0) {
            cameraService.setDeviceStick(holder.device);
            adapter.notifyDataSetChanged();
            netdevService.checkStatus(holder.device.devUuid, true);
        }
        finish();
    }

    private void onCloseClicked(View view) {
        finish();
    }
}
