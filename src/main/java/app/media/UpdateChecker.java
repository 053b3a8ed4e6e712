/*
 * Checks for new app and device firmware versions through UpdateService and sends the result to
 * VersionInstaller, DeviceUpdateDialog or a message. Every public check method funnels into
 * checkUpdate. Without a loading dialog, checkUpdate reads versions already held by updateService
 * on the calling thread. With one, it runs updateService.checkVersion on an AsyncTask and decides
 * in onPostExecute. An app version is checked before firmware and, when installed, ends the flow.
 * Devices are filtered by isUpdateAllowed, and versions by filterVersionsByModel, which keeps only
 * versions matching the connected device whose files exist locally.
 */
package app.media;

import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.update.model.Version;
import com.dalterex.app.core.modules.update.service.UpdateService;
import com.dalterex.base.R;
import com.dalterex.base.ui.activity.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.dialog.DialogHelper;
import dialog.LoadingDialog;

import app.timer.CollectionUtils;
import app.timer.StringUtils;

import org.greenrobot.eventbus.EventBus;

import util.Logger;
import util.ThreadUtils;

import toast.ToastUtils;

import task.AsyncTask;

/**
 * 固件更新管理器
 * 封装检查更新和显示更新UI的逻辑
 */
public class UpdateChecker {
    /**
     * checkUpdate compares checkType only with CHECK_TYPE_ALL and CHECK_TYPE_ONLY_APP.
     * CHECK_TYPE_ONLY_DEVICE works by failing both app conditions.
     */
    public static final int CHECK_TYPE_ALL = 0;
    public static final int CHECK_TYPE_ONLY_APP = 1;
    public static final int CHECK_TYPE_ONLY_DEVICE = 2;

    public static boolean isForUpdateConnentDevWifi = false;
    public static boolean isCancelByManual = false;

    public final BaseActivity activity;
    public final UpdateService updateService;
    public final CameraService cameraService;
    public final DeviceUpdateDialog updateDialog;
    public final VersionInstaller versionInstaller;

    public UpdateChecker(BaseActivity activity) {
        this.activity = activity;
        this.updateService = DalterexSDK.getModule(UpdateService.class);
        this.cameraService = DalterexSDK.getModule(CameraService.class);
        this.versionInstaller = new VersionInstaller(activity);
        this.updateDialog = new DeviceUpdateDialog(activity, updateService);
    }

    /**
     * 检查全部更新（APP + 设备固件）
     *
     * @param showLoading 是否显示加载对话框
     * @param isForce     是否强制升级
     * @param device      当前连接的设备
     */
    public void checkAllUpdates(boolean showLoading, boolean isForce, Device device) {
        checkUpdate(CHECK_TYPE_ALL, showLoading, isForce, device);
    }

    /**
     * 检查全部更新（APP + 设备固件），不指定设备
     *
     * @param showLoading 是否显示加载对话框
     * @param isForce     是否强制升级
     */
    public void checkAllUpdates(boolean showLoading, boolean isForce) {
        checkUpdate(CHECK_TYPE_ALL, showLoading, isForce, null);
    }

    /**
     * 检查特定类型的更新
     *
     * @param checkType   检查类型（全部 / 仅 APP / 仅设备）
     * @param showLoading 是否显示加载对话框
     */
    public void checkUpdateOfType(int checkType, boolean showLoading) {
        // Always passes isForce true and no specific device.
        checkUpdate(checkType, showLoading, true, null);
    }

    /**
     * 静默检查 - 判断是否有新版本但不显示UI
     *
     * @param device 要检查的设备
     * @return 是否有新版本可用
     */
    public boolean hasUpdateForDevice(Device device) {
        // Returns false for null as well as for an empty list, because getNewVersionsForDevice
        // uses null to mean none.
        List<Version> versions = getNewVersionsForDevice(device);
        return !CollectionUtils.isEmpty(versions);
    }

    /**
     * 获取指定设备的新版本列表
     *
     * @param device 目标设备
     * @return 新版本列表，可能为 null
     */
    public List<Version> getNewVersionsForDevice(Device device) {
        // Wraps the single device in a list because getNewDevVersion takes a list. A null device
        // is still added as an element.
        List<Device> devices = new ArrayList<>();
        devices.add(device);

        List<Version> versionList = updateService.getNewDevVersion(devices);
        // No versions returns null rather than an empty list. A non-null result can still be empty
        // after filtering.
        if (versionList == null || versionList.isEmpty()) {
            return null;
        }
        // 过滤版本列表，确保匹配当前连接的设备
        return filterVersionsByModel(versionList);
    }

    /**
     * 判断设备是否允许更新
     */
    public static boolean isUpdateAllowed(Device device) {
        // Use type 5 is gated by the device's own isAlwaysAllowUpdateEDogDataVersion flag. Every
        // other type is allowed.
        if (device.getUseType() == 5) {
            return device.isAlwaysAllowUpdateEDogDataVersion();
        } else {
            return true;
        }
    }

