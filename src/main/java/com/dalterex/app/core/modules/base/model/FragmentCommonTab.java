package com.dalterex.app.core.modules.base.model;

import androidx.fragment.app.Fragment;

/** A tab: its title (a string resource, or text) and the fragment it shows. */
public class FragmentCommonTab {

    public final int titleResId;
    public String title;
    public final Fragment fragment;

    public FragmentCommonTab(int titleResId, Fragment fragment) {
        this.titleResId = titleResId;
        this.fragment = fragment;
    }
}
