/*
 * Shows a 4G device's SIM card state. The device comes from the intent extras, and its SIM record
 * is fetched through the netdev service. The record is written as one formatted line into
 * tv_sim_state. A null record shows the network-error toast and leaves the text as the layout set
 * it.
 */
package com.dalterex.app.ui.activity.netdev;

import android.os.Bundle;
import android.widget.TextView;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.DeviceCloud;
import com.dalterex.app.core.modules.netdev.service.NetdevService;
import com.dalterex.base.ui.activity.BaseActivity;

import app.timer.IntentExtras;
import task.AsyncTaskHelper;

/** The 4G device's SIM card page: the card's state that the server gives for the device. */
public class NetdevSimmgrActivity extends BaseActivity {

    public DeviceCloud device;

    @Override
    public boolean initData(Bundle savedInstanceState) {
        device = (DeviceCloud) IntentExtras.get(this);
        return device != null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_netdev_simmgr;
    }

    @Override
    public void initData() {
        // The view is looked up before the async call so the result callback can write into it.
        TextView simView = findViewById(R.id.tv_sim_state);
        AsyncTaskHelper.execute(() -> DalterexSDK.getModule(NetdevService.class).clouddevNao.getSim(device), sim -> {
            if (sim == null) {
                showToast(R.string.comm_network_err);
                return;
            }
            // The numeric status picks its label from the netdev_sim_status array: status 0 gives
            // the array's first entry. That label goes between the ICCID and the used and total
            // flow in the netdev_sim_state format.
            simView.setText(getString(R.string.netdev_sim_state, sim.iccid,
                    getResources().getStringArray(R.array.netdev_sim_status)[sim.status], sim.flowUsed, sim.flowTotal));
        });
    }
}
