/*
 * Gives the app's fragments one setup path. onCreateView records the host as baseActivity when it
 * is a BaseActivity, asks the subclass for its root through onBindView and stores it in rootView.
 * onViewCreated then runs initVariants, initView and initData in that order. findViewById searches
 * only inside rootView.
 */
package com.dalterex.base.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dalterex.base.ui.activity.BaseActivity;

/**
 * Base of the app's fragments: onBindView gives the root view, then initVariants → initView →
 * initData run once it exists.
 */
public abstract class AbsFragment extends Fragment {
    public final String TAG = getClass().getSimpleName();

    /**
     * Set by init or by onCreateView; a host that is not a BaseActivity leaves whatever init
     * stored.
     */
    public BaseActivity baseActivity;
    public View rootView;

    public AbsFragment init(BaseActivity activity) {
        this.baseActivity = activity;
        return this;
    }

    public abstract View onBindView(LayoutInflater inflater, ViewGroup container);

    public void initVariants() {
    }

    public void initView() {
    }

    public void initData() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            baseActivity = (BaseActivity) activity;
        }
        // Stored before it is returned, so findViewById already works in the hooks that
        // onViewCreated runs.
        rootView = onBindView(inflater, container);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initVariants();
        initView();
        initData();
    }

    public <T extends View> T findViewById(int id) {
        // Returns null until onCreateView has stored the root view.
        return rootView == null ? null : rootView.findViewById(id);
    }
}
