/*
 * Runs runtime permission requests through XXPermissions behind an explanatory dialog. Each
 * request method first checks its PermissionGroup, and if every permission is held it calls
 * onGranted at once. Otherwise it shows a two-button rationale dialog; confirm dismisses it and
 * calls requestPermissionGroup, and cancel, where a listener is set, reports onCancel. When the
 * system reports a denial with its flag set, a second dialog offers the settings page for the
 * denied permissions. Each dialog is shown with the context cast to BaseActivity, so callers must
 * pass such an activity.
 */
package app.util;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.view.View;

import androidx.annotation.NonNull;

import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.base.R;
import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.base.ui.customview.ActionDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import callback.Action;

import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.OnPermissionCallback;

import util.Logger;

public class PermissionUtils {

    /**
     * Pairs a list of manifest permissions with a string resource that names them in the
     * denied-permission message; an id of 0 gives no label and an empty name there.
     */
    public static class PermissionGroup {
        public int labelResId;
        public List<String> permissions;

        public PermissionGroup(int labelResId, List<String> permissions) {
            this.labelResId = labelResId;
            this.permissions = permissions;
        }
    }

    /**
     * Holds both media-read permissions and the older write permission. The storage request checks
     * all three, while hasStoragePermission checks only the set that fits the running API level.
     */
    public static PermissionGroup Storage = new PermissionGroup(R.string.menu_sd_list, Arrays.asList(
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    ));

    /**
     * Coarse and fine location are requested together; the location flow and the GPS flow both use
     * this group.
     */
    public static PermissionGroup Location = new PermissionGroup(0, Arrays.asList(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    ));

    public static PermissionGroup Notification = new PermissionGroup(0, Collections.singletonList(Manifest.permission.POST_NOTIFICATIONS));


    public static PermissionGroup Bluetooth = new PermissionGroup(0, Arrays.asList(
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_ADVERTISE,
            Manifest.permission.BLUETOOTH_CONNECT
    ));

    public static PermissionGroup Camera = new PermissionGroup(0, Collections.singletonList(Manifest.permission.CAMERA));

    public static PermissionGroup AudioRecord = new PermissionGroup(0, Collections.singletonList(Manifest.permission.RECORD_AUDIO));

    /**
     * onGranted must be non-null when permission is already held, because that path calls it
     * without a check. A grant through the dialog refreshes the global storage path before
     * onGranted runs, while the already-granted path skips that refresh.
     */
    public static void requestStoragePermission(Context context, final Action onGranted, final Action onCancel) {
        if (hasPermissions(context, Storage.permissions.toArray(new String[0]))) {
            onGranted.invoke();
            return;
        }
        ActionDialog dialog = DialogFactory.createTwoButtonDialog(context, context.getString(R.string.permission_storage_hit), "Local_Service_Dlg");
        dialog.setCancelText(context.getString(R.string.comm_btn_cancel));
        dialog.setConfirmText(context.getString(R.string.comm_btn_confirm));
        dialog.setOnConfirmListener((v) -> onStorageDialogConfirm(dialog, context, onGranted, onCancel, v));
        dialog.setOnCancelListener((v) -> onStorageDialogCancel(dialog, onCancel, v));
        dialog.show((BaseActivity) context);
    }

    /**
     * Follows the same flow as storage but without the path refresh. onCancel runs both on the
     * dialog's cancel button and on any system denial, because the confirm handler passes it as
     * the denial callback.
     */
    public static void requestCameraPermission(Context context, final Action onGranted, final Action onCancel) {
        if (hasPermissions(context, Camera.permissions.toArray(new String[0]))) {
            onGranted.invoke();
            return;
        }
        ActionDialog dialog = DialogFactory.createTwoButtonDialog(context, context.getString(R.string.permission_fine_camera_hit), "Camera_Permission_Dlg");
        dialog.setCancelText(context.getString(R.string.comm_btn_cancel));
        dialog.setConfirmText(context.getString(R.string.comm_btn_confirm));
        dialog.setOnConfirmListener((v) -> onCameraDialogConfirm(dialog, context, onGranted, onCancel, v));
        dialog.setOnCancelListener((v) -> onCameraDialogCancel(dialog, onCancel, v));
        dialog.show((BaseActivity) context);
    }

    public static void requestAudioPermission(Context context, final Action onGranted, final Action onCancel) {
        if (hasPermissions(context, AudioRecord.permissions.toArray(new String[0]))) {
            onGranted.invoke();
            return;
        }
        ActionDialog dialog = DialogFactory.createTwoButtonDialog(context, "用于录制语音功能，需要获取您手机的录音权限。", "Audio_Permission_Dlg");
        dialog.setCancelText(context.getString(R.string.comm_btn_cancel));
        dialog.setConfirmText(context.getString(R.string.comm_btn_confirm));
        dialog.setOnConfirmListener((v) -> onAudioDialogConfirm(dialog, context, onGranted, onCancel, v));
        dialog.setOnCancelListener((v) -> onAudioDialogCancel(dialog, onCancel, v));
        dialog.show((BaseActivity) context);
    }

