/*
 * Walks the user through adding a camera in two steps within one activity, tracked by guideStep.
 * Step one shows a picture and some text. Step two asks the user to join the camera's Wi-Fi and,
 * on builds that allow it, starts a Bluetooth search through BtSearchConnectCameraViewModel. The
 * flags set in initViews decide which extras appear, so initViews must run before
 * initListenersAndObservers, which wires the shared click listener and the observers. The activity
 * finishes with RESULT_OK after opening the system Wi-Fi settings, with the camera's Wi-Fi details
 * when the view model reports them, or with RESULT_CANCELED when the user closes it.
 */
package com.dalterex.app.ui.activity;

import app.oem.OemUtils;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalterex.app.R;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.model.VWifiInfo;
import com.dalterex.app.core.modules.base.service.PhoneService;
import com.dalterex.app.device.widget.BtSearchConnectCameraDialog;
import com.dalterex.app.ui.activity.fragment.CameraTabFragment;
import com.dalterex.base.ui.activity.AbsActionbarActivity;
import com.dalterex.web.ui.WebActivity;
import com.xiaojinzi.component.anno.RouterAnno;

import app.viewmodel.ViewModelHelper;

import app.util.PermissionUtils;

import app.util.SysViewUtil;
import app.timer.StringUtils;

import java.util.List;
import java.util.Map;

import app.timer.BinaryReader;
import app.timer.CollectionUtils;
import app.timer.LocationConverter;

import app.launcher.BluetoothHelper;

import toast.ToastUtils;

import scanner.WifiScanner;

import util.Logger;
import common.ViewUtils;

import search.BtSearchConnectCameraViewModel;

@RouterAnno(host = "app", path = "device_guide")
public class CameraGuideActivity extends AbsActionbarActivity {
    public ImageView btnCloseDialog;
    public ImageView ivBack;
    public ImageView ivGuide;
    public TextView ivHintTitle;
    public TextView ivHintDesc;
    public TextView btnAddCamera;
    public TextView ivHintPwd;
    public TextView btnAddHelp;
    public TextView btnConCamera;
    public ImageView ivBtnScanCamera;
    public ViewGroup clConnectModelContainer;

    /**
     * Current step: 0 for the first screen, 1 for the Wi-Fi screen. The next button increments it
     * and the back arrow decrements it.
     */
    public int guideStep;
    /**
     * Step-one picture and description, chosen in initViews from the device type and kept so the
     * back arrow can restore step one.
     */
    public int guideImageRes;
    public int guideDescRes;
    /**
     * When true, initListenersAndObservers clicks the next button at start so the guide opens on
     * step two, and the back arrow stays hidden there.
     */
    public boolean autoAddCamera = false;
    public boolean showHelp = false;
    public boolean showWifiButton = false;
    /**
     * Passed to updateGuideVisibility whenever step one is shown. Left false, the next button is
     * visible and the connect-mode container is hidden.
     */
    public boolean guideHidden = false;
    public boolean supportsBluetoothScan = false;

    public BluetoothHelper bluetoothHelper;
    public BtSearchConnectCameraViewModel viewModel;
    public BtSearchConnectCameraDialog searchDialog;