    /**
     * 执行更新检查
     */
    public void checkUpdate(int checkType, boolean showLoading, boolean isForce, Device device) {
        // Without a loading dialog no new check runs. The versions updateService already holds are
        // used, on the calling thread.
        if (!showLoading) {
            // 不显示加载框，直接使用缓存数据
            List<Device> deviceList = new ArrayList<>();
            // Devices are taken from the given device, else the connected one, else all stored
            // devices ordered by access date.
            if (device != null) {
                deviceList.add(device);
            } else if (cameraService.isCurDevConnected()) {
                deviceList.add(cameraService.curConnectedDevice);
            } else {
                deviceList = cameraService.devDao.getDevicesOrderByAccessDate();
            }

            deviceList = CollectionUtils.filter(deviceList, UpdateChecker::isUpdateAllowed);

            List<Version> devVersionList = updateService.getNewDevVersion(deviceList);
            Version appVersion = updateService.getNewAppVersion();

            // 检查 APP 版本
            if ((checkType == CHECK_TYPE_ALL || checkType == CHECK_TYPE_ONLY_APP)
                    && appVersion != null && (device == null || !devVersionList.isEmpty())) {
                versionInstaller.install(appVersion);
                return;
            }

            // 检查设备固件版本
            if (checkType == CHECK_TYPE_ONLY_APP || devVersionList == null || devVersionList.isEmpty()) {
                return;
            }

            List<Version> filteredList = filterVersionsByModel(devVersionList);
            if (!filteredList.isEmpty()) {
                updateDialog.showDeviceUpdates(filteredList, isForce);
            } else {
                // Versions exist, but none matched the connected device or had a local file, so
                // the network_conn_first toast is shown.
                ToastUtils.show(R.string.network_conn_first);
            }
            return;
        }

        // 显示加载对话框
        activity.loadingDialog = LoadingDialog.create(activity,
                activity.getString(R.string.update_msg_check_new_version), true);
        ((LoadingDialog) activity.loadingDialog).applyStyle();
        // The dialog is stored on the activity, so onPostExecute can skip its work when the
        // activity is destroyed or this field has been cleared. The value 10 is passed to showOn
        // as given.
        activity.loadingDialog.showOn(activity, 10);

        new AsyncTask<Object, Object>() {
            @Override
            public Object doInBackground(Object obj) {
                updateService.checkVersion(false);
                // The fixed 1100 ms pause makes the background step, and so the loading dialog,
                // last at least that long.
                ThreadUtils.sleep(1100);
                return null;
            }

            @Override
            public void onPostExecute(Object obj) {
                if (activity.isDestroyed() || activity.loadingDialog == null) {
                    return;
                }

                activity.loadingDialog.dismiss();
                // Posts an EventBus message with code 589837 and no payload after each completed
                // check, before any result branch.
                EventBus.getDefault().post(new CameraEBusMsg<>(589837, null));

                Version appVersion = updateService.getNewAppVersion();
                // Unlike the path without the dialog, an app version here is installed whatever
                // the device argument is.
                if ((checkType == CHECK_TYPE_ALL || checkType == CHECK_TYPE_ONLY_APP)
                        && appVersion != null) {
                    versionInstaller.install(appVersion);
                    return;
                }

                // ONLY_APP with no app version reports that the current version is the newest.
                if (checkType == CHECK_TYPE_ONLY_APP) {
                    DialogHelper.showMessage(activity, R.string.update_msg_current_new_version);
                    return;
                }

                // The connected device is not used as a fallback here: without an explicit device,
                // all stored devices are checked, and filterVersionsByModel then narrows the
                // result if a device is connected.
                List<Device> deviceList = new ArrayList<>();
                if (device != null) {
                    deviceList.add(device);
                } else {
                    deviceList = cameraService.devDao.getDevicesOrderByAccessDate();
                }

                List<Version> devVersionList;
                deviceList = CollectionUtils.filter(deviceList, UpdateChecker::isUpdateAllowed);
                devVersionList = updateService.getNewDevVersion(deviceList);

                // Unlike the path without the dialog, finding no firmware shows a message instead
                // of ending silently.
                if (devVersionList == null || devVersionList.isEmpty()) {
                    DialogHelper.showMessage(activity, R.string.update_msg_current_new_version);
                    return;
                }

                // 2. 检查设备固件是否有更新
                List<Version> filteredList = filterVersionsByModel(devVersionList);
                if (!filteredList.isEmpty()) {
                    Logger.warn("UpdateHandler", "2 devVersionList is not empty,show dialog.");
                    updateDialog.showDeviceUpdates(filteredList, isForce);
                } else {
                    ToastUtils.show(R.string.network_conn_first);
                }
            }
        }.execute();
    }

    /**
     * 根据当前连接的设备过滤版本列表
     */
    public final List<Version> filterVersionsByModel(List<Version> versions) {
        // Filtering applies only while a device is connected. Otherwise the list is returned
        // unchanged, including versions with no local file.
        if (cameraService.isCurDevConnected()) {
            List<Version> filteredList = new ArrayList<>();
            // A version is kept if its model equals the device, edog or radar model string built
            // for the connected device, or appears in the multiple-model list, which may be null.
            String devModel = UpdateService.makeUpdateDeviceUmodel(cameraService.curConnectedDevice);
            String edogModel = UpdateService.makeUpdateEdogUmodel(cameraService.curConnectedDevice);
            String radarModel = UpdateService.makeUpdateRadarUmodel(cameraService.curConnectedDevice);
            List<String> modelList = UpdateService.makeUpdateMultipleModel(cameraService.curConnectedDevice);

            for (Version version : versions) {
                // localPath is tested for emptiness before new File is built from it, and the file
                // must also exist on disk for the version to be kept.
                if (!StringUtils.isEmpty(version.localPath) && (version.getModel().equals(devModel)
                        || version.getModel().equals(edogModel)
                        || version.getModel().equals(radarModel)
                        || (modelList != null && modelList.contains(version.getModel())))) {
                    if (new File(version.localPath).exists()) {
                        filteredList.add(version);
                    }
                }
            }
            return filteredList;
        }
        return versions;
    }
}