    /**
     * No cancel callback is taken: no cancel listener is set, and the request passes null for both
     * denial callbacks, so the caller hears only of a grant.
     */
    public static void requestLocationPermission(Context context, final Action onGranted) {
        if (hasPermissions(context, Location.permissions.toArray(new String[0]))) {
            onGranted.invoke();
            return;
        }
        ActionDialog dialog = DialogFactory.createTwoButtonDialog(context, context.getString(R.string.permission_fine_location_hit), "Local_Service_Dlg");
        dialog.setCancelText(context.getString(R.string.comm_btn_cancel));
        dialog.setConfirmText(context.getString(R.string.comm_btn_confirm));
        dialog.setOnConfirmListener((v) -> onLocationDialogConfirm(dialog, context, onGranted, v));
        dialog.show((BaseActivity) context);
    }

    /**
     * Differs from requestLocationPermission only in the rationale text; it requests the same
     * Location group.
     */
    public static void requestGpsLocationPermission(Context context, final Action onGranted) {
        if (hasPermissions(context, Location.permissions.toArray(new String[0]))) {
            onGranted.invoke();
            return;
        }
        ActionDialog dialog = DialogFactory.createTwoButtonDialog(context, context.getString(R.string.tips_permission_from_gps_record), "Local_Service_Dlg");
        dialog.setCancelText(context.getString(R.string.comm_btn_cancel));
        dialog.setConfirmText(context.getString(R.string.comm_btn_confirm));
        dialog.setOnConfirmListener((v) -> onGpsDialogConfirm(dialog, context, onGranted, v));
        dialog.show((BaseActivity) context);
    }

    /**
     * Requests the three Bluetooth runtime permissions as one group; the caller hears nothing on
     * refusal.
     */
    public static void requestBluetoothPermission(Context context, final Action onGranted) {
        if (hasPermissions(context, Bluetooth.permissions.toArray(new String[0]))) {
            onGranted.invoke();
            return;
        }
        ActionDialog dialog = DialogFactory.createTwoButtonDialog(context, context.getString(R.string.permission_fine_bluetooth_hit), "Local_Service_Dlg");
        dialog.setCancelText(context.getString(R.string.comm_btn_cancel));
        dialog.setConfirmText(context.getString(R.string.comm_btn_confirm));
        dialog.setOnConfirmListener((v) -> onBluetoothDialogConfirm(dialog, context, onGranted, v));
        dialog.show((BaseActivity) context);
    }

    /**
     * Takes no callback, and does nothing if the permission is already held. Confirm starts the
     * normal in-app request with showDenied set, so only a denial with the flag set goes on to the
     * settings prompt.
     */
    public static void requestNotificationPermission(Context context) {
        if (hasPermissions(context, Notification.permissions.toArray(new String[0]))) {
            return;
        }
        ActionDialog dialog = DialogFactory.createTwoButtonDialog(context, context.getString(R.string.msgmgr_msg_notify_permission), "PermissionDialog");
        dialog.setCancelText(context.getString(R.string.comm_btn_iknown));
        dialog.setConfirmText(context.getString(R.string.comm_btn_goto_setting));
        dialog.setOnConfirmListener((v) -> onNotificationDialogConfirm(dialog, context, v));
        dialog.show((BaseActivity) context);
    }

    /**
     * Each confirm handler dismisses the rationale first, so it is gone before the system prompt
     * appears, and then starts the group request with showDenied true.
     */
    public static void onAudioDialogConfirm(ActionDialog dialog, Context context, Action onGranted, Action onCancel, View v) {
        dialog.dismiss();
        requestPermissionGroup(context, AudioRecord, true, onGranted, null, onCancel);
    }

    /**
     * Cancel handlers accept a null onCancel, unlike the already-granted path, which needs a
     * non-null onGranted.
     */
    public static void onAudioDialogCancel(ActionDialog dialog, Action onCancel, View v) {
        dialog.dismiss();
        if (onCancel != null) {
            onCancel.invoke();
        }
    }

    public static void onCameraDialogConfirm(ActionDialog dialog, Context context, Action onGranted, Action onCancel, View v) {
        dialog.dismiss();
        requestPermissionGroup(context, Camera, true, onGranted, null, onCancel);
    }

    public static void onCameraDialogCancel(ActionDialog dialog, Action onCancel, View v) {
        dialog.dismiss();
        if (onCancel != null) {
            onCancel.invoke();
        }
    }

    /**
     * onGranted is wrapped so that the storage path refresh runs whenever the grant callback
     * fires; the wrapper is never null, even when the caller's onGranted is.
     */
    public static void onStorageDialogConfirm(ActionDialog dialog, Context context, Action onGranted, Action onCancel, View v) {
        dialog.dismiss();
        requestPermissionGroup(context, Storage, true, () -> onStoragePathGranted(context, onGranted), null, onCancel);
    }

