/*
 * Drives a home tab that shows the device currently stuck in CameraService, with a connect button,
 * status rows and remote and cloud shortcuts, and moves the user through Wi-Fi, BLE and discovery
 * flows to reach a device. updateView is the single refresh point: it re-reads the stuck device
 * and rebuilds every section. onStart, EventBus device messages, LiveDataBus BLE updates, connect
 * results and certificate sync all call it. The four isGoto flags and vWifiInfo are shared state:
 * clicks, onResume and Wi-Fi picker results set them, and discoverCamera consumes them and clears
 * them in one step. EventBus is registered in initData and the LiveDataBus observers in initView,
 * and onDestroy removes all of them.
 */
package com.dalterex.app.ui.activity.fragment;

import app.device.ConnectDeviceUseCase;
import app.device.util.SocUtils;
import app.selranex.EdogSettingsViewModel;
import app.media.NetworkChecker;
import app.media.UpdateChecker;
import app.membership.ConnectGuard;
import app.membership.MembershipDialogs;
import app.timer.StringUtils;
import app.oem.OemUtils;
import app.timer.BinaryReader;
import app.timer.CollectionUtils;
import app.timer.IntentExtras;
import app.timer.LocationConverter;
import app.util.DeviceStatusUtil;
import app.util.DialogFactory;
import app.util.PermissionUtils;
import app.util.TextViewDrawableUtil;
import app.viewmodel.ViewModelHelper;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Network;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import help.HelpOpener;

import com.clj.fastble.data.BleDevice;
import com.dalterex.app.R;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.fw.db.ParamStore;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.handler.EasyWifi;
import com.dalterex.app.core.modules.base.model.VWifiInfo;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.app.core.modules.base.service.PhoneService;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceCloud;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.netdev.fw.Func;
import com.dalterex.app.core.modules.netdev.service.NetdevService;
import com.dalterex.app.device.list.SelectDeviceBottomDialog;
import com.dalterex.app.device.widget.HomeSwitchDeviceButton;
import com.dalterex.app.ui.activity.CameraListActivity;
import com.dalterex.app.ui.activity.CameraPreviewActivity;
import com.dalterex.app.ui.activity.CloudAlbumActivity;
import com.dalterex.app.ui.activity.MainActivity;
import com.dalterex.app.ui.activity.netdev.NetdevPreviewRtmpActivity;
import com.dalterex.app.ui.activity.netdev.NetdevSimmgrActivity;
import com.dalterex.app.ui.activity.netdev.NetdevTrackListActivity;
import com.dalterex.app.ui.custom.tutk.TutkCameraPreviewActivity;
import com.dalterex.app.ui.widget.dialogs.BottomDeviceInfoDialog;
import com.dalterex.app.ui.widget.dialogs.BottomNetdevMoreDialog;
import com.dalterex.app.widget.GpsSportBannerMapView;
import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.base.ui.fragment.BaseTabFragment;
import com.dalterex.base.widget.dialogs.BottomConnectHelpDialog;
import com.dalterex.base.widget.dialogs.BottomSelectDialog;
import com.dalterex.idev.sdk.base.util.LiveDataBus;
import com.dalterex.idev.sdk.refrigerator.RefrigeratorHomeActivity;
import com.dalterex.idev.sdk.refrigerator.model.BleDeviceConnectState;
import com.dalterex.libs.transport.model.CmdResult;
import com.lanterel.api.W18DVToolApi;
import com.xiaojinzi.component.anno.FragmentAnno;

import navigation.MapNavigator;

import nav.ActivityResultHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import tuple.Pair2;

import java.io.File;
import java.util.Objects;

import com.dalterex.base.ui.customview.ActionDialog;
import dialog.LoadingDialog;

import search.BtSearchViewModel;

import live.PlatformLiveLauncher;

import org.greenrobot.eventbus.ThreadMode;

import container.AppContainer;

import tip.TipBuilder;

import util.Logger;
import common.NamedTask;
import common.ResultCallback;
import util.ThreadUtils;
import common.ViewUtils;

import dvtool.DvToolState;

import login.LoginChecker;

import task.AsyncTask;

@FragmentAnno("fragment.camera")
public class CameraTabFragment extends BaseTabFragment implements View.OnClickListener {
    /**
     * Static and public, so it is shared by every instance. The Wi-Fi picker callbacks set it, and
     * the next onResume, or a direct discoverCamera call, consumes it. When it was set,
     * discoverCamera passes no selected device to the connect use case.
     */
    public static boolean isGotoDiscover;
    /**
     * Set when the user is sent to the system or app connection screen, so that the next onResume
     * starts discovery silently. discoverCamera clears it on entry.
     */
    private boolean isGotoConnect = false;
    /**
     * Set only when the reachability check in doCameraConnect finds the device network. It makes a
     * successful discovery open the preview screen instead of showing a toast.
     */
    private boolean isGotoPreview = false;
    /**
     * Set by addDevice(true). A failed discovery in this mode goes straight to the Wi-Fi picker
     * instead of the help dialog, and it also clears the selected device passed to the use case.
     */
    private boolean isGotoConnBeforeIntro = false;
    private TextView tvCameraName;
    private TextView tvCameraNameBy4g;
    private TextView tvCameraModel;
    private TextView tvCameraModelBy4g;
    private TextView tvCameraBattery;
    private TextView tvCameraBatteryValue;
    private TextView tvCameraExplain;
    private TextView tvCameraConn;
    private TextView tv4gCameraConn;
    private ImageView iv4gCameraConn;
    private ImageView ivBrandLogo;
    private ImageView ivCameraBattery;
    private ImageView ivCameraSlogan;
    private CameraService cameraService;
    private NetdevService netdevService;
    private GpsSportBannerMapView bannerMapView;
    /**
     * Re-entry guard for doCameraConnect. It is false while a connect decision is pending,
     * including the background reachability check, and every branch that clears it sets it back to
     * true.
     */
    private boolean isAllowedOption = true;
    private UpdateChecker updateHandler;
    private EasyWifi easyWifi;
    private ImageView ivRecInfo;
    private TextView tvRecInfo;
    private TextView sdInfoTv;
    /**
     * The device the tab currently shows. updateView overwrites it from
     * cameraService.getStickDevice, and onResume, the BLE state observer and the help dialog retry
     * also assign it.
     */
    private Device device;
    /**
     * Wi-Fi credentials picked by the user through the Wi-Fi info screen. They are handed to the
     * connect use case on the next discovery and cleared as soon as that attempt reports back, so
     * each pick is used for one attempt only.
     */
    private VWifiInfo vWifiInfo;
    /**
     * Holds the SD-card format prompt while it is showing. Keeping the reference lets
     * showSlowNeedFormatDialog skip creating a second prompt, and dismissSlowNeedFormatDialog
     * resets it to null.
     */
    private ActionDialog needFormatDialog;
    private View cameraOptParentLayout; // 底部按钮
    private View cameraOptParentLayoutBy4g;
    private View cameraInfoParentLayout; // 摄像头信息
    private View cameraInfoParentLayoutBy4g;
    private View cameraBvpAd;
    private ImageView ivDataOtaVipTag;
    private EdogSettingsViewModel viewModel;
    private View vBtnDataOta;
    private View vDataOtaRedPoint;
    private HomeSwitchDeviceButton switchDeviceButton;
    private View vDgoParentLayout;
    private TextView tvCenterBtnConnect;
    private TextView tvCenterConnectStatus;
    /**
     * Set by a sticky EventBus message. onResume consumes it, and only on a resume that does not
     * start discovery, to run a one-time check for all updates.
     */
    private boolean isFirstCheckUpdate = false;
    private BtSearchViewModel btSearchViewModel;
    private ConnectDeviceUseCase deviceUseCase;

    /**
     * The EventBus registration here delivers any pending sticky message to onStickyMsgReceive at
     * once. onDestroy unregisters it.
     */
    @Override
    public void initData() {
        EventBus.getDefault().register(this);
        TextView tvHelp = findViewById(R.id.add_camera_help);
        // The link tip is built only when the help text is non-empty. A tapped link passes the
        // selected text to ConnectGuard.openUrl.
        if (tvHelp != null && !StringUtils.isEmpty(tvHelp.getText().toString())) {
            new TipBuilder().setColor(ContextCompat.getColor(baseActivity, R.color.orange_f29157))
                    .setText(tvHelp.getText().toString())
                    .setView(tvHelp).setOnLinkClick((onTag, selectText) ->
                            ConnectGuard.openUrl((BaseActivity) getActivity(), selectText));
        }
    }

