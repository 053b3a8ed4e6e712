/*
 * Wraps a bottom select dialog with two entries, fences and WeChat push. Choosing one dismisses
 * the dialog and starts the matching activity by class name, with the device attached through
 * IntentExtras.
 */
package com.dalterex.app.ui.widget.dialogs;

import android.content.Intent;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.camera.model.DeviceCloud;
import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.base.widget.dialogs.BottomSelectDialog;

import app.timer.IntentExtras;

/** More pages of a 4G device: its fences and its WeChat alarm push; the device goes along (IntentExtras). */
public class BottomNetdevMoreDialog {

    /**
     * Entry i here belongs to entry i of the items array in the constructor, so the two arrays
     * must stay in the same order. The classes are named as strings and looked up only when the
     * intent starts.
     */
    private static final String[] PAGES = {
            "com.dalterex.app.ui.activity.netdev.NetdevFenceListActivity",
            "com.dalterex.app.ui.activity.netdev.NetdevWechatPushActivity"};

    private final BottomSelectDialog dialog;

    public BottomNetdevMoreDialog(BaseActivity activity, DeviceCloud device) {
        String[] items = {activity.getString(R.string.shell_netdev_fences), activity.getString(R.string.shell_netdev_wechat_push)};
        dialog = new BottomSelectDialog(activity, (d, list, index) -> {
            d.dismiss();
            // The selected index picks the page, so index 0 opens the fence list and index 1 the
            // WeChat push page.
            Intent intent = new Intent().setClassName(activity, PAGES[index]);
            IntentExtras.put(intent, device);
            activity.startActivity(intent);
        }, -1, items);
    }

    public void showDialog() {
        dialog.showDialog();
    }
}