    public static void onStorageDialogCancel(ActionDialog dialog, Action onCancel, View v) {
        dialog.dismiss();
        if (onCancel != null) {
            onCancel.invoke();
        }
    }

    /**
     * Refreshes StorageMgr's global path before the caller's action, so that action runs after the
     * path update; a null onGranted is skipped.
     */
    public static void onStoragePathGranted(Context context, Action onGranted) {
        Logger.info("PermissionUtils", "gain storage permission, update global path");
        StorageMgr.reInitGlobalPath(context);
        if (onGranted != null) {
            onGranted.invoke();
        }
    }

    public static void onLocationDialogConfirm(ActionDialog dialog, Context context, Action onGranted, View v) {
        dialog.dismiss();
        requestPermissionGroup(context, Location, true, onGranted, null, null);
    }

    public static void onGpsDialogConfirm(ActionDialog dialog, Context context, Action onGranted, View v) {
        dialog.dismiss();
        requestPermissionGroup(context, Location, true, onGranted, null, null);
    }

    public static void onBluetoothDialogConfirm(ActionDialog dialog, Context context, Action onGranted, View v) {
        dialog.dismiss();
        requestPermissionGroup(context, Bluetooth, true, onGranted, null, null);
    }

    /**
     * Passes no callbacks, so the only possible follow-up is the denied-permission settings
     * dialog.
     */
    public static void onNotificationDialogConfirm(ActionDialog dialog, Context context, View v) {
        dialog.dismiss();
        requestPermissionGroup(context, Notification, true, null, null, null);
    }

    /**
     * 申请权限
     *
     * @param context        Context
     * @param group          PermissionGroup
     * @param showDenied     是否弹窗展示权限被拒绝信息
     * @param onGranted      权限完全申请成功
     * @param onDenied       权限未全部申请成功
     * @param onFinished     权限被拒绝回调
     */
    public static void requestPermissionGroup(Context context, PermissionGroup group, boolean showDenied, Action onGranted, Action onDenied, Action onFinished) {
        // requestContent is the name used in the denied message. Only a group with a positive
        // label id supplies text: Storage gives its menu label, while Location, Camera and the
        // others give an empty name.
        String requestContent = group.labelResId <= 0 ? "" : context.getString(group.labelResId);
        XXPermissions.with(context).permission(group.permissions).request(new OnPermissionCallback() {
            @Override
            public void onGranted(@NonNull List<String> permissions, boolean quick) {
                // The boolean chooses between the two success callbacks: true runs onGranted and
                // false runs onDenied. Every caller in this class passes null for onDenied, so a
                // false flag leads to no callback.
                if (quick) {
                    if (onGranted != null) {
                        onGranted.invoke();
                    }
                } else {
                    if (onDenied != null) {
                        onDenied.invoke();
                    }
                }
            }

            @Override
            public void onDenied(@NonNull List<String> deniedPermissions, boolean all) {
                // onFinished runs on every denial, before the flag check, so cancel-style
                // callbacks fire even when no settings dialog follows.
                if (onFinished != null) {
                    onFinished.invoke();
                }
                // The settings dialog opens only when the denial flag is set and showDenied is
                // true.
                if (!all) {
                    return;
                }
                if (showDenied) {
                    showDeniedPermissionDialog(context, requestContent, deniedPermissions);
                }
            }
        });
    }

    /**
     * The group name is formatted into the message. Confirm opens XXPermissions' settings page for
     * exactly the permissions in deniedResult; cancel has no listener set here.
     */
    public static void showDeniedPermissionDialog(Context context, String requestContent, List<String> deniedResult) {
        ActionDialog dialog = DialogFactory.createTwoButtonDialog(context, String.format(context.getString(R.string.tips_denied_permission_go_to_setting), requestContent), "request_permission_dlg");
        dialog.setCancelText(context.getString(R.string.comm_btn_cancel));
        dialog.setConfirmText(context.getString(R.string.comm_btn_goto_setting));
        dialog.setConfirmTextColor(R.color.color_front_warn);
        dialog.setOnConfirmListener((v) -> onDeniedDialogConfirm(dialog, context, deniedResult, v));
        dialog.show((BaseActivity) context);
    }

    /**
     * Passes the whole array to XXPermissions.isGranted, so one call covers a group.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        return XXPermissions.isGranted(context, permissions);
    }

    public static boolean hasStoragePermission(Context context) {
        // API 33 introduced the media-read permissions, so newer systems check those two and older
        // ones check the write permission.
        if (Build.VERSION.SDK_INT >= 33) {
            return hasPermissions(context, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        } else {
            return hasPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * Sends the user to the settings page instead of showing the system prompt again.
     */
    public static void onDeniedDialogConfirm(ActionDialog dialog, Context context, List<String> deniedResult, View v) {
        dialog.dismiss();
        XXPermissions.startPermissionActivity(context, deniedResult);
    }
}
