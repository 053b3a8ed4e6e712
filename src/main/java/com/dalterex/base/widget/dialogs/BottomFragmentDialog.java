/*
 * Keeps the activity and layout id given at construction. onCreateView inflates the layout into
 * rootView. onViewCreated applies the stored outside-tap setting to the dialog, then runs initView
 * and initData. setCancelOutside stores the value and also applies it at once when the dialog
 * exists, so it works before or after show.
 */
package com.dalterex.base.widget.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalterex.base.ui.activity.BaseActivity;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * A bottom sheet made of a layout, shown over the activity it was made for. Once its view exists:
 * initView → initData.
 */
public abstract class BottomFragmentDialog extends BottomSheetDialogFragment {

    public final BaseActivity mActivity;
    private final int layoutId;
    public View rootView;
    /**
     * Defaults to true. It is kept here because the dialog exists only after the fragment creates
     * it.
     */
    private boolean cancelOutside = true;

    public BottomFragmentDialog(BaseActivity activity, int layoutId) {
        this.mActivity = activity;
        this.layoutId = layoutId;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(layoutId, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getDialog() != null) {
            // Applies a value that was set before the dialog existed.
            getDialog().setCanceledOnTouchOutside(cancelOutside);
        }
        initView();
        initData();
    }

    public void initView() {
    }

    public void initData() {
    }

    /** Whether a tap outside the sheet closes it. */
    public void setCancelOutside(boolean cancelOutside) {
        this.cancelOutside = cancelOutside;
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(cancelOutside);
        }
    }

    public void show() {
        // Nothing is shown when the activity reports itself destroyed.
        if (!mActivity.isActivityDestroyed()) {
            // Tagged with the class's simple name, so instances of one class share a tag.
            show(mActivity.getSupportFragmentManager(), getClass().getSimpleName());
        }
    }
}
