/*
 * Edits one geofence on a map: its centre, radius, alarm type and name, and saves it or deletes it
 * through NetdevService. The fence comes from the list screen under an IntentExtras key. Every
 * edit changes the fence object directly, and the circle and marker overlays follow through
 * refreshOverlays. The overlays exist only after the map attach callback has run setupMap. A
 * successful save or delete stores the resulting fence back under the same key before finishing,
 * and the list screen picks it up in onResume. Leaving by back press stores nothing.
 */
package com.dalterex.app.ui.activity.netdev;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.TextView;

import projection.MapPoint;

import com.dalterex.app.R;
import com.dalterex.app.core.libs.maps.modle.VLatlng;
import com.dalterex.app.core.map.MapView;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.PhoneService;
import com.dalterex.app.core.modules.netdev.model.DevFence;
import com.dalterex.app.core.modules.netdev.service.NetdevService;
import com.dalterex.base.ui.activity.InternetActivity;

import app.timer.StringUtils;
import app.timer.IntentExtras;
import app.membership.ConnectGuard;
import app.media.NetworkChecker;
import app.util.DialogFactory;

import geocoder.AddressLookup;
import geoaddress.AddressResult;

import map.CircleOverlay;
import map.MarkerOverlay;
import map.MapClickListener;

import com.dalterex.base.ui.customview.ActionDialog;

import camera.CameraUpdate;

import util.Logger;

import overlaymodel.CircleModel;
import overlaymodel.MarkerModel;

import task.AsyncTask;

/**
 * 围栏编辑
 *
 */
public class NetdevFenceMapActivity extends InternetActivity {

    public static final String TAG = "NetdevFenceMapActivity";

    public NetdevService netdevService;
    public MapView mapView;

    public DevFence fence;
    /**
     * The same key the list screen got from IntentExtras.put; results are written back under it.
     */
    public String fenceKey;

    public TextView locationDetailView;
    public TextView nameView;
    public TextView typeOutView;
    public TextView typeInView;

    public TextView radius500mView;
    public TextView radius1kmView;
    public TextView radius2kView;
    public TextView radius5kView;

    /**
     * Mirrors fence.latitude and fence.longitude, and is what the overlays and the address lookup
     * read.
     */
    public VLatlng fenceCenter;
    public CircleOverlay radiusCircle;
    public MarkerOverlay centerMarker;
    public VLatlng phoneLocation;

