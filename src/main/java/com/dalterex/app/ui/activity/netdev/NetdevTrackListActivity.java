package com.dalterex.app.ui.activity.netdev;

import android.content.Intent;

import com.dalterex.app.core.modules.camera.model.DeviceCloud;
import com.dalterex.app.core.modules.netdev.model.DevTrack;
import com.dalterex.app.databinding.FragmentTabTrackListBinding;
import com.dalterex.app.ui.handler.TrackListLayout;
import com.dalterex.base.ui.activity.AbsViewBindingActivity;

import java.util.List;

import app.device.util.DeviceFeatureUtils;
import app.timer.IntentExtras;
import navigation.MapNavigator;
import task.AsyncTaskHelper;

/**
 * A track list in the track pager: the tracks handed over (an e-dog's or the phone's, named by
 * their first and last points), or a 4G device's cloud tracks from the server. A row opens the
 * statistics of a local track or the map of a cloud track.
 */
public class NetdevTrackListActivity extends AbsViewBindingActivity<FragmentTabTrackListBinding> {

    @Override
    @SuppressWarnings("unchecked")
    public void initData() {
        Object extra = IntentExtras.get(this);
        TrackListLayout pager = getBinding().pagerTrack;
        pager.setListener(track -> {
            if (track.id == DevTrack.LOCAL_ID) {
                MapNavigator.openTrack(this, track);
            } else {
                Intent intent = new Intent(this, NetdevTrackMapActivity.class);
                IntentExtras.put(intent, track);
                startActivity(intent);
            }
        });
        if (extra instanceof DeviceCloud) {
            pager.setData((DeviceCloud) extra, null);
            pager.requestTracks();
        } else {
            List<DevTrack> tracks = (List<DevTrack>) extra;
            AsyncTaskHelper.execute(() -> tracks.forEach(DeviceFeatureUtils::lookupAddresses), () -> pager.setData(null, tracks));
        }
    }
}
