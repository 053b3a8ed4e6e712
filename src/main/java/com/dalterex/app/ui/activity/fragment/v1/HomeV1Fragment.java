/*
 * Hosts the home tab: it inflates its layout, places one CameraTabFragment into the container
 * frame through the child fragment manager, and wires the album and more entries to click handlers
 * that only log analytics events.
 */
package com.dalterex.app.ui.activity.fragment.v1;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dalterex.app.R;
import com.dalterex.app.ui.activity.fragment.CameraTabFragment;
import com.dalterex.base.ui.fragment.AbsFragment;

import analytics.Analytics;

public class HomeV1Fragment extends AbsFragment {

    public ViewGroup albumLayout;
    public ViewGroup moreLayout;

    @Override
    public View onBindView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_home_v1, container, false);
    }

    @Override
    public void initData() {
        FragmentManager manager = getChildFragmentManager();
        // A restored child fragment manager can already hold the camera fragment, and adding it
        // again would stack a second copy in the same container.
        if (manager.findFragmentById(R.id.fl_home_contain) != null) {
            return;
        }
        FragmentTransaction beginTransaction = manager.beginTransaction();
        beginTransaction.add(R.id.fl_home_contain, new CameraTabFragment().init(baseActivity));
        // Allowing state loss lets the commit proceed even after the host state has been saved.
        beginTransaction.commitAllowingStateLoss();
    }

    @Override
    public void initView() {
        albumLayout = (ViewGroup) findViewById(R.id.ll_album);
        moreLayout = (ViewGroup) findViewById(R.id.ll_more);
        // Must run after both lookups, because the listeners are set on the fields just assigned.
        bindClickListeners();
    }

    public final void bindClickListeners(){
        albumLayout.setOnClickListener(this::onAlbumClick);
        moreLayout.setOnClickListener(this::onMoreClick);
    }

    private void onAlbumClick(View v) {
        // Logs a fixed event key with the localized tab label; no navigation happens here.
        Analytics.logEvent(baseActivity,"fragment.album",getString(R.string.main_tab_album));
    }

    private void onMoreClick(View v) {
        Analytics.logEvent(baseActivity,"fragment.me",getString(R.string.main_tab_more));
    }

}
