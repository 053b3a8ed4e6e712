/*
 * Binds the sport_vertical_map_layout layout to typed fields: a RelativeLayout root holding a
 * MapView, three ImageViews, a LinearLayout and a nested RelativeLayout. inflate builds the tree
 * and hands its root to bind, which searches for the six children in a fixed order. It then either
 * constructs the binding or throws naming the first child that is absent. The fields are final and
 * set once, so a binding keeps referring to the views found at bind time.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.app.core.map.MapView;

public final class SportVerticalMapLayoutBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final ImageView ivLocation;

    @NonNull
    public final ImageView ivOffline;

    @NonNull
    public final MapView mapview;

    @NonNull
    public final LinearLayout mapviewBtnClose;

    @NonNull
    public final ImageView mapviewBtnOpen;

    @NonNull
    public final RelativeLayout mapviewLayout;

    public SportVerticalMapLayoutBinding(@NonNull RelativeLayout rootLayout,
            @NonNull ImageView ivLocation, @NonNull ImageView ivOffline, @NonNull MapView mapview,
            @NonNull LinearLayout mapviewBtnClose, @NonNull ImageView mapviewBtnOpen,
            @NonNull RelativeLayout mapviewLayout) {
        this.rootLayout = rootLayout;
        this.ivLocation = ivLocation;
        this.ivOffline = ivOffline;
        this.mapview = mapview;
        this.mapviewBtnClose = mapviewBtnClose;
        this.mapviewBtnOpen = mapviewBtnOpen;
        this.mapviewLayout = mapviewLayout;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static SportVerticalMapLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SportVerticalMapLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the root take layout params from parent
        // while the RelativeLayout itself is returned; attaching through the inflater would return
        // parent instead.
        View root = inflater.inflate(R.layout.sport_vertical_map_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SportVerticalMapLayoutBinding bind(@NonNull View rootView) {
        // Stops at the first missing child and reports its resource name.
        int id;
        // id is reassigned before every lookup, so after a break it names the view that failed.
        // For example, if iv_location and iv_offline are found but mapview is not, id equals
        // R.id.mapview and the message names it.
        missingId: {
            id = R.id.iv_location;
            ImageView ivLocation = ViewBindings.findChildViewById(rootView, id);
            if (ivLocation == null) {
                break missingId;
            }

            id = R.id.iv_offline;
            ImageView ivOffline = ViewBindings.findChildViewById(rootView, id);
            if (ivOffline == null) {
                break missingId;
            }

            id = R.id.mapview;
            // findChildViewById searches the children of rootView, not rootView itself, and
            // returns the first match in child order, so the root's own ID never satisfies a
            // lookup.
            MapView mapview = ViewBindings.findChildViewById(rootView, id);
            if (mapview == null) {
                break missingId;
            }

            id = R.id.mapview_btn_close;
            LinearLayout mapviewBtnClose = ViewBindings.findChildViewById(rootView, id);
            if (mapviewBtnClose == null) {
                break missingId;
            }

            id = R.id.mapview_btn_open;
            ImageView mapviewBtnOpen = ViewBindings.findChildViewById(rootView, id);
            if (mapviewBtnOpen == null) {
                break missingId;
            }

            id = R.id.mapview_layout;
            RelativeLayout mapviewLayout = ViewBindings.findChildViewById(rootView, id);
            if (mapviewLayout == null) {
                break missingId;
            }

            return new SportVerticalMapLayoutBinding((RelativeLayout) rootView, ivLocation, ivOffline,
                    mapview, mapviewBtnClose, mapviewBtnOpen, mapviewLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
