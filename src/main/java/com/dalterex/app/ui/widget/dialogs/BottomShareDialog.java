/*
 * A Material bottom sheet dialog whose content is the view given at construction. The caller
 * decides whether a touch outside cancels it.
 */
package com.dalterex.app.ui.widget.dialogs;

import android.view.View;

import com.dalterex.base.ui.activity.BaseActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/** A bottom sheet that holds a share view. */
public class BottomShareDialog extends BottomSheetDialog {
    public BottomShareDialog(BaseActivity activity, View content, boolean cancelOutside) {
        super(activity);
        setContentView(content);
        setCanceledOnTouchOutside(cancelOutside);
    }
}