    /**
     * Resolves the services, view models and views, and wires the click handlers and observers.
     * updateView returns early while cameraService is still null, so it must not depend on this
     * method having run.
     */
    @Override
    public void initView() {
        cameraService = DalterexSDK.getModule(CameraService.class);
        netdevService = DalterexSDK.getModule(NetdevService.class);
        viewModel = ViewModelHelper.get(this, EdogSettingsViewModel.class);
        btSearchViewModel = ViewModelHelper.get(this, BtSearchViewModel.class);
        updateHandler = new UpdateChecker(baseActivity);
        // EasyWifi is built from the SDK application context, not the activity. Its connect
        // callback is replaced on each BLE-Wi-Fi connect click.
        easyWifi = EasyWifi.initialize(DalterexSDK.getContext());
        deviceUseCase = new ConnectDeviceUseCase();
        tvCameraName = findViewById(R.id.tv_camera_name);
        tvCameraNameBy4g = findViewById(R.id.tv_camera_name_by4g);
        tvCameraExplain = findViewById(R.id.tv_camera_explain);
        tvCameraConn = findViewById(R.id.btn_camera_conn);
        tv4gCameraConn = findViewById(R.id.tv_4g_camera_conn);
        iv4gCameraConn = findViewById(R.id.iv_4g_camera_conn);
        ivBrandLogo = findViewById(R.id.iv_camera_brand_logo);
        ivCameraSlogan = findViewById(R.id.tv_camera_slogan);
        tvCameraModel = findViewById(R.id.tv_camera_model);
        tvCameraModelBy4g = findViewById(R.id.tv_camera_model_by4g);
        tvCameraBattery = findViewById(R.id.tv_camera_battery);
        tvCameraBatteryValue = findViewById(R.id.tv_camera_battery_value);
        ivCameraBattery = findViewById(R.id.iv_camera_battery);
        cameraOptParentLayout = findViewById(R.id.ll_camera_bottom);
        cameraOptParentLayoutBy4g = findViewById(R.id.ll_camera_bottom_by4g);
        cameraInfoParentLayout = findViewById(R.id.ll_camera_info);
        cameraInfoParentLayoutBy4g = findViewById(R.id.ll_camera_info_by4g);
        cameraBvpAd = findViewById(R.id.camera_bvp_ad_view);
        vBtnDataOta = findViewById(R.id.btn_data_ota);
        vDataOtaRedPoint = findViewById(R.id.v_red_point);
        ivDataOtaVipTag = findViewById(R.id.iv_data_ota_vip_tag);
        switchDeviceButton = findViewById(R.id.btn_switch_device);
        vDgoParentLayout = findViewById(R.id.ll_camera_bottom_byEDog);
        tvCenterBtnConnect = findViewById(R.id.tv_center_btn_connect);
        tvCenterConnectStatus = findViewById(R.id.iv_center_connect_status);
        bannerMapView = findViewById(R.id.gps_sport_banner_map_view);
        ivRecInfo = findViewById(R.id.iv_record_status);
        tvRecInfo = findViewById(R.id.tv_record_status);

        findViewById(R.id.ll_add_guide).setOnClickListener(this);
        findViewById(R.id.bar_my_camera).setOnClickListener(this);
        findViewById(R.id.bar_add_camera).setOnClickListener(this);
        findViewById(R.id.btn_add_camera).setOnClickListener(this);
        findViewById(R.id.btn_camera_conn).setOnClickListener(this);
        findViewById(R.id.btn_camera_conn_by4g).setOnClickListener(this);
        findViewById(R.id.btn_camera_remote_check).setOnClickListener(this);
        findViewById(R.id.btn_camera_remote_simmgr).setOnClickListener(this);
        findViewById(R.id.btn_camera_cloud_album).setOnClickListener(this);
        findViewById(R.id.btn_camera_cloud_track).setOnClickListener(this);
        findViewById(R.id.btn_camera_cloud_more).setOnClickListener(this);
        findViewById(R.id.tv_camera_help).setOnClickListener(this);
        findViewById(R.id.btn_trip_track).setOnClickListener(this);
        findViewById(R.id.btn_edog_setting).setOnClickListener(this);
        findViewById(R.id.tv_center_btn_connect).setOnClickListener(this);
        ViewUtils.setOnClick(this, findViewById(R.id.tv_platform_live));

        View llFloatBtn = this.findViewById(R.id.ll_float_button);
        ViewUtils.setOnClick(this, llFloatBtn);
        // The floating help button appears only when the link string resource is non-empty. Its
        // click opens that same string with HelpOpener.
        ViewUtils.setVisible(!StringUtils.isEmpty(this.getString(R.string.link_float_help_from_camera)), llFloatBtn);

        findViewById(R.id.tv_title_emtpy).setOnClickListener(this);
        findViewById(R.id.empty_camera_layout).setOnClickListener(this);

        // observeForever is not bound to any lifecycle. For that reason onDestroy removes both
        // observers by the same keys; otherwise the bus would keep calling into a destroyed
        // fragment.
        LiveDataBus.INSTANCE
                .with("device_name_for_user")
                .observeForever(refRenameObserver);

        LiveDataBus.INSTANCE
                .with("ble_device_connect_state")
                .observeForever(refStateObserver);

        // Bound to the view lifecycle owner, so loading updates stop when the view is torn down.
        // 20 is passed through to showLoading unchanged.
        viewModel.getLoadingData().observe(getViewLifecycleOwner(), isLoading -> {
            if (isLoading) {
                baseActivity.showLoading(20);
            } else {
                baseActivity.hideLoading();
            }
        });

        // The track list comes from viewModel.syncTracks, which the trip track button triggers.
        // Each emission opens the track list screen with the list attached as an intent extra.
        viewModel.trackListLiveData.observe(this, dogTrackInfoList -> {
            final Intent intent = new Intent(baseActivity, NetdevTrackListActivity.class);
            IntentExtras.put(intent, dogTrackInfoList);
            startActivity(intent);
        });

        // Only connect states 4 and 5 cause a refresh. Any other state value is ignored here.
        btSearchViewModel.getConnectState().observe(this, connectState -> {
            if (connectState == 4 || connectState == 5) {
                updateView();
            }
        });
    }