    /**
     * One listener serves every button and branches on the clicked view's id. onBackPressed also
     * calls it with ivBack to reuse the step-back branch.
     */
    public final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == btnCloseDialog.getId()) {
                finishWithResult(false);
            } else if (v.getId() == ivBack.getId()) {
                // Going back from step two restores every step-one view, including the saved
                // picture and description, because the forward branch overwrote them.
                guideStep--;
                ivBack.setVisibility(View.GONE);
                ivGuide.setBackgroundResource(guideImageRes);
                ivHintTitle.setText(R.string.dlg_add_camera_title1);
                ivHintDesc.setText(guideDescRes);
                ivHintPwd.setVisibility(View.INVISIBLE);
                btnAddCamera.setText(R.string.comm_btn_next_step);
                btnAddHelp.setVisibility(View.GONE);
                updateGuideVisibility(guideHidden);
            } else if (v.getId() == btnAddCamera.getId() || v.getId() == btnConCamera.getId()) {
                // On step two, the next button or btnConCamera flags the camera tab to look for
                // the device, opens the system Wi-Fi settings and finishes with RESULT_OK.
                if (guideStep == 1) {
                    CameraTabFragment.isGotoDiscover = true;
                    SysViewUtil.openWifiSettings(CameraGuideActivity.this);
                    finishWithResult(true);
                    Logger.info(TAG, "CameraTabFragment.isGotoDiscover set to true.");
                } else {
                    // On step one the press moves to step two. Passing false forces the next
                    // button visible even if step one had hidden it.
                    guideStep++;

                    updateGuideVisibility(false);

                    // The back arrow is offered only when step one was actually shown, not when
                    // autoAddCamera skipped it.
                    ViewUtils.setVisible(!autoAddCamera, ivBack);

                    //切换顶部图片
                    ivGuide.setBackgroundResource(R.drawable.guide_add_camera_img2);
                    //顶部标题
                    ivHintTitle.setText(R.string.dlg_add_camera_title2);
                    //中间描述
                    ivHintDesc.setText(R.string.dlg_add_camera_desc2);
                    //密码提示
                    if (showWifiButton) {
                        ivHintPwd.setVisibility(View.VISIBLE);
                    }
                    //底部连接Wi-Fi按钮
                    btnAddCamera.setText(R.string.comm_btn_goto_wifi);
                    //帮助按钮
                    if (showHelp) {
                        btnAddHelp.setVisibility(View.VISIBLE);
                    }

                    //开始连接蓝牙
                    if (supportsBluetoothScan) {
                        // The search runs from the callback given to the permission request.
                        // startBleSearch then either searches at once or first asks the system to
                        // turn Bluetooth on.
                        PermissionUtils.requestBluetoothPermission(
                                CameraGuideActivity.this, () -> startBleSearch());
                    }
                }
            } else if (v.getId() == btnAddHelp.getId()) {
                // Opens the help page in WebActivity, with the title and URL strings passed as the
                // extras "title" and "web_url".
                LocationConverter.init();
                Intent intent = new Intent(getBaseContext(), WebActivity.class);
                intent.putExtra("title", getString(R.string.lable_me_help));
                intent.putExtra("web_url", getString(R.string.link_help));
                startActivity(intent);
            } else if (v.getId() == ivBtnScanCamera.getId()) {
                // QR scanning needs the phone module and phone Wi-Fi turned on. If the module is
                // missing the click does nothing; if Wi-Fi is off a toast is shown.
                PhoneService phoneService = DalterexSDK.getModule(PhoneService.class);
                if (phoneService == null) {
                    return;
                }
                if (!phoneService.netMgr.isOpenWifi()) {
                    ToastUtils.show(R.string.label_open_phone_wifi);
                    return;
                }
                WifiScanner.scan(CameraGuideActivity.this, "", barCode -> onScanResult(barCode));
            }
        }

        // Handles the result of the system enable-Bluetooth request. Only RESULT_OK starts the
        // search; otherwise step two continues without one.
        private void onBluetoothEnableResult(Integer num, Intent data) {
            if (num.intValue() == Activity.RESULT_OK) {
                viewModel.updateBrandTag();
                viewModel.searchBle();
            }
        }

        // When the view model reports Bluetooth ready, it runs the same brand-tag update and
        // search directly.
        private void startBleSearch() {
            if (viewModel.isBluetoothReady()) {
                viewModel.updateBrandTag();
                viewModel.searchBle();
            } else {
                bluetoothHelper.launch(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE),
                        (resultCode, data) -> onBluetoothEnableResult(resultCode, data));
            }
        }

        // Takes the network name from key S and the password from key P of the parsed code and
        // ignores the scan if either is empty. The resulting Wi-Fi info finishes the activity only
        // where the Bluetooth observers were registered.
        private void onScanResult(String barCode) {
            Logger.info(TAG, "扫描结果：" + barCode);
            Map<String, String> map = BinaryReader.parseQueryParams(barCode);
            String ssid = map.get("S");
            String pwd = map.get("P");
            if (StringUtils.isEmpty(ssid) || StringUtils.isEmpty(pwd)) {
                return;
            }
            VWifiInfo wifiInfo = new VWifiInfo(ssid, pwd, 2);
            viewModel.connectWifi2(wifiInfo);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_camera_guide_layout);
        setStatusBarStyle(0, !StringUtils.isEmpty(
                getString(R.string.status_bar_black)));
        // initViews sets the flags that initListenersAndObservers reads, so this order is
        // required.
        initViews();
        initListenersAndObservers();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (searchDialog != null && searchDialog.isVisible()) {
            searchDialog.dismiss();
            searchDialog = null;
        }
    }

    @Override
    public void onBackPressed() {
        // While the back arrow is visible, the system back key returns to step one instead of
        // closing the activity.
        if (ivBack.getVisibility() == View.VISIBLE) {
            clickListener.onClick(ivBack);
        } else {
            super.onBackPressed();
        }
    }

    public void initViews() {
        btnCloseDialog = findViewById(R.id.btn_close_dialog);
        ivBack = findViewById(R.id.iv_back);
        ivGuide = findViewById(R.id.iv_guide);
        ivHintTitle = findViewById(R.id.iv_hint_title);
        ivHintDesc = findViewById(R.id.iv_hint_desc);
        btnAddCamera = findViewById(R.id.btn_add_camera);
        ivHintPwd = findViewById(R.id.iv_hint_pwd);
        btnAddHelp = findViewById(R.id.btn_add_help);
        btnAddHelp.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        btnAddHelp.setVisibility(View.GONE);
        btnConCamera = findViewById(R.id.btn_con_camera);
        ivBtnScanCamera = findViewById(R.id.iv_btn_scan_camera);
        clConnectModelContainer = findViewById(R.id.cl_connect_model_container);

        // These flags are read once here, and both the click listener and
        // initListenersAndObservers rely on them.
        supportsBluetoothScan = OemUtils.isBleConnectEnabled();

        showWifiButton = OemUtils.isAppModeIn(AppMode.peztio,
                AppMode.navycrest,
                AppMode.geqimo,
                AppMode.veecar,
                AppMode.redtiger,
                AppMode.wolfbox,
                AppMode.Viidure);
        // 直接跳到第二步
        autoAddCamera = OemUtils.isAppModeIn(AppMode.spedal,
                AppMode.gekogear,
                AppMode.honda,
                AppMode.hfkeyr);

        // Help is offered on step two only when the link_help string is non-empty.
        showHelp = StringUtils.isNotEmpty(getString(R.string.link_help));

        // Device type 0 gets the default step-one picture and text; any other value gets the
        // action-camera variants.
        guideImageRes = DalterexSDK.appMode.deviceType == 0 ?
                R.drawable.guide_add_camera_img1 : R.drawable.guide_add_camera_img1_actioncam;
        ivGuide.setBackgroundResource(guideImageRes);

        guideDescRes = DalterexSDK.appMode.deviceType == 0 ?
                R.string.dlg_add_camera_desc1 : R.string.dlg_add_camera_desc1_actioncam;
        ivHintDesc.setText(guideDescRes);

        updateGuideVisibility(guideHidden);
    }

    public void initListenersAndObservers() {
        // The helper and view model are created before the automatic click below, because that
        // click can reach startBleSearch, which uses both.
        bluetoothHelper = new BluetoothHelper(this);
        viewModel = ViewModelHelper.get(this, BtSearchConnectCameraViewModel.class);
        btnCloseDialog.setOnClickListener(clickListener);
        ivBack.setOnClickListener(clickListener);
        btnAddCamera.setOnClickListener(clickListener);
        btnAddHelp.setOnClickListener(clickListener);
        btnConCamera.setOnClickListener(clickListener);
        ivBtnScanCamera.setOnClickListener(clickListener);

        if (autoAddCamera) {
            //直接触发连接模式
            triggerAddCamera();
        }

        // The loading, device-list and Wi-Fi-result observers exist only on Bluetooth-capable
        // builds.
        if (supportsBluetoothScan) {
            viewModel.getLoadingData().observe(this, isLoading -> onLoadingChanged(isLoading));
            viewModel.getBleDevicesLiveData().observe(this, bleDevices -> showSearchDialog(bleDevices));
            viewModel.getWifiInfoLiveData().observe(this, wifiInfo -> finishWithWifiInfo(wifiInfo));
        }
    }

    /**
     * Shows exactly one of the two: the next button or the connect-mode container.
     */
    public final void updateGuideVisibility(boolean guideHidden) {
        ViewUtils.setVisible(!guideHidden, btnAddCamera);
        ViewUtils.setVisible(guideHidden, clConnectModelContainer);
    }

    private void triggerAddCamera() {
        // Reuses the click listener: with guideStep 0 it moves to step two, and with guideStep 1
        // it opens Wi-Fi settings and finishes.
        btnAddCamera.performClick();
    }

    public final void finishWithResult(boolean hasCamera) {
        final Intent resultIntent = new Intent();
        setResult(hasCamera ? RESULT_OK : RESULT_CANCELED, resultIntent);
        finish();
    }

    private void onLoadingChanged(Boolean isLoading) {
        if (isLoading) {
            showLoading(60);
        } else {
            hideLoading();
        }
    }

    private void showSearchDialog(List bleDevices) {
        // A dialog opens only when the status value is 1 and the device list is non-empty. Any
        // visible earlier dialog is dismissed first so only one shows, and its retry action
        // repeats the next-button click.
        final Integer statusCode = viewModel.getStatusLiveData().getValue();
        if (statusCode != null && statusCode == 1) {
            if (!CollectionUtils.isEmpty(bleDevices)) {
                if (searchDialog != null && searchDialog.isVisible()) {
                    searchDialog.dismiss();
                }
                searchDialog = new BtSearchConnectCameraDialog(this, viewModel);
                searchDialog.setCancelOutside(false);
                searchDialog.setRetryAction(() -> triggerAddCamera());
                searchDialog.show();
            }
        }
    }

    private void finishWithWifiInfo(VWifiInfo wifiInfo) {
        final Intent resultIntent = new Intent();
        // The caller receives the camera's Wi-Fi details under "device_wifi_info" together with
        // RESULT_OK.
        resultIntent.putExtra("device_wifi_info", wifiInfo);
        setResult(RESULT_OK, resultIntent);
        finish();
    }
}
