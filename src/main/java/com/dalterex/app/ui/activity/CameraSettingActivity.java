/*
 * Settings screen for the connected camera. initParams takes the connected device, its command
 * sender and its SettingTable, and returns false before setting them if the camera service, the
 * connection or the sender is missing. initView adds the GPS signal graph and the QR code fragment
 * only when the device has data for them. initData starts the first read. Each read runs
 * loadSettings off the main thread, then rebuilds every row from table.settings. Picking a choice
 * sends it with setSetting, reads the whole table back whether or not the send succeeded, and
 * redraws the rows on the main thread.
 */
package com.dalterex.app.ui.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.CmdSender;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.ui.activity.fragment.GpsSignalFragment;
import com.dalterex.app.ui.activity.fragment.QRCodeFragment;
import com.dalterex.base.ui.activity.BaseActivity;

import app.camera.settings.SettingsFactory;
import app.device.util.SettingItem;
import app.device.util.SettingTable;
import app.timer.StringUtils;
import task.AsyncTaskHelper;

/**
 * The connected camera's settings: one row per setting the camera reports (title and current
 * choice); tapping a row offers the setting's choices and sends the chosen one to the camera, then
 * reads the settings back. Shows the GPS signal graph and the IMEI/ICCID codes where the camera
 * has them.
 */
public class CameraSettingActivity extends BaseActivity {
    /**
     * device, sender and table are set together in initParams, and every later step uses them.
     */
    public Device device;
    public CmdSender sender;
    public SettingTable table;
    /**
     * A plain LinearLayout of rows rather than an adapter view. showSettings removes and rebuilds
     * all rows on every call.
     */
    public LinearLayout listView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_camera_setting;
    }

    @Override
    public boolean initParams(@Nullable Bundle extras) {
        CameraService cameraService = DalterexSDK.getModule(CameraService.class);
        // Returns false before any field is set when any one of the three is missing.
        if (cameraService == null || !cameraService.isCurDevConnected() || cameraService.cmdSender == null) {
            return false;
        }
        device = cameraService.curConnectedDevice;
        sender = cameraService.cmdSender;
        table = SettingsFactory.getInstance().getSettings(device);
        return true;
    }

    @Override
    public void initView() {
        listView = findViewById(R.id.camera_setting_list);
        // The GPS graph is added only when the camera has reported a signal array.
        if (device.status.gpsSignalArray != null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.camera_setting_gps, new GpsSignalFragment().setup(this, device)).commitNow();
        }
        // The code fragment is added when either the IMEI or the ICCID is present.
        if (!StringUtils.isEmpty(device.params.imei) || !StringUtils.isEmpty(device.params.iccid)) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.camera_setting_qrcode, new QRCodeFragment().setup(this, device)).commitNow();
        }
    }

    @Override
    public void initData() {
        reload();
    }

    /** Reads the settings from the camera, then lists them. */
    public void reload() {
        // loadSettings fills table off the main thread, and showSettings then draws from that
        // table.
        AsyncTaskHelper.execute(() -> sender.loadSettings(device, table), this::showSettings);
    }

    private String titleOf(SettingItem item) {
        // Chooses the title in order. A string resource is used when titleRes > 0, otherwise the
        // item's title, otherwise its key. For example, titleRes 0 with a null title shows the
        // key.
        return item.titleRes > 0 ? getString(item.titleRes) : (item.title != null ? item.title : item.key);
    }

    private static String choiceOf(SettingItem item) {
        // Uses the label at the current index only when that index lies inside labels. Otherwise
        // the raw value is shown, for example when the index is -1 or labels is null.
        if (item.labels != null && item.index >= 0 && item.index < item.labels.length) {
            return item.labels[item.index];
        }
        return item.value;
    }

    public void showSettings() {
        // Skips drawing when the screen is finishing, because a read can complete after the user
        // has left.
        if (isFinishing()) {
            return;
        }
        listView.removeAllViews();
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (SettingItem item : table.settings.values()) {
            // Settings the camera gave no value for are not listed.
            if (item.value == null) {
                continue;
            }
            LinearLayout row = new LinearLayout(this);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setPadding(pad, pad, pad, pad);
            // The key tag is what rowOf searches for.
            row.setTag(item.key);
            TextView title = new TextView(this);
            title.setText(titleOf(item));
            // Width 0 with weight 1 lets the title take all free width, which pushes the value to
            // the row's end.
            title.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            TextView value = new TextView(this);
            value.setText(choiceOf(item));
            row.addView(title);
            row.addView(value);
            // Only items with both options and labels can be tapped. choose uses a label's
            // position as the index into options, so the two arrays run in parallel.
            if (item.options != null && item.labels != null) {
                row.setOnClickListener(v -> choose(item));
            }
            listView.addView(row);
        }
    }

    /** Offers the item's choices; the one picked goes to the camera. */
    public void choose(SettingItem item) {
        new AlertDialog.Builder(this)
                .setTitle(titleOf(item))
                .setSingleChoiceItems(item.labels, item.index, (dialog, which) -> {
                    dialog.dismiss();
                    // which is the picked position in labels. For example, picking the second
                    // label sends options[1].
                    apply(item, item.options[which]);
                })
                .show();
    }

    public void apply(SettingItem item, String option) {
        showLoading(10);
        AsyncTaskHelper.execute(() -> {
            // The send result is kept, but the table is read back regardless, so the rows show the
            // camera's own state even after a failure.
            boolean ok = sender.setSetting(device, item.key, option).isSuccess();
            sender.loadSettings(device, table);
            table.onItemChanged(item);
            // Views are touched only on the main thread. A failed send shows its toast, and the
            // refreshed rows are drawn anyway.
            runOnMain(() -> {
                hideLoading();
                if (!ok) {
                    showToast(R.string.wifi_msg_setting_failed);
                }
                showSettings();
            });
        });
    }

    /** The row of a setting key, or null. */
    public View rowOf(String key) {
        // Finds the row by the key tag set in showSettings. Returns null for an unknown key or for
        // a setting skipped because it had no value.
        return listView.findViewWithTag(key);
    }
}
