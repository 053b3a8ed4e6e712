package com.dalterex.base.widget.dialogs;

import android.view.LayoutInflater;
import android.view.View;

import com.dalterex.base.R;
import com.dalterex.base.ui.activity.BaseActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import common.ResultCallback;

/**
 * Shown when the camera was not found: the callback gets the chosen option, 0 the phone's Wi-Fi
 * settings, 1 try again, 2 pick the camera's Wi-Fi. Cancel closes the sheet with no option.
 */
public class BottomConnectHelpDialog {

    private final BottomSheetDialog sheet;

    public BottomConnectHelpDialog(BaseActivity activity, ResultCallback<Object, Object> callback) {
        sheet = new BottomSheetDialog(activity);
        View content = LayoutInflater.from(activity).inflate(R.layout.dialog_bottom_connect_help, null);
        int[] options = {R.id.tv_help_wifi_settings, R.id.tv_help_retry, R.id.tv_help_pick_wifi};
        for (int i = 0; i < options.length; i++) {
            final Integer option = i;
            content.findViewById(options[i]).setOnClickListener(v -> {
                sheet.dismiss();
                callback.onResult(option);
            });
        }
        content.findViewById(R.id.tv_help_cancel).setOnClickListener(v -> sheet.cancel());
        sheet.setContentView(content);
    }

    public void showIn(BaseActivity activity) {
        if (!activity.isActivityDestroyed()) {
            sheet.show();
        }
    }

    public boolean isShowing() {
        return sheet.isShowing();
    }
}
