/*
 * Hooks three LiveData streams of EdogSettingsViewModel to two row lists and a track-count label.
 * It then selects the device named by the "devUuid" extra and refreshes its settings, first
 * connecting it on a background task when needed. Each emitted map rebuilds its list from scratch.
 * Row taps send the chosen value back through applySetting, or through saveDeviceNameFromView for
 * the name.
 */
package app.selranex;

import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.ui.widget.config.ConfigTableView;
import com.dalterex.base.ui.activity.BaseActivity;
import com.xiaojinzi.component.anno.RouterAnno;

import java.util.Map;

import app.custom.CustomDevStringHelper;
import app.device.util.SettingItem;
import task.AsyncTaskHelper;

/**
 * An e-dog's settings (extra "devUuid"): its name and versions, the settings table (a tap picks a
 * new value and sends it), and a track sync. A device not connected yet is connected first.
 */
@RouterAnno(host = "app", path = "edog_settings")
public class EdogSettingsActivity extends BaseActivity {

    private EdogSettingsViewModel viewModel;
    private LinearLayout infoList;
    private LinearLayout paramList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edog_settings);
        infoList = findViewById(R.id.ll_edog_info);
        paramList = findViewById(R.id.ll_edog_params);
        TextView tracks = findViewById(R.id.tv_edog_tracks);
        viewModel = new ViewModelProvider(this).get(EdogSettingsViewModel.class);
        viewModel.infoLiveData.observe(this, items -> showItems(infoList, items));
        viewModel.paramsLiveData.observe(this, items -> showItems(paramList, items));
        viewModel.trackListLiveData.observe(this, list ->
                tracks.setText(getString(R.string.label_edog_track_count, list.size())));
        findViewById(R.id.btn_edog_sync).setOnClickListener(v -> viewModel.syncTracks());

        viewModel.selectDevice(getIntent().getStringExtra("devUuid"));
        Device device = viewModel.selectedDevice.getValue();
        // Settings are refreshed right away when no device is selected, when it is already
        // connected, or when it has no bssid. Otherwise EdogConnector.connect, which must run off
        // the main thread, runs first, and the refresh follows whatever it returns, including
        // null.
        if (device != null && !device.isConnected() && device.bssid != null) {
            AsyncTaskHelper.execute(() -> EdogConnector.connect(device.bssid, null), connected -> viewModel.refreshSettings());
        } else {
            viewModel.refreshSettings();
        }
    }

    private void showItems(LinearLayout list, Map<Integer, SettingItem> items) {
        // Removing the old rows first makes a repeated emission replace the list rather than
        // append to it.
        list.removeAllViews();
        for (SettingItem item : items.values()) {
            ConfigTableView row = new ConfigTableView(this);
            row.setName(getString(item.titleRes));
            // A label is shown only when index falls inside labels; otherwise the raw value is
            // shown, and if that is null too, the row shows no text.
            if (item.labels != null && item.index >= 0 && item.index < item.labels.length) {
                row.setText(CustomDevStringHelper.getDisplayText(item.labels[item.index]));
            } else if (item.value != null) {
                row.setText(item.value);
            }
            // The "device_name" row opens a text prompt. Rows whose first label is non-empty open
            // a single-choice list. Every other row has no tap action.
            if ("device_name".equals(item.key)) {
                row.setOnClickListener(v -> askName(row, item));
            } else if (item.labels != null && item.labels.length > 0 && item.labels[0].length() > 0) {
                row.setOnClickListener(v -> new AlertDialog.Builder(this).setTitle(item.titleRes)
                        .setSingleChoiceItems(item.labels, item.index, (dialog, which) -> {
                            dialog.dismiss();
                            // which is the picked position in labels, and applySetting receives it
                            // together with the row so the row can be updated.
                            viewModel.applySetting(row, item, which);
                        }).show());
            }
            list.addView(row);
        }
    }

    /**
     * The prompt is prefilled with the current value and has only an OK button. The text is passed
     * on exactly as typed, with no trimming or empty check here.
     */
    private void askName(ConfigTableView row, SettingItem item) {
        EditText input = new EditText(this);
        input.setText(item.value);
        new AlertDialog.Builder(this).setTitle(item.titleRes).setView(input)
                .setPositiveButton(android.R.string.ok, (d, w) ->
                        viewModel.saveDeviceNameFromView(row, item, input.getText().toString()))
                .show();
    }
}