    /**
     * Starts true to match the detail panel being shown; onActionExpand toggles the two together.
     */
    public boolean detailExpanded = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_netdev_fence_map);
        setEmptyMode(true);

        fenceKey = IntentExtras.getKey(this);
        fence = (DevFence) IntentExtras.getTempObj(fenceKey);

        netdevService = DalterexSDK.getModule(NetdevService.class);
        initViews();
        loadFence();
        NetworkChecker.checkInternet(this, false);
    }

    public final void loadFence() {
        // The screen cannot work without a fence, so it closes at once if the key held no object.
        if (fence == null) {
            Logger.warn(TAG, "fence is null");
            finish();
            return;
        }

        fenceCenter = new VLatlng(fence.latitude, fence.longitude, 0);
        // Map setup is deferred to the attach callback, so the setRadius call below finds no
        // overlays yet and only updates the fence and the buttons.
        mapView.attach(getLifecycle(), this::setupMap);

        // An existing fence relabels the button as save; a new fence (id of 0 or less) hides
        // delete, since there is nothing on the server to remove.
        if (fence.id > 0) {
            TextView saveTV = findViewById(R.id.tv_btn_save);
            saveTV.setText(R.string.comm_btn_save);
        } else {
            findViewById(R.id.tv_btn_del).setVisibility(View.GONE);
        }

        nameView.setText(fence.name);
        // The fields are pushed through the setters so that the button highlights match the loaded
        // values.
        setAlarmType(fence.alarmType);
        setRadius(fence.radius);
        updateAddress();
    }

    private void setupMap() {
        mapView.setZoomControlsEnabled(false);
        mapView.setScaleControlEnabled(false);
        mapView.setCompassEnabled(false);
        mapView.setGesturesOverlooking(false);
        mapView.setGesturesRotate(false);

        // The circle is built from fence.radius as it is when the map attaches, so a radius chosen
        // earlier is already included.
        CircleModel circle = new CircleModel()
                .center(fenceCenter)
                .radius(fence.radius)
                .fillColor(getColor(R.color.color_2074FF_10))
                .strokeWidth(1)
                .strokeColor(getColor(R.color.color_2074FF_80));
        radiusCircle = mapView.addCircle(circle);

        MarkerModel marker = new MarkerModel()
                .position(fenceCenter)
                .icon(R.drawable.map_ic_pp);
        centerMarker = mapView.addMarker(marker);

        mapView.animateCamera(CameraUpdate.create()
                .zoom(15F)
                .target(fenceCenter), 100);

        // A tap on the map or on a point of interest moves the fence centre there; marker taps and
        // long presses are not handled here.
        mapView.setOnMapClickListener(new MapClickListener() {

            @Override
            public boolean onMarkerClick(MarkerOverlay marker) {
                return false;
            }

            @Override
            public void onPoiClick(MapPoint tap) {
                onMapClick(tap.getPosition());
            }

            @Override
            public void onMapClick(VLatlng latLng) {
                // The tapped point is converted before use, because all other coordinates stored
                // in the fence are kept in form 0.
                setFenceCenter(latLng.convertTo(0));
            }

            @Override
            public void onMapLongClick(VLatlng latLng) {
            }
        });
    }

    public final void initViews() {
        mapView = findViewById(R.id.mapview);
        locationDetailView = findViewById(R.id.tv_location_detail);
        nameView = findViewById(R.id.tv_name);
        typeOutView = findViewById(R.id.tv_type_out);
        typeInView = findViewById(R.id.tv_type_in);
        radius500mView = findViewById(R.id.tv_radius_500m);
        radius1kmView = findViewById(R.id.tv_radius_1km);
        radius2kView = findViewById(R.id.tv_radius_2k);
        radius5kView = findViewById(R.id.tv_radius_5k);
    }

    /**
     * Asks for the phone's position in the background and centres the camera there if one comes
     * back; a null result changes nothing.
     */
    public final void locateDevice() {
        new AsyncTask() {
            @Override
            public Object doInBackground(Object obj) {
                return DalterexSDK.getModule(PhoneService.class).locMgr.getLocation(5);
            }

            @Override
            public void onPostExecute(Object obj) {
                if (obj != null) {
                    phoneLocation = (VLatlng) obj;
                    mapView.animateCamera(CameraUpdate.create()
                            .target(phoneLocation), 100);
                }
            }
        }.execute();
    }

    /**
     * Reads fenceCenter when the background task runs, and writes the address into both the fence
     * and the label, so a saved fence carries its latest address.
     */
    public final void updateAddress() {
        new AsyncTask<Object, AddressResult>() {
            @Override
            public AddressResult doInBackground(Object obj) {
                return AddressLookup.lookup(fenceCenter);
            }

            @Override
            public void onPostExecute(AddressResult addressResult) {
                if (addressResult != null) {
                    locationDetailView.setText(fence.address = addressResult.getAddress());
                }
            }
        }.execute();
    }

    public void onActionLocation(View view) {
        try {
            // Only the first tap (with no phone position yet and a passing ConnectGuard check)
            // locates the phone; every other tap recentres on the fence.
            if (phoneLocation == null && ConnectGuard.check(true)) {
                locateDevice();
            } else {
                mapView.animateCamera(CameraUpdate.create().target(fenceCenter), 100);
            }
        } catch (Exception e) {
            Logger.error(TAG, "onActionLocation", e);
        }
    }

    /**
     * Keeps fenceCenter and the fence coordinates in step, then moves the overlays and looks up
     * the new address.
     */
    public final void setFenceCenter(VLatlng latLng) {
        fenceCenter = latLng;
        fence.latitude = latLng.latitude;
        fence.longitude = latLng.longitude;
        refreshOverlays();
        updateAddress();
    }

    public void onActionEditName(View view) {
        ActionDialog nDialog = DialogFactory.createTwoButtonInputDialog(this, getString(R.string.devnet_fence_name), "onActionEditName");
        nDialog.setCancelText(getString(R.string.comm_btn_cancel));
        nDialog.setConfirmText(getString(R.string.comm_btn_confirm));

        TextView editTV = nDialog.getEditText();
        editTV.setText(StringUtils.isEmpty(fence.name) ? "" : fence.name);
        editTV.setHint(getString(R.string.devnet_fence_hint_name_empty));
        // Names are limited to 20 characters in the input field.
        editTV.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        nDialog.setOnConfirmListener(v -> saveFenceName(nDialog, v));
        nDialog.show(this);
    }

    private void saveFenceName(ActionDialog dialog, View v) {
        String name = dialog.getInputText();
        // An empty entry leaves the dialog open and the old name in place.
        if (!StringUtils.isEmpty(name)) {
            dialog.dismiss();
            fence.name = name;
            nameView.setText(name);
        }
    }

    /**
     * Any view other than the three smaller buttons selects 5000 m.
     */
    public void onActionEditRadius(View view) {
        if (view.getId() == radius500mView.getId()) {
            setRadius(500);
        } else if (view.getId() == radius1kmView.getId()) {
            setRadius(1000);
        } else if (view.getId() == radius2kView.getId()) {
            setRadius(2000);
        } else {
            setRadius(5000);
        }
    }

    /**
     * Stores the radius, resizes the circle, resets all four buttons to grey and then highlights
     * the closest one.
     */
    public final void setRadius(int radius) {
        fence.radius = radius;
        refreshOverlays();

        radius500mView.setBackgroundResource(R.drawable.round_light_grey_nor);
        radius500mView.setTextColor(getResources().getColor(R.color.color_333333));

        radius1kmView.setBackgroundResource(R.drawable.round_light_grey_nor);
        radius1kmView.setTextColor(getResources().getColor(R.color.color_333333));

        radius2kView.setBackgroundResource(R.drawable.round_light_grey_nor);
        radius2kView.setTextColor(getResources().getColor(R.color.color_333333));

        radius5kView.setBackgroundResource(R.drawable.round_light_grey_nor);
        radius5kView.setTextColor(getResources().getColor(R.color.color_333333));


        TextView selectedTV;
        // The thresholds choose the nearest preset button, so any radius lights one of them; for
        // example 1200 falls below 1500 and highlights 1 km.
        if (radius < 800) {
            selectedTV = radius500mView;
        } else if (radius < 1500) {
            selectedTV = radius1kmView;
        } else if (radius < 3500) {
            selectedTV = radius2kView;
        } else {
            selectedTV = radius5kView;
        }
        selectedTV.setBackgroundResource(R.drawable.round_light_blue_nor);
        selectedTV.setTextColor(getResources().getColor(R.color.color_2074FF));
    }

    public final void refreshOverlays() {
        // Before setupMap has run there are no overlays; the new centre or radius is still in the
        // fence and is drawn once the map attaches.
        if (centerMarker == null || radiusCircle == null) {
            return;
        }

        centerMarker.setPositionAndAngle(fenceCenter, 0.0F);
        radiusCircle.setCenter(fenceCenter);
        radiusCircle.setRadius(fence.radius);
    }

    public void onActionEditType(View view) {
        if (view.getId() == typeOutView.getId()) {
            // The out button selects type 1; any other view selects type 0 (in).
            setAlarmType(1);
        } else {
            setAlarmType(0);
        }
    }

    // 0 = 驶入提醒, 1 = 驶出提醒
    public final void setAlarmType(int type) {
        fence.alarmType = type;

        if (type == 0) {
            typeInView.setBackgroundResource(R.drawable.round_light_blue_nor);
            typeInView.setTextColor(getResources().getColor(R.color.color_2074FF));

            typeOutView.setBackgroundResource(R.drawable.round_light_grey_nor);
            typeOutView.setTextColor(getResources().getColor(R.color.color_333333));
        } else {
            typeInView.setBackgroundResource(R.drawable.round_light_grey_nor);
            typeInView.setTextColor(getResources().getColor(R.color.color_333333));

            typeOutView.setBackgroundResource(R.drawable.round_light_blue_nor);
            typeOutView.setTextColor(getResources().getColor(R.color.color_2074FF));
        }
    }

    /**
     * super is not called, so back leaves the screen only through the confirmation dialog and
     * stores no result.
     */
    @Override
    public void onBackPressed() {
        ActionDialog dialog = DialogFactory.createTwoButtonDialog(getActivity(), getString(R.string.devnet_fence_exit_confirm), "con_confirm_exit_edit");
        dialog.setOnConfirmListener(v -> exitWithoutSaving(dialog, v));
        dialog.show();
    }

    private void exitWithoutSaving(ActionDialog dialog, View v) {
        dialog.dismiss();
        finish();
    }

    public void onActionExpand(View view) {
        detailExpanded = !detailExpanded;
        findViewById(R.id.ll_fence_detail).setVisibility(detailExpanded ? View.VISIBLE : View.GONE);
    }

    /**
     * A name is required before saving; the server call runs in the background and a null result
     * shows a network error.
     */
    public void onActionSaveFence(View view) {
        if (StringUtils.isEmpty(fence.name)) {
            showHintToast(R.string.devnet_fence_hint_name_empty);
            return;
        }

        new AsyncTask<Object, DevFence>() {
            @Override
            public DevFence doInBackground(Object obj) {
                return netdevService.clouddevNao.saveFence(fence);
            }

            @Override
            public void onPostExecute(DevFence devFence) {
                if (devFence != null) {
                    Logger.info(TAG, "TempUtils.putTempObj.key=" + fenceKey
                            + ", fence.id=" + fence.id
                            + ", save.id=" + devFence.id);

                    // An existing fence returns the edited local object. A new fence returns the
                    // server's copy, which is expected to carry the id > 0 that the list screen
                    // uses to add it.
                    if (fence.id > 0) {
                        IntentExtras.putTempObj(fenceKey, fence);
                    } else {
                        IntentExtras.putTempObj(fenceKey, devFence);
                    }
                    finish();
                } else {
                    showToast(R.string.comm_network_err);
                }
            }
        }.execute();

    }

    public void onActionDeleteFence(View view) {
        ActionDialog dialog = DialogFactory.createTwoButtonDialog(getActivity(), getString(R.string.ecology_delete_ask_confirm), "con_confirm_delete_fence");
        dialog.setOnConfirmListener(v -> deleteFenceConfirmed(dialog, v));
        dialog.show();
    }

    private void deleteFenceConfirmed(ActionDialog dialog, View v) {
        dialog.dismiss();
        new AsyncTask<Object, Boolean>() {
            @Override
            public Boolean doInBackground(Object obj) {
                return netdevService.clouddevNao.deleteFence(fence);
            }

            @Override
            public void onPostExecute(Boolean ok) {
                if (ok) {
                    // Setting id to -1 tells the list screen's onResume to remove this fence from
                    // its list.
                    fence.id = -1;
                    IntentExtras.putTempObj(fenceKey, fence);
                    finish();
                } else {
                    showToast(R.string.comm_network_err);
                }
            }
        }.execute();
    }
}
