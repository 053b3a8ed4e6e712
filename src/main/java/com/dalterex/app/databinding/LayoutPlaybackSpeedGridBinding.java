/*
 * Binds the layout_playback_speed_grid layout: a ConstraintLayout root with a FrameLayout and a
 * RecyclerView beneath it. bind checks fl_contain first and rv_list second, so when both are
 * missing the message names fl_contain. Either one missing aborts binding with a
 * NullPointerException.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;

public final class LayoutPlaybackSpeedGridBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flContain;

  @NonNull
  public final RecyclerView rvList;

  public LayoutPlaybackSpeedGridBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flContain, @NonNull RecyclerView rvList) {
    this.rootView = rootView;
    this.flContain = flContain;
    this.rvList = rvList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPlaybackSpeedGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPlaybackSpeedGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build the root's LayoutParams during inflation; attaching is a
    // separate addView, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_playback_speed_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPlaybackSpeedGridBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.fl_contain;
      FrameLayout flContain = ViewBindings.findChildViewById(rootView, id);
      if (flContain == null) {
        break missingId;
      }

      // rv_list is also the id used in LayoutListBinding; the lookup searches only beneath this
      // rootView, so the two layouts do not interfere.
      id = R.id.rv_list;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      // Reached only when both lookups succeed; the root must be a ConstraintLayout for the cast
      // to pass.
      return new LayoutPlaybackSpeedGridBinding((ConstraintLayout) rootView, flContain, rvList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
