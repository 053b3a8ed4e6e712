/*
 * Lists nearby Bluetooth devices as the shared Bluetooth helper reports them, and on a tap
 * connects the chosen one in the background. A successful connection opens the settings screen for
 * the returned device and closes this one. A failure only updates the status line.
 */
package com.dalterex.app.device.bt.search;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.clj.fastble.data.BleDevice;
import com.dalterex.app.R;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.edog.service.EdgoBzServices;
import com.dalterex.base.ui.activity.BaseActivity;
import com.xiaojinzi.component.anno.RouterAnno;

import java.util.ArrayList;
import java.util.List;

import app.selranex.EdogConnector;
import navigation.MapNavigator;
import task.AsyncTaskHelper;

/** Finds e-dogs over Bluetooth; a tap connects one and opens its settings. */
@RouterAnno(host = "app", path = "bt_search")
public class BtSearchActivity extends BaseActivity {

    /**
     * Kept row for row with the adapter, so a list position indexes straight into it.
     */
    private final List<BleDevice> found = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bt_search);
        status = findViewById(R.id.tv_bt_search_status);
        ListView list = findViewById(R.id.lv_bt_devices);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        EdgoBzServices service = EdgoBzServices.getInstance();
        service.bluetoothHelper.getDevices().observe(this, devices -> {
            // Each report replaces the whole list; clearing both together keeps the positions in
            // found and in the adapter aligned.
            found.clear();
            adapter.clear();
            for (BleDevice device : devices) {
                found.add(device);
                // Rows show the device name, or its MAC address when the name is null.
                adapter.add(device.getName() != null ? device.getName() : device.getMac());
            }
        });
        list.setOnItemClickListener((parent, view, position, id) -> {
            BleDevice device = found.get(position);
            status.setText(R.string.label_connecting_edog);
            // The connect call runs off the main thread, and its result, possibly null, goes to
            // onConnected.
            AsyncTaskHelper.execute(() -> EdogConnector.connect(device.getMac(), device.getName()),
                    this::onConnected);
        });
        status.setText(R.string.label_searching_edog);
        // every advertiser is listed (an empty name keyword matches all names)
        AsyncTaskHelper.execute(() -> service.bluetoothHelper.pairDevices(""));
    }

    private void onConnected(Device device) {
        if (device == null) {
            status.setText(R.string.label_edog_connect_failed);
            // The screen stays open so that another device can be tapped.
            return;
        }
        MapNavigator.openEdogSettings(this, device.devUuid);
        finish();
    }
}
