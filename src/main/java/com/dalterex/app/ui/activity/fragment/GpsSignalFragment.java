/*
 * Shows GPS signal data for a camera device as a bar graph inside the camera settings activity.
 * setup must be called before the fragment is shown, because it stores the activity and device and
 * registers the fragment on the event bus. initView finds the graph, and initData scales it and
 * fills it from the device's stored signal array. After that, CameraEBusMsg messages with one
 * specific id replace the graph data on the main thread until the fragment is destroyed.
 */
package com.dalterex.app.ui.activity.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalterex.app.R;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.ui.activity.CameraSettingActivity;
import com.dalterex.app.ui.widget.BargraphView;
import com.dalterex.base.ui.fragment.AbsFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import util.Logger;

public class GpsSignalFragment extends AbsFragment {

    public CameraSettingActivity activity;
    public Device device;
    /**
     * Set at the start of onDestroy, before unregistering, so a message delivered in that gap is
     * ignored.
     */
    public boolean destroyed = false;
    public BargraphView bargraphView;

    public GpsSignalFragment setup(CameraSettingActivity activity, Device device) {
        super.init(activity);
        this.activity = activity;
        this.device = device;
        EventBus.getDefault().register(this);
        return this;
    }

    @Override
    public void initData() {
        bargraphView.setScale(10, 50);
        // The first data comes from the device's status; later data arrives as strings in bus
        // messages.
        bargraphView.setDataStrArray(this.device.status.gpsSignalArray);
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgReceive(CameraEBusMsg ebMsg) {
        if (destroyed) {
            return;
        }
        Logger.debug(TAG, "rev msg1:" + ebMsg.param);
        switch (ebMsg.msgId) {
            case 265732:
                // param is cast to String, so messages with this id must carry a String.
                bargraphView.setDatas((String)ebMsg.param);
                break;
            default:
                break;
        }
    }

    @Override
    public void initView() {
        bargraphView = findViewById(R.id.bargraph_view);
    }

    @Override
    public View onBindView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.setting_fragment_gpssignal_layout, null);
    }
}