    /**
     * Routes each tab control to its flow. Several ids share a branch: both add entries pick a
     * flow by app mode, the play icon and both connect buttons share the connect path, and the
     * five remote buttons all go to onActionRemote.
     */
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.bar_my_camera:
                this.baseActivity.startActivity(new Intent(this.baseActivity, CameraListActivity.class));
                break;
            // In wolfbox mode a type picker decides between refrigerator and camera, and in
            // multi-device mode a device-type picker decides. Only otherwise does addDevice(false)
            // open the Wi-Fi picker directly.
            case R.id.bar_add_camera:
                if (OemUtils.isAppModeIn(AppMode.wolfbox)) {
                    this.showWolfboxDeviceDialog(false);
                    return;
                } else if (OemUtils.isMultiDeviceMode()) {
                    this.showViidureDeviceDialog(false);
                    return;
                }
                this.addDevice(false);
                break;
            // Same mode dispatch as the top-bar add entry, but it passes true, so the camera
            // branch starts discovery at once instead of asking for Wi-Fi details first.
            case R.id.btn_add_camera:
                if (OemUtils.isAppModeIn(AppMode.wolfbox)) {
                    this.showWolfboxDeviceDialog(true);
                    return;
                } else if (OemUtils.isMultiDeviceMode()) {
                    this.showViidureDeviceDialog(true);
                    return;
                }
                this.addDevice(true);
                break;
            case R.id.iv_into_device_play:
            case R.id.btn_camera_conn_by4g:
            case R.id.btn_camera_conn: {
                // Refreshes the Bluetooth search view model with the use-type-5 device before
                // connecting. onResume and onTabFragmentAppear make the same call.
                if (this.btSearchViewModel != null) {
                    this.btSearchViewModel.refreshDevice(SocUtils.findUseType5Device());
                }

                // BLE-Wi-Fi shortcut. It applies only when the device is a BLE-connected Wi-Fi
                // part, has both a stored SSID and password, and the phone's Wi-Fi is on. If any
                // check fails, control falls through to the generic connect path below.
                if (OemUtils.isBleWifiConnectMode() || OemUtils.hasBleWifiConnect()) {
                    if (device != null && device.isBleConnectWifiPart()) {
                        final PhoneService phoneService = DalterexSDK.getModule(PhoneService.class);
                        if (phoneService == null) {
                            return;
                        }
                        if (!StringUtils.isEmpty(device.ssid) && !StringUtils.isEmpty(device.wifiPwd)
                                && phoneService.netMgr.isOpenWifi()) {
                            baseActivity.showLoading(30);
                            // Marked before the Wi-Fi join. doCameraConnect sets it back to false
                            // when it opens the preview of a connected device.
                            device.isOtherLogin = true;
                            final VWifiInfo wifiInfo = new VWifiInfo(device.ssid, device.wifiPwd, 0);
                            // Captured here only so the success log can report how many
                            // milliseconds the Wi-Fi join took.
                            long startTime = System.currentTimeMillis();
                            easyWifi.setWifiConnectCallback(new EasyWifi.WifiConnectCallback() {

                                @Override
                                public void onFailure() {
                                    baseActivity.hideLoading();
                                    ActivityResultHelper.startForWifiInfo(baseActivity, intent -> saveWifiInfo(intent));
                                }

                                private void saveWifiInfo(final Intent intent) {
                                    vWifiInfo = (VWifiInfo) intent.getSerializableExtra("device_wifi_info");
                                    isGotoDiscover = true;
                                }

                                @Override
                                public void onSuccess(@Nullable final Network network) {
                                    baseActivity.hideLoading();
                                    final VWifiInfo currWifi = phoneService.netMgr.getCurrWifi();
                                    if (currWifi == null) {
                                        Logger.warn(TAG, "当前wifi没有链接");
                                        onFailure();
                                        return;
                                    }
                                    if (!Objects.equals(wifiInfo.ssid, currWifi.ssid)) {
                                        Logger.warn(TAG, "链接错误：wifi1=" + wifiInfo + " \nwifi2=" + currWifi);
                                        onFailure();
                                        return;
                                    }
                                    Logger.info(TAG, "wifi连接成功，开始和设备通信: " + currWifi + " 耗时：" + (System.currentTimeMillis() - startTime));
                                    // Connecting still needs ConnectGuard approval and the
                                    // location permission. Only then does doCameraConnect run with
                                    // the now-joined network.
                                    if (ConnectGuard.canConnect(baseActivity, true, false)) {
                                        PermissionUtils.requestLocationPermission(baseActivity, () -> doConnect());
                                    }
                                }

                                private void doConnect() {
                                    doCameraConnect();
                                }
                            });
                            // The return stops the generic connect path below from also running
                            // while the asynchronous Wi-Fi join is in progress.
                            easyWifi.connectWifi(wifiInfo, false);
                            return;
                        }
                    }
                }

                // Generic path, also reached when the BLE-Wi-Fi preconditions fail: guard check,
                // then location permission, then doCameraConnect.
                if (ConnectGuard.canConnect(this.baseActivity, true, false)) {
                    PermissionUtils.requestLocationPermission(baseActivity,
                            () -> doCameraConnect());
                }
                break;
            }
            case R.id.btn_camera_remote_check:
            case R.id.btn_camera_remote_simmgr:
            case R.id.btn_camera_cloud_album:
            case R.id.btn_camera_cloud_track:
            case R.id.btn_camera_cloud_more:
                onActionRemote(v);
                break;
            // Help is offered only for an existing, disconnected device whose right-side
            // explanation icon is visible. Only a failed discovery makes that icon visible.
            case R.id.tv_camera_help:
                if (device == null || device.isConnected()) {
                    return;
                }
                if (findViewById(R.id.iv_camera_conn_exp_right).getVisibility() != View.VISIBLE) {
                    return;
                }
                // Whichever option is returned, isGotoConnect is set before leaving, so the return
                // to this tab runs discovery in onResume.
                new BottomConnectHelpDialog(baseActivity, new ResultCallback() {
                    @Override
                    public Object onResult(Object o) {
                        isGotoConnect = true;
                        ConnectGuard.gotoConnect(baseActivity);
                        return null;
                    }
                }).showIn(baseActivity);
                break;
            case R.id.btn_trip_track:
                viewModel.syncTracks();
                break;
            case R.id.btn_edog_setting:
                MapNavigator.openEdogSettings(baseActivity, device.devUuid);
                break;
            case R.id.tv_center_btn_connect:
                PermissionUtils.requestBluetoothPermission(baseActivity, () -> {
                    MapNavigator.openEdogConnect(baseActivity);
                });
                break;
            case R.id.ll_float_button:
                HelpOpener.open(baseActivity, getString(R.string.link_float_help_from_camera));
                break;
            case R.id.ll_add_guide:
                // Stores false under the guide key, so updateView stops showing and animating the
                // add guide. updateView also fires this click itself 6 seconds after showing the
                // guide.
                ParamStore.put("need_guide_add_camera_tagboolean", Boolean.FALSE);
                v.setVisibility(View.GONE);
                break;
            case R.id.tv_platform_live:
                // OemUtils.isPlatformLiveDevice(device) is passed for both boolean parameters.
                PlatformLiveLauncher.launch(baseActivity,
                        device,
                        OemUtils.isPlatformLiveDevice(device),
                        OemUtils.isPlatformLiveDevice(device));
                break;
            default:
                break;
        }
    }

    @Override
    public String getTitle() {
        return titleName;
    }

    /**
     * Chooses the entry point for the current device. useType 2 opens the refrigerator home, a
     * connected device opens a preview, and an unconnected one either runs discovery or is sent to
     * Wi-Fi connection, depending on reachability.
     */
    private void doCameraConnect() {
        if (device == null || !isAllowedOption) {
            return;
        }
        isAllowedOption = false;

        // useType 2 opens the refrigerator screen in view mode: ref_is_add is false, unlike the
        // wolfbox add dialog, which passes true. The screen gets the device's bssid and name.
        if (device.useType == 2) {
            Intent intent = new Intent(getContext(), RefrigeratorHomeActivity.class);
            RefrigeratorHomeActivity.locale = ConfigMgr.appInfo.curLocale;
            intent.putExtra("ref_is_add", false);
            intent.putExtra("bssid", device.getBssid());
            intent.putExtra("dev_name", device.getDeviceName());
            startActivity(intent);
            isAllowedOption = true;
            return;
        }

        if (device.isConnected()) {
            LocationConverter.onEnterPreview();
            device.isOtherLogin = false;
            // devType 11 uses the Tutk preview screen and every other type uses the standard
            // preview. discoverCamera repeats the same split after a successful connect.
            if (device.devType == 11) {
                startActivity(new Intent(baseActivity, TutkCameraPreviewActivity.class));
            } else {
                startActivity(new Intent(baseActivity, CameraPreviewActivity.class));
            }
            isAllowedOption = true;
        } else {
            // The reachability check runs off the main thread. The device counts as reachable if
            // it is already connected or if cameraService reports its SSID's network as connected.
            new AsyncTask<Object, Object>() {
                public boolean isReachable = false;

                @Override
                public Object doInBackground(Object param) {
                    if (device.isConnected() || cameraService.isDeviceNetworkConnected(device.ssid)) {
                        isReachable = true;
                    }
                    return null;
                }

                @Override
                public void onPostExecute(Object result) {
                    // On the same network, discovery starts with isGotoPreview set, so success
                    // opens the preview. Otherwise the user is sent to connect, and isGotoConnect
                    // makes onResume resume discovery afterwards.
                    if (isReachable) { // 已经是同一wifi网络，走发现流程
                        isGotoPreview = true;
                        discoverCamera();
                    } else { // 不同wifi网络，跳转wifi搜索连接
                        isGotoConnect = true;
                        ConnectGuard.gotoConnect(baseActivity);
                    }
                    isAllowedOption = true;
                }
            }.execute();
        }
    }

    /**
     * Runs one discovery and connect attempt through ConnectDeviceUseCase and handles its result.
     * It does nothing unless at least one isGoto flag is set.
     */
    private void discoverCamera() {
        if (!isGotoDiscover && !isGotoConnect
                && !isGotoPreview && !isGotoConnBeforeIntro) {
            return;
        }
        // The flags are copied and then cleared before any asynchronous work. This keeps onResume,
        // or the retry call inside the result callback, from acting on stale flags; the help
        // dialog branches restore them from these copies.
        final boolean wasGotoDiscover = isGotoDiscover;
        final boolean slientConnect = isGotoConnect;
        final boolean _isGotoPreview = isGotoPreview;
        final boolean isGoConnBeforeIntro = isGotoConnBeforeIntro;
        isGotoDiscover = false;
        isGotoConnect = false;
        isGotoPreview = false;
        isGotoConnBeforeIntro = false;

        if (device == null || !device.isConnected()) {
            tvCameraConn.setText(R.string.comm_btn_connecting);
            tv4gCameraConn.setText(R.string.comm_btn_connecting);
            String loadText = getString(R.string.comm_btn_connecting);
            final LoadingDialog loadingDialog = LoadingDialog.create(getContext(), loadText, true);
            loadingDialog.applyStyle();
            // Loading is shown only when no connected device exists. The timeout passed to showOn
            // is 45 when there is no device at all and 30 when there is one. The dialog is kept in
            // the dialog field so the result callback can dismiss it.
            final int time = device == null ? 45 : 30;
            loadingDialog.showOn(baseActivity, time);
            dialog = loadingDialog;
        }

        // Initialises the W18 tool at most once per process, and only in sargo or Viidure mode.
        // The static DvToolState flag stops later attempts from initialising it again.
        if (!DvToolState.w18DVToolApiInited) {
            if ((DalterexSDK.appMode == AppMode.sargo || DalterexSDK.appMode == AppMode.Viidure)) {
                W18DVToolApi.initTool(AppContainer.getInstance().app);
                DvToolState.w18DVToolApiInited = true;
            }
        }

        // Discovery started from the Wi-Fi picker or from the add button passes null instead of
        // the current device. All other starts target the device shown on the tab.
        deviceUseCase.setSelectedDevice(wasGotoDiscover || isGoConnBeforeIntro ? null : device);
        deviceUseCase.setWifiInfo(vWifiInfo);
        deviceUseCase.connect(device1 -> {
            // The Wi-Fi info is cleared first, so a later discovery does not reuse credentials
            // from this attempt.
            vWifiInfo = null;
            updateView();
            // The help icon is hidden on every result. Only the no-device failure branch below
            // shows it again, which is what enables the tv_camera_help click.
            findViewById(R.id.iv_camera_conn_exp_right).setVisibility(View.GONE);
            // A null result means discovery found nothing. In add mode the user goes straight to
            // the Wi-Fi picker; otherwise a help dialog offers three options.
            if (device1 == null) {
                LocationConverter.onDiscoverFailed();
                if (isGoConnBeforeIntro) {
                    ActivityResultHelper.startForWifiInfo(baseActivity, intent -> {
                        vWifiInfo = (VWifiInfo) intent.getSerializableExtra("device_wifi_info");
                        isGotoDiscover = true;
                    });
                } else {
                    findViewById(R.id.iv_camera_conn_exp_right).setVisibility(View.VISIBLE);
                    new BottomConnectHelpDialog(baseActivity, s -> {
                        Integer index = (Integer) s;
                        // Option 0 restores the discover flag and sets connect if either preview
                        // or connect was pending, then leaves to the connect screen. Option 1
                        // retries at once: device1 is null here, so device becomes null and the
                        // retry uses the 45-second timeout. Option 2 opens the Wi-Fi picker.
                        if (index == 0) {
                            isGotoDiscover = wasGotoDiscover;
                            isGotoConnect = (_isGotoPreview || slientConnect);
                            ConnectGuard.gotoConnect(baseActivity);
                        } else if (index == 1) {
                            this.device = device1;
                            isGotoConnect = true;
                            discoverCamera();
                        } else if (index == 2) { // 找WiFi
                            ActivityResultHelper.startForWifiInfo(baseActivity, intent -> {
                                vWifiInfo = (VWifiInfo) intent.getSerializableExtra("device_wifi_info");
                                isGotoDiscover = true;
                            });
                        }
                        return null;
                    }).showIn(baseActivity);
                }
            } else if (!device1.isConnected()) {
                toastLong(R.string.comm_msg_camera_conncet_failed);
            } else if (DalterexSDK.appMode == AppMode.looking
                    && device1.status.isTFSlowNeedFormat()) {
                showSlowNeedFormatDialog(device1);
            } else {
                // Successful connect: the device becomes the stuck one. Preview-bound attempts
                // open a preview; otherwise a toast, an optional device update check and RTSP
                // demuxer setup follow.
                cameraService.setDeviceStick(device1);
                if (_isGotoPreview) {
                    if (device1.devType == 11) {
                        startActivity(new Intent(baseActivity, TutkCameraPreviewActivity.class));
                    } else {
                        startActivity(new Intent(baseActivity, CameraPreviewActivity.class));
                    }
                } else {
                    toastShort(R.string.comm_msg_camera_conncet_success);
                    // The device update check is skipped once the user has cancelled an update
                    // manually, as recorded in UpdateChecker's static flag.
                    if (!UpdateChecker.isCancelByManual
                            && updateHandler.hasUpdateForDevice(device1)) {
                        updateHandler.checkUpdate(UpdateChecker.CHECK_TYPE_ONLY_DEVICE, false, false, device1);
                    }

                    cameraService.initRtspDemuxer(getContext());

                    // In always-supported mode the preview opens even on the toast path. It always
                    // uses the standard preview, with no devType 11 split.
                    if (OemUtils.isAlwaysSupported()) {
                        LocationConverter.onEnterPreview();
                        startActivity(new Intent(baseActivity, CameraPreviewActivity.class));
                    }
                }
            }

            // Runs for every result, so the loading dialog created at the start closes no matter
            // which branch was taken.
            if (dialog != null) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Both branches need ConnectGuard approval and the location permission. With true, discovery
     * starts now with no selected device. With false, the Wi-Fi picker result sets isGotoDiscover,
     * and the next onResume starts the discovery.
     */
    private void addDevice(boolean gotoAdd) {
        if (ConnectGuard.canConnect(baseActivity, true, false)) {
            PermissionUtils.requestLocationPermission(baseActivity, () -> {
                if (gotoAdd) {
                    isGotoConnBeforeIntro = true;
                    discoverCamera();
                } else {
                    ActivityResultHelper.startForWifiInfo(baseActivity, intent -> {
                        vWifiInfo = (VWifiInfo) intent.getSerializableExtra("device_wifi_info");
                        isGotoDiscover = true;
                    });
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A one-shot skip for the update flow's own Wi-Fi hop. The flag is reset, so only this
        // resume misses the auto-connect and update logic.
        if (UpdateChecker.isForUpdateConnentDevWifi) {
            UpdateChecker.isForUpdateConnentDevWifi = false;
        } else {
            // A device matching the current Wi-Fi becomes the tab's device when it is not
            // connected. It is queued for silent connection unless it is devType 11 or logged in
            // elsewhere. A connected one is reconnected only in always-supported mode after a
            // return from the background.
            final Device curWiFiDevice = cameraService.getDeviceOfCurWiFi();
            if (curWiFiDevice != null) {
                if (curWiFiDevice.isNotConnected()) { // 未连接
                    this.device = curWiFiDevice;
                    if (!(curWiFiDevice.devType == 11
                            || curWiFiDevice.isOtherLogin())) {
                        isGotoConnect = true;
                    }
                } else if (OemUtils.isAlwaysSupported()) {
                    if (MainActivity.isHasSwitchToBg) {
                        isGotoConnect = true;
                    }
                }
            }

            // Pending discovery wins over the deferred update check. isFirstCheckUpdate therefore
            // stays set until a resume that has no discovery to run.
            if (isGotoDiscover || isGotoConnect || isGotoPreview) {
                discoverCamera();
            } else if (isFirstCheckUpdate) {
                isFirstCheckUpdate = false;
                updateHandler.checkAllUpdates(false, false);
            }
        }
        // Reset on every resume, so only the first resume after a background switch can trigger
        // the reconnect above.
        MainActivity.isHasSwitchToBg = false;
        if (device != null) {
            netdevService.checkStatus(device.devUuid, false);
        }
        if (this.btSearchViewModel != null) {
            this.btSearchViewModel.refreshDevice(SocUtils.findUseType5Device());
        }
    }

    /**
     * Sticky delivery means the message is received even if it was posted before registration.
     * Removing the sticky event after handling keeps message 589836 from setting the flag again on
     * a later registration. Messages are ignored while the activity or fragment is destroyed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onStickyMsgReceive(final CameraEBusMsg<?> msg) {
        if (baseActivity == null || baseActivity.isActivityDestroyed() || isDestroy()) {
            return;
        }
        if (msg.msgId == 589836) {
            EventBus.getDefault().removeStickyEvent(msg);
            isFirstCheckUpdate = true;
        }
    }

    private void showWolfboxDeviceDialog(boolean isAddCamera) {
        // Index 1 of the type list opens the refrigerator screen in add mode. Any other index
        // continues with the camera add flow, using the same isAddCamera choice.
        BottomSelectDialog dialog = new BottomSelectDialog((BaseActivity) getContext(), (pop, list, i) -> {
            pop.dismiss();
            if (i == 1) {// 冰箱
                final Intent intent = new Intent(getContext(), RefrigeratorHomeActivity.class);
                RefrigeratorHomeActivity.locale = ConfigMgr.appInfo.curLocale;
                intent.putExtra("ref_is_add", true);
                startActivity(intent);
            } else {
                addDevice(isAddCamera);
            }
        }, -1, getResources().getStringArray(R.array.add_dev_type));
        dialog.setHeaderTitle(getString(R.string.add_dev_type_title));
        dialog.showDialog();
    }

    private void showViidureDeviceDialog(boolean isGotoConnect) {
        // Device type 0 continues the camera add flow. Type 5 asks for Bluetooth permission and
        // then opens the eDog connect screen. Other types do nothing.
        new SelectDeviceBottomDialog(baseActivity, tab -> {
            int deviceType = tab.getDeviceType();
            switch (deviceType) {
                case 0:
                    addDevice(isGotoConnect);
                    break;
                case 5:
                    PermissionUtils.requestBluetoothPermission(baseActivity, () -> {
                        MapNavigator.openEdogConnect(baseActivity);
                    });
                    break;
                default:
                    break;
            }
        }).show();
    }

    /**
     * Rebuilds the whole tab from cameraService's stuck device. Any device assigned elsewhere,
     * such as in onResume or the BLE observer, is replaced here by the stuck device. The
     * sub-updates at the end rely on device being non-null; the early return for an empty list
     * guards them.
     */
    @SuppressLint("SetTextI18n")
    private void updateView() {
        if (cameraService == null) {
            return;
        }
        device = cameraService.getStickDevice();
        updateCameraTabTheme(device);

        ViewUtils.setVisible(OemUtils.isBleCapable(device),
                findViewById(R.id.tv_platform_live));

        // No stuck device: only the empty layout and empty title stay visible, the switch button
        // is cleared, and the remaining steps are skipped.
        if (device == null) {
            findViewById(R.id.tv_title_emtpy).setVisibility(View.VISIBLE);
            findViewById(R.id.empty_camera_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.bar_my_camera).setVisibility(View.GONE);
            findViewById(R.id.bar_add_camera).setVisibility(View.GONE);
            findViewById(R.id.exist_camera_layout).setVisibility(View.GONE);
            switchDeviceButton.bindDevice(null, null);
            return;
        }

        findViewById(R.id.tv_title_emtpy).setVisibility(View.GONE);
        findViewById(R.id.empty_camera_layout).setVisibility(View.GONE);
        findViewById(R.id.bar_my_camera).setVisibility(View.VISIBLE);
        findViewById(R.id.bar_add_camera).setVisibility(View.VISIBLE);
        findViewById(R.id.exist_camera_layout).setVisibility(View.VISIBLE);

        // The cloud record is looked up by device UUID first, then by model when the model is
        // non-empty. Only a record whose isNetdev is true selects the 4G layout below.
        DeviceCloud netDevice = cameraService.devCloudDao.getByDeviceCloudUuid(device.devUuid);
        if (netDevice == null && !StringUtils.isEmpty(device.model)) {
            netDevice = cameraService.devCloudDao.getByDeviceCloudModel(device.model);
        }
        updateDeviceLogoImage(device);

        // While the guide key is true, the hint bounces 5 px up and down: CycleInterpolator(6)
        // over 3000 * 2 = 6000 ms gives six cycles. After 6000 ms a simulated click hides it and
        // stores false, so it stops appearing on later refreshes.
        boolean guideAdd = ParamStore.get("need_guide_add_camera_tagboolean", Boolean.TRUE).booleanValue();
        if (guideAdd) {
            final TranslateAnimation animation = new TranslateAnimation(0, 0, -5, 5);
            animation.setInterpolator(new CycleInterpolator(6));
            animation.setDuration(3000 * 2);
            findViewById(R.id.ll_add_guide).setAnimation(animation);
            findViewById(R.id.ll_add_guide).setVisibility(View.VISIBLE);
            baseActivity.postDelayed(() -> onClick(findViewById(R.id.ll_add_guide)), 6000);
        }

        // The model label stays empty when the model is null or previews are not allowed for this
        // device.
        String model = (device.model == null
                || !OemUtils.isPreviewAllowed(device)) ? "" :
                device.model;
        String deviceName;
        // An empty device name falls back to the app name. Longer names are cut with
        // BinaryReader.truncate at 22, the same limit the rename observer uses.
        if (StringUtils.isEmpty(device.deviceName)) {
            deviceName = getString(R.string.app_name);
        } else {
            deviceName = BinaryReader.truncate(device.deviceName, 22);
        }

        ivCameraSlogan.setVisibility(DalterexSDK.appMode == AppMode.gocam ? View.VISIBLE : View.GONE);

        tvCameraModel.setText(model);
        tvCameraModelBy4g.setText(model);
        tvCameraName.setText(deviceName);
        // In these modes, and whenever the gocam slogan is showing, the model label is hidden and
        // the generic camera image replaces the logo set by updateDeviceLogoImage.
        if (DalterexSDK.appMode == AppMode.hpmizhi || DalterexSDK.appMode == AppMode.mufuvideo
                || DalterexSDK.appMode == AppMode.finalcamx || ivCameraSlogan.getVisibility() == View.VISIBLE) {
            tvCameraModel.setVisibility(View.GONE);
            ivBrandLogo.setImageResource(R.drawable.home_img_camera);
        }

        // Exactly one layout family is shown: the 4G cloud-device rows, the use-type-5 centre
        // status, or the standard bottom and info rows. The first matching check wins.
        if (netDevice != null && netDevice.isNetdev()) {
            ViewUtils.setVisible(true, cameraOptParentLayoutBy4g, cameraInfoParentLayoutBy4g);
            ViewUtils.setVisible(false, cameraOptParentLayout, cameraInfoParentLayout, vDgoParentLayout, tvCenterConnectStatus, tvCenterBtnConnect);
            findViewById(R.id.tv_binder_sync).setVisibility(netdevService.isNeedSyncToDevice(device) ? View.VISIBLE : View.GONE);
            SpannableStringBuilder sb = new SpannableStringBuilder();
            sb.append(deviceName);
            sb.append(" ");
            // Online is shown in green, status 3 as standby in orange, and anything else as plain
            // offline text. For a connected device the connected branch below overwrites this name
            // line.
            if (netDevice.isOnline()) {
                sb.append(StringUtils.colorText(getRString(R.string.devnet_msg_remote_online), R.color.color_green_29a662));
            } else if (netDevice.status == 3) {
                sb.append(StringUtils.colorText(getRString(R.string.devnet_msg_remote_standby), R.color.color_orange_eb6100));
            } else {
                sb.append(getRString(R.string.devnet_msg_remote_offline));
            }

            tvCameraNameBy4g.setText(sb);
        } else if (device.getUseType() == 5) {
            final boolean isConnected = device.isConnected();
            ViewUtils.setVisible(true, cameraInfoParentLayout, vDgoParentLayout, tvCenterConnectStatus);
            ViewUtils.setVisible(false, cameraOptParentLayout, cameraOptParentLayoutBy4g, cameraInfoParentLayoutBy4g);
            // The centre connect button shows only while the use-type-5 device is disconnected.
            // The status text and its colour switch between connected green and not-connected
            // grey.
            ViewUtils.setVisible(!isConnected, tvCenterBtnConnect);
            tvCameraModel.setText(device.deviceName);
            tvCenterConnectStatus.setText(isConnected ? R.string.label_connected : R.string.label_no_connected);
            tvCenterConnectStatus.setTextColor(ContextCompat
                    .getColor(requireContext(), isConnected ? R.color.color_green_29a662 : R.color.color_A0A6B0));
        } else {
            ViewUtils.setVisible(true, cameraOptParentLayout, cameraInfoParentLayout);
            ViewUtils.setVisible(false, cameraOptParentLayoutBy4g, cameraInfoParentLayoutBy4g, vDgoParentLayout, tvCenterConnectStatus, tvCenterBtnConnect);
        }
        final int textId;
        if (device.isConnected()) {
            tvCameraConn.setText(R.string.comm_btn_into_camera);
            tv4gCameraConn.setText(R.string.comm_btn_into_camera);
            iv4gCameraConn.setBackgroundResource(R.drawable.home_ic_m_cammer2);
            tvCameraNameBy4g.setText(deviceName + " " + (getRString(R.string.comm_exp_camera_connected)));
            // useType 2 devices and the V1 theme show only the simple connected line. Other
            // connected devices show the recording, SD-card and battery rows.
            if (device.useType == 2
                    || OemUtils.isThemeV1()) {
                findViewById(R.id.ll_conn_info_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_rec_info_layout).setVisibility(View.GONE);
                findViewById(R.id.ll_battery_layout).setVisibility(View.GONE);
                tvCameraExplain.setText(R.string.comm_exp_camera_connected);
                tvCameraExplain.setTextColor(getResources().getColor(R.color.color_font_normal));
                findViewById(R.id.iv_camera_conn_exp_left)
                        .setBackgroundResource(R.drawable.round_camera_online_green);
            } else {
                findViewById(R.id.ll_conn_info_layout).setVisibility(View.GONE);
                findViewById(R.id.ll_rec_info_layout).setVisibility(View.VISIBLE);
                sdInfoTv = findViewById(R.id.tv_sdcard_error);
                sdInfoTv.setVisibility(device.status.isStorageCanWork() ? View.GONE : View.VISIBLE);
                sdInfoTv.setText(DeviceStatusUtil.getSdCardErrorTip(requireContext(), device));
                // A negative battery status hides the battery row completely, and
                // updateBatteryStatus still runs to fill it.
                findViewById(R.id.ll_battery_layout).setVisibility(device.status.getBatteryStatus() < 0 ? View.GONE : View.VISIBLE);
                ivRecInfo.setImageDrawable(ContextCompat.getDrawable(requireContext(),
                        device.recordInfo.isStarted ? R.drawable.home_ic_rec : R.drawable.home_ic_un_rec));
                // When the device config does not support record status, the row shows the
                // connection wording instead of recording on or off.
                if (!AppContainer.getInstance().configs.deviceConfig(device).isRecordStatusSupported()) {
                    tvRecInfo.setText(device.isConnected() ? R.string.comm_exp_camera_connected : R.string.comm_exp_camera_offline);
                } else {
                    textId = device.recordInfo.isStarted ? R.string.comm_msg_rec_on_success : R.string.comm_msg_rec_off_success;
                    tvRecInfo.setText(textId);
                }
                this.updateBatteryStatus();
            }
        } else {
            findViewById(R.id.ll_conn_info_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_rec_info_layout).setVisibility(View.GONE);
            tvCameraConn.setText(R.string.comm_btn_conn_camera);
            tv4gCameraConn.setText(R.string.comm_btn_conn_camera);
            iv4gCameraConn.setBackgroundResource(R.drawable.home_ic_m_cammer);
            tvCameraExplain.setText(R.string.comm_exp_camera_offline);
            tvCameraExplain.setTextColor(getResources().getColor(R.color.color_A0A6B0));
            findViewById(R.id.iv_camera_conn_exp_left)
                    .setBackgroundResource(R.drawable.round_camera_offline_gray);
            findViewById(R.id.tv_sdcard_error).setVisibility(View.GONE);
            findViewById(R.id.ll_battery_layout).setVisibility(View.GONE);
        }

        // The theme-specific updates run after the base layout so they can override it. The format
        // check comes last and uses the refreshed device.
        updateGpsRecordView();
        updateEDogView(device);
        updateAsanicamThemeView();
        updateThemeV1View();
        showSlowNeedFormatDialog(device);
    }

    /**
     * The percentage appears only when OemUtils reports battery info. The icon follows the battery
     * status code. Code 5 means charging: the label changes and the percentage hides. Codes not
     * listed keep the previous icon.
     */
    @SuppressLint("SetTextI18n")
    private void updateBatteryStatus() {
        this.tvCameraBattery.setText(R.string.setting_table_name_battery);
        tvCameraBatteryValue.setVisibility(View.VISIBLE);
        if (OemUtils.hasBatteryInfo(device)) {
            tvCameraBatteryValue.setText(device.status.batteryCapactiy + "%");
        }
        switch (device.status.getBatteryStatus()) {
            case 0:
                ivCameraBattery.setImageResource(R.drawable.battery_full_gray);
                break;
            case 1:
                ivCameraBattery.setImageResource(R.drawable.battery_med_gray);
                break;
            case 2:
                ivCameraBattery.setImageResource(R.drawable.battery_low_gray);
                break;
            case 3:
                ivCameraBattery.setImageResource(R.drawable.battery_empty_gray);
                break;
            case 4:
                ivCameraBattery.setImageResource(R.drawable.battery_exhausted_red);
                break;
            case 5:
                ivCameraBattery.setImageResource(R.drawable.battery_charge_green);
                this.tvCameraBattery.setText(R.string.setting_table_name_battery_charging);
                tvCameraBatteryValue.setVisibility(View.GONE);
                break;
            case 8:
                ivCameraBattery.setImageResource(R.drawable.battery_high_gray);
                break;
            default:
                break;
        }
    }

    /**
     * The GPS sport banner follows the app config flag and is hidden when GPS recording is
     * disabled.
     */
    private void updateGpsRecordView() {
        if (!AppContainer.getInstance().configs.appConfig.isGpsRecordEnabled()) {
            bannerMapView.setVisibility(View.GONE);
            return;
        }
        bannerMapView.setVisibility(View.VISIBLE);
    }

    /**
     * The mgdvrpro theme switch applies only while the tab is visible: an empty device list gets a
     * black background and hides the action bar. In onguard mode the ad view is always shown.
     */
    private void updateCameraTabTheme(Device device) {
        if (DalterexSDK.appMode == AppMode.mgdvrpro
                && getUserVisibleHint()) {
            boolean isEmpty = device == null;
            ((MainActivity) baseActivity).setEmptyTheme(isEmpty);
            ViewUtils.setVisible(!isEmpty, findViewById(R.id.acitonbar_layout));
            if (isEmpty) {
                rootView.setBackgroundColor(ContextCompat.getColor(baseActivity, R.color.black_full));
            } else {
                rootView.setBackgroundResource(R.drawable.activity_bg_theme);
            }
        }

        if (OemUtils.isAppModeIn(AppMode.onguard)) {
            if (cameraBvpAd != null) {
                cameraBvpAd.setVisibility(View.VISIBLE);
            }
        }
    }

    private void updateDeviceLogoImage(Device device) {
        // A logo file from cameraService wins. Without one, the built-in icon chosen by
        // DeviceStatusUtil for this device is used.
        File brandLogoFile = cameraService.getLogoFileByDevice(device);
        if (brandLogoFile != null) {
            ivBrandLogo.setImageURI(Uri.fromFile(brandLogoFile));
        } else {
            ivBrandLogo.setImageResource(DeviceStatusUtil.getDeviceIconRes(device));
        }
    }

    /**
     * In multi-device mode the switch button points at the next eDog-or-normal device, and tapping
     * it makes that device stuck. The button is cleared when data OTA is enabled, the current
     * device is not use type 5, and there is no next device.
     */
    private void updateEDogView(Device device) {
        if (OemUtils.isMultiDeviceMode()) {
            final Device nextDevice = cameraService.getNextEDogOrNormalDevice(device);
            Object nextBrandLogo = cameraService.getLogoFileByDevice(nextDevice);
            boolean isEnableDataOta = AppContainer.getInstance().configs.appConfig.isDataOtaEnabled();
            if (isEnableDataOta && device.getUseType() != 5 && nextDevice == null) {
                switchDeviceButton.bindDevice(null, null);
            } else {
                switchDeviceButton.bindDevice(nextDevice,
                        nextBrandLogo == null ? DeviceStatusUtil.getDeviceIconRes(nextDevice) : nextBrandLogo);
                switchDeviceButton.setOnClickListener(v ->
                        cameraService.setDeviceStick(nextDevice));
            }

            // For use-type-5 devices the data-update controls are wired up. The VIP tag follows
            // the OTA config, and the red dot shows when new versions exist for the device.
            if (device.getUseType() == 5) {
                //数据升级
                ViewUtils.setVisible(isEnableDataOta, ivDataOtaVipTag);

                ViewUtils.setVisible(!CollectionUtils.isEmpty(updateHandler.getNewVersionsForDevice(device)), vDataOtaRedPoint);
                // Selecting the device here makes the view model's later syncTracks and loading
                // calls refer to this device.
                viewModel.selectDevice(device.devUuid);
                vBtnDataOta.setOnClickListener(view -> {
                    // Devices that always allow eDog data updates check immediately. Others must
                    // pass the VIP membership gate first, and then run the same device-only update
                    // check.
                    if (device.isAlwaysAllowUpdateEDogDataVersion()) {
                        updateHandler.checkUpdate(UpdateChecker.CHECK_TYPE_ONLY_DEVICE, true, true, device);
                    } else {
                        MembershipDialogs.requireVipFunc(baseActivity, Func.VIP_EDOG_UPGRADE, () ->
                                updateHandler.checkUpdate(UpdateChecker.CHECK_TYPE_ONLY_DEVICE, true, true, device)
                        );
                    }
                });
            }
        } else {
            switchDeviceButton.bindDevice(null, null);
        }
    }

    /**
     * The more icon opens the device info sheet. Under the V1 theme with a connected device, the
     * connect text is hidden and the play icon, which onClick handles like the connect buttons, is
     * shown instead.
     */
    private void updateThemeV1View() {
        ViewUtils.setOnClick(v ->
                        new BottomDeviceInfoDialog(baseActivity, device).show(),
                findViewById(R.id.iv_device_more));

        ViewUtils.setOnClick(this, findViewById(R.id.iv_into_device_play));

        final boolean _OnlineNoConnect = OemUtils.isThemeV1() && device.isConnected();
        ViewUtils.setVisible(!_OnlineNoConnect, tvCameraConn);
        ViewUtils.setVisible(_OnlineNoConnect, findViewById(R.id.iv_into_device_play));
    }

    /**
     * Only in asanicam mode: online and offline change the status label colours, the connect
     * button's text colour and Wi-Fi icon, and the bottom bar shade.
     */
    private void updateAsanicamThemeView() {
        if (!OemUtils.isAppModeIn(AppMode.asanicam)) {
            return;
        }
        boolean isOnlineNoConnect = device.isConnected();
        this.tvCameraExplain.setText(isOnlineNoConnect ? R.string.label_online : R.string.label_offline);
        this.tvCameraExplain.setBackgroundColor(ContextCompat
                .getColor(tvCameraExplain.getContext(), isOnlineNoConnect ? R.color.color_33CB63 : R.color.red_e50011));
        this.tvCameraExplain.setTextColor(ContextCompat.getColor(tvCameraExplain.getContext(), R.color.white_full));
        this.tvCameraConn.setTextColor(ContextCompat
                .getColor(tvCameraConn.getContext(), !isOnlineNoConnect ? R.color.color_font_normal : R.color.white_full));
        TextViewDrawableUtil.setDrawableLeft(tvCameraConn.getContext(), tvCameraConn,
                (isOnlineNoConnect ? R.drawable.ic_camera_wifi_on : R.drawable.ic_camera_wifi_off));
        //底部颜色
        ViewGroup bottomContainer = findViewById(R.id.ll_camera_bottom);
        if (bottomContainer != null) {
            bottomContainer.setBackgroundColor(ContextCompat
                    .getColor(tvCameraExplain.getContext(),
                            isOnlineNoConnect ? R.color.darkgrey : R.color.dark_gray_1));
        }
    }

    /**
     * Prompts to format the SD card when a connected device raises the format alert flag or
     * reports a slow card. An existing visible prompt is reused instead of stacked. In every other
     * case any open prompt for the fragment's current device is closed.
     */
    private void showSlowNeedFormatDialog(final Device device) {
        if (device.isConnected() && (device.status.hasNeedFormatAlterMessage
                || device.status.isTFSlowNeedFormat())) {
            if (needFormatDialog == null || !needFormatDialog.isShowing()) {
                needFormatDialog = DialogFactory.createTwoButtonDialog(getContext(),
                        getString(R.string.comm_lable_sdcard_slow_need_format), "showConfirmDialog");
                needFormatDialog.setCancelText(getString(R.string.comm_btn_cancel));
                needFormatDialog.setConfirmText(getString(R.string.storage_btn_dev_sdcard_format));
                // Confirm closes the prompt first, which also clears the alert flag, and then
                // shows a wait dialog passed 5 while the format runs off the main thread.
                needFormatDialog.setOnConfirmListener(v -> {
                    dismissSlowNeedFormatDialog(device);
                    String content = getString(R.string.comm_wait_simple);
                    final LoadingDialog dialog = LoadingDialog.create(getContext(), content,
                            true);
                    dialog.showOn(baseActivity, 5);
                    new AsyncTask<Object, Integer>() {
                        @Override
                        public Integer doInBackground(Object param) {
                            // If recording is running, it is stopped and the task waits 1 s before
                            // formatting, then waits 2 s afterwards before restarting. The task
                            // returns 0 on a successful format and -1 otherwise.
                            boolean isNeedToStop = device.recordInfo.isStarted;// 是否需要暂停录像
                            if (isNeedToStop) {
                                cameraService.cmdSender.setMediaRecordStatus(device, false);
                                ThreadUtils.sleep(1 * 1000);
                            }
                            CmdResult rs = cameraService.cmdSender.setDeviceSdcardFormat(device, 1);
                            if (isNeedToStop) {
                                ThreadUtils.sleep(2 * 1000);
                                cameraService.cmdSender.setMediaRecordStatus(device, true);
                            }
                            return rs.isSuccess() ? 0 : -1;
                        }

                        @Override
                        public void onPostExecute(Integer result) {
                            dialog.dismiss();
                            if (sdInfoTv != null) {
                                // Re-evaluates the SD warning from the fragment's current device,
                                // which may differ from the device that was formatted.
                                sdInfoTv.setVisibility(CameraTabFragment.this.device.status.isStorageCanWork() ? View.GONE : View.VISIBLE);
                            }
                            toastShort(result != 0 ? R.string.storage_msg_dev_sdcard_format_fail : R.string.storage_msg_dev_sdcard_format_success);
                        }
                    }.execute();

                });
                needFormatDialog.show(baseActivity);
            }
        } else {
            dismissSlowNeedFormatDialog(this.device);
        }
    }

    /**
     * Does nothing unless the prompt is showing. Clearing the alert flag on the device stops the
     * next updateView from reopening the prompt at once.
     */
    private void dismissSlowNeedFormatDialog(final Device device) {
        if (needFormatDialog != null && needFormatDialog.isShowing()) {
            device.status.hasNeedFormatAlterMessage = false;
            needFormatDialog.dismiss();
            needFormatDialog = null;
        }
    }

    /**
     * Delivered on the main thread. Message 263426 refreshes and, while the tab is showing, toasts
     * a disconnect; the wording depends on whether the device has use type 5. The grouped ids only
     * refresh the whole tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceMsgReceive(final CameraEBusMsg<?> msg) {
        switch (msg.msgId) {
            case 263426:
                updateView();
                final Device device1 = (Device) msg.param;
                boolean isDevice5 = device1 != null && device1.getUseType() == 5;
                if (isShowing()) {
                    toastLong(isDevice5 ? R.string.tips_device_disconnect : R.string.comm_msg_camera_disconnect);
                }
                break;
            case 264452:
            case 264453:
            case 264454:
            case 264705:
            case 589837:
            case 589838:
            case 590081:
                updateView();
                break;
            // Updates only the recording row for the current device, using the same rules as
            // updateView, without a full refresh.
            case 264449:
                if (device == null) {
                    break;
                }
                ivRecInfo.setImageDrawable(getResources().getDrawable(device.recordInfo.isStarted ? R.drawable.home_ic_rec : R.drawable.home_ic_un_rec));
                if (!AppContainer.getInstance().configs.deviceConfig(device).isRecordStatusSupported()) {
                    tvRecInfo.setText(device.isConnected() ? R.string.comm_exp_camera_connected : R.string.comm_exp_camera_offline);
                } else {
                    tvRecInfo.setText(device.recordInfo.isStarted ? R.string.comm_msg_rec_on_success : R.string.comm_msg_rec_off_success);
                }
                break;
            // Refreshes only the SD-card warning and then re-checks the format prompt.
            case 589832:
                if (device == null) {
                    break;
                }
                TextView sdView = findViewById(R.id.tv_sdcard_error);
                sdView.setVisibility(device.status.isStorageCanWork() ? View.GONE : View.VISIBLE);
                sdView.setText(DeviceStatusUtil.getSdCardErrorTip(getContext(), device));

                showSlowNeedFormatDialog(device);
                break;
            // Applies a newly available cloud logo, but only when its brand and model both match
            // the current device and the logo file exists on disk.
            case 265730:
                if (isDestroy()) {
                    return;
                }
                final DeviceCloud deviceCloud = (DeviceCloud) msg.param;
                if (device == null) {
                    break;
                }
                if (!Objects.equals(device.brand, deviceCloud.brand) || !Objects.equals(device.model, deviceCloud.model)) {
                    break;
                }

                final File logoFile = deviceCloud.isLocalExist();
                if (logoFile != null && logoFile.exists()) {
                    ivBrandLogo.setImageURI(Uri.fromFile(logoFile));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Mirrors the registrations: unregisters EventBus and removes both forever-observers by the
     * keys used in initView, before the base teardown.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        LiveDataBus.INSTANCE
                .with("device_name_for_user")
                .removeObserver(refRenameObserver);

        LiveDataBus.INSTANCE
                .with("ble_device_connect_state")
                .removeObserver(refStateObserver);

        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Every start rebuilds the tab, so changes to the stuck device made while away appear
        // before onResume runs.
        this.updateView();
    }

    /**
     * Requires internet and login. A bound cloud device opens the screen for the tapped button,
     * but only for its owner or a share user; the more button opens a sheet instead. An unbound
     * device goes to the bind flow below.
     */
    private void onActionRemote(View v) {
        if (!NetworkChecker.checkInternet(baseActivity)) {
            return;
        }
        if (!LoginChecker.checkLogin(getActivity(), null)) {
            return;
        }
        AccountService accountService = DalterexSDK.getModule(AccountService.class);
        long serverTime = accountService.getServerTime();

        DeviceCloud devNet = netdevService.getDeviceCloud(device);
        if (devNet != null && devNet.isBinded()) {
            if (!devNet.isBindMyslef() && !devNet.isShareUser()) {
                toastLong(R.string.devnet_msg_noright);
                return;
            }
            Intent intent = null;
            if (v.getId() == R.id.btn_camera_remote_check) {
                intent = new Intent(baseActivity, NetdevPreviewRtmpActivity.class);
            } else if (v.getId() == R.id.btn_camera_remote_simmgr) {
                intent = new Intent(baseActivity, NetdevSimmgrActivity.class);
            } else if (v.getId() == R.id.btn_camera_cloud_album) {
                intent = new Intent(baseActivity, CloudAlbumActivity.class);
            } else if (v.getId() == R.id.btn_camera_cloud_track) {
                intent = new Intent(baseActivity, NetdevTrackListActivity.class);
            } else if (v.getId() == R.id.btn_camera_cloud_more) {
                new BottomNetdevMoreDialog(baseActivity, devNet).showDialog();
            }
            if (intent != null) {
                IntentExtras.put(intent, devNet);
                baseActivity.startActivity(intent);
            }
            return;
        }

        // Binding is offered only if the device was last accessed within 10 * 60 * 1000 = 600000
        // ms of server time, in either direction. For example, an access 15 minutes before server
        // time gives 900000 ms and shows the not-bound hint instead.
        if (Math.abs(serverTime - device.lastAccessDate) > 10 * 60 * 1000) {
            ActionDialog dialog = DialogFactory.createOneButtonDialog(baseActivity, getString(R.string.devnet_msg_nobind), "dlg_hint_nobind");
            dialog.setCancelText(getString(R.string.comm_btn_confirm));
            dialog.show(baseActivity);
            return;
        }

        final ActionDialog dialog = DialogFactory.createTwoButtonDialog(getContext(), getString(R.string.devnet_bind_confirm), "dlg_confirm_bind_account");
        dialog.setConfirmText(baseActivity.getString(R.string.comm_btn_confirm));
        dialog.setOnConfirmListener(view -> {
            dialog.dismiss();
            // Binding runs on a named background task. Success toasts and then pushes the
            // certificate to the device; failure shows a network error toast.
            new NamedTask("bindDevice") {
                @Override
                public void vrun() {
                    if (netdevService.clouddevNao.doBindDevice(device)) {
                        toastLong(R.string.comm_bind_success);
                        doSyncCertinfoToDevice();
                    } else {
                        toastLong(R.string.comm_network_err);
                    }
                }

            }.start();
        });
        dialog.show();
    }

    private void doSyncCertinfoToDevice() {
        // The certificate is sent only if the device is connected and a command sender exists.
        // Otherwise isCertSynced stays false and the user is told to sync later. The tab is
        // refreshed in both cases.
        new AsyncTask() {
            public boolean isCertSynced;

            @Override
            public Object doInBackground(Object o) {
                if (device.isConnected() && cameraService.cmdSender != null) {
                    isCertSynced = cameraService.cmdSender.setDevCertinfo(device).isSuccess();
                }
                return null;
            }

            @Override
            public void onPostExecute(Object o) {
                if (!isCertSynced) {
                    ActionDialog dialog = DialogFactory.createOneButtonDialog(baseActivity, getString(R.string.devnet_msg_certinfo_need_sync), "dlg_hint_nobind");
                    dialog.setCancelText(getString(R.string.comm_btn_confirm));

                    dialog.show(baseActivity);
                }
                updateView();
            }
        }.execute();
    }

    /**
     * Each time the tab appears, the cloud status of the current device is re-checked and the
     * use-type-5 search is refreshed, as in onResume.
     */
    @Override
    public void onTabFragmentAppear() {
        if (device != null) {
            if (netdevService != null) {
                netdevService.checkStatus(device.devUuid, false);
            }
        }
        if (this.btSearchViewModel != null) {
            this.btSearchViewModel.refreshDevice(SocUtils.findUseType5Device());
        }
    }

    @Override
    public View onBindView(LayoutInflater inflater, ViewGroup viewGroup) {
        return inflater.inflate(R.layout.camera_tab_fragment_layout, viewGroup, false);
    }

    /**
     * Expects a Pair2 holding a BleDevice and its new name. A wrong payload type throws a
     * ClassCastException, which is caught and logged. A non-empty name is saved and shown, cut at
     * 22 like updateView.
     */
    private final Observer<Object> refRenameObserver = (o -> {
        try {
            final BleDevice bleDevice = (BleDevice) ((Pair2) o).first();
            if (bleDevice != null) {
                String newName = (String) ((Pair2) o).second();
                if (!StringUtils.isEmpty(newName)) {
                    cameraService.deviceBleUpdateName(bleDevice, newName);
                    tvCameraName.setText(BinaryReader.truncate(newName, 22));
                }
            }
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }
    });
    /**
     * On connect, the BLE device is mapped to a Device, marked connected and the tab refreshed. On
     * disconnect, only the current device is marked, matched by bssid against the BLE MAC.
     * Payloads of other types are ignored.
     */
    private final Observer<Object> refStateObserver = o -> {
        if (o instanceof BleDeviceConnectState) {
            BleDeviceConnectState deviceConnectState = ((BleDeviceConnectState) o);
            BleDevice bleDevice = deviceConnectState.bleDevice;
            Logger.info(TAG, "on state = " + o + ",dev:" + bleDevice.getName() + ",isconnected:" + deviceConnectState.isConnected);
            if (deviceConnectState.isConnected) {
                this.device = cameraService.deviceBleDiscover(bleDevice);
                if (this.device != null) {
                    this.device.status.isConnected = (true);
                    this.updateView();
                }
            } else {
                if ((this.device != null) && this.device.getBssid().equals(bleDevice.getMac())) {
                    this.device.status.isConnected = (false);
                    this.updateView();
                }
            }
        }
    };
}
