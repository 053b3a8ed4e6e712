/*
 * Binds the layout_track_detail_snapshot layout, a FrameLayout root with two ImageView children,
 * to typed final fields. inflate creates the tree, and bind checks for iv_bottom_data_contain and
 * then iv_map before calling the constructor, so bind returns an instance only when both were
 * found.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;

public final class LayoutTrackDetailSnapshotBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootLayout;

    @NonNull
    public final ImageView ivBottomDataContain;

    @NonNull
    public final ImageView ivMap;

    public LayoutTrackDetailSnapshotBinding(@NonNull FrameLayout rootLayout,
            @NonNull ImageView ivBottomDataContain, @NonNull ImageView ivMap) {
        this.rootLayout = rootLayout;
        this.ivBottomDataContain = ivBottomDataContain;
        this.ivMap = ivMap;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static LayoutTrackDetailSnapshotBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutTrackDetailSnapshotBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating detached makes the call return the FrameLayout itself rather than parent; the
        // manual addView below covers the attached case.
        View root = inflater.inflate(R.layout.layout_track_detail_snapshot, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutTrackDetailSnapshotBinding bind(@NonNull View rootView) {
        // Stops at the first missing child and reports its resource name.
        int id;
        // Lookup order decides which ID an error names: with both children missing, only
        // iv_bottom_data_contain is reported, because the first break skips the second search.
        missingId: {
            id = R.id.iv_bottom_data_contain;
            ImageView ivBottomDataContain = ViewBindings.findChildViewById(rootView, id);
            if (ivBottomDataContain == null) {
                break missingId;
            }

            id = R.id.iv_map;
            ImageView ivMap = ViewBindings.findChildViewById(rootView, id);
            if (ivMap == null) {
                break missingId;
            }

            // If the root passed to bind is not a FrameLayout, this cast throws ClassCastException
            // rather than the NullPointerException below.
            return new LayoutTrackDetailSnapshotBinding((FrameLayout) rootView,
                    ivBottomDataContain, ivMap);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
