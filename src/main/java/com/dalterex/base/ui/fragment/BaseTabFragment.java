package com.dalterex.base.ui.fragment;

import android.app.Dialog;
import android.widget.Toast;

/** A fragment shown as a tab of the main screen. */
public abstract class BaseTabFragment extends AbsFragment {

    public final String TAG = getClass().getSimpleName();

    public String titleName = "";

    /** The tab's current modal dialog, if any. */
    public Dialog dialog;

    public String getTitle() {
        return titleName;
    }

    /** Called when the tab is selected. */
    public void onTabFragmentAppear() {
    }

    public void toastLong(int resId) {
        toastLong(getRString(resId));
    }

    public void toastLong(String message) {
        if (getContext() != null) {
            Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
        }
    }

    public void toastShort(int resId) {
        if (getContext() != null) {
            Toast.makeText(getContext(), resId, Toast.LENGTH_SHORT).show();
        }
    }

    /** True when the tab used the back press. */
    public boolean onBackPressed() {
        return false;
    }

    public boolean isShowing() {
        return isAdded() && isVisible();
    }

    public boolean isDestroy() {
        return !isAdded() || getActivity() == null || getActivity().isFinishing();
    }

    public String getRString(int resId) {
        return getContext() == null ? "" : getContext().getString(resId);
    }
}
