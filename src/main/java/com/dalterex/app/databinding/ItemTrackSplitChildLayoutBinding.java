/*
 * Holds typed references to the five TextViews in the item_track_split_child_layout row, whose
 * root is a LinearLayout. Callers either use an inflate overload, which ends in bind, or pass an
 * already inflated view straight to bind. bind looks up each child by id in a fixed order. It
 * either returns a binding with all five references set or throws before any binding exists, so an
 * instance never holds a null field.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;

public final class ItemTrackSplitChildLayoutBinding implements ViewBinding {
  /**
   * Same object that getRoot returns; bind casts the root view to LinearLayout to fill it.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvAccDuration;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvId;

  @NonNull
  public final TextView tvSpeedAvg;

  public ItemTrackSplitChildLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvAccDuration, @NonNull TextView tvDistance, @NonNull TextView tvDuration,
      @NonNull TextView tvId, @NonNull TextView tvSpeedAvg) {
    this.rootView = rootView;
    this.tvAccDuration = tvAccDuration;
    this.tvDistance = tvDistance;
    this.tvDuration = tvDuration;
    this.tvId = tvId;
    this.tvSpeedAvg = tvSpeedAvg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTrackSplitChildLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTrackSplitChildLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so its layout params apply to the root, and attach is always false
    // here. The addView below does the attaching, so parent must be non-null when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.item_track_split_child_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTrackSplitChildLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.tv_acc_duration;
      TextView tvAccDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvAccDuration == null) {
        break missingId;
      }

      id = R.id.tv_distance;
      TextView tvDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvDistance == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_id;
      TextView tvId = ViewBindings.findChildViewById(rootView, id);
      if (tvId == null) {
        break missingId;
      }

      id = R.id.tv_speed_avg;
      TextView tvSpeedAvg = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedAvg == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed. The cast throws ClassCastException if the
      // layout's root is another view type.
      return new ItemTrackSplitChildLayoutBinding((LinearLayout) rootView, tvAccDuration,
          tvDistance, tvDuration, tvId, tvSpeedAvg);
    }
    // The name has the form package:type/entry, e.g. "com.dalterex.app:id/tv_distance".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
