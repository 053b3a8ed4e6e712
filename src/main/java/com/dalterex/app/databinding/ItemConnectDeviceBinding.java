/*
 * Binds the item_connect_device layout. The RoundConstraintLayout root is also exposed as
 * contentLayout, and bind looks up three ImageViews and three TextViews under it. The instance is
 * built only after every lookup succeeds. A missing child raises a NullPointerException that names
 * its id, and a root of the wrong type raises a ClassCastException.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.csdn.roundview.RoundConstraintLayout;
import com.dalterex.app.R;

public final class ItemConnectDeviceBinding implements ViewBinding {
  @NonNull
  public final RoundConstraintLayout rootView;

  @NonNull
  public final RoundConstraintLayout contentLayout;

  @NonNull
  public final ImageView ivDeviceCover;

  @NonNull
  public final ImageView ivGuide;

  @NonNull
  public final ImageView ivRightArrow;

  @NonNull
  public final TextView tvDeviceDesc;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvNotes;

  public ItemConnectDeviceBinding(@NonNull RoundConstraintLayout rootView,
      @NonNull RoundConstraintLayout contentLayout, @NonNull ImageView ivDeviceCover,
      @NonNull ImageView ivGuide, @NonNull ImageView ivRightArrow, @NonNull TextView tvDeviceDesc,
      @NonNull TextView tvDeviceName, @NonNull TextView tvNotes) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.ivDeviceCover = ivDeviceCover;
    this.ivGuide = ivGuide;
    this.ivRightArrow = ivRightArrow;
    this.tvDeviceDesc = tvDeviceDesc;
    this.tvDeviceName = tvDeviceName;
    this.tvNotes = tvNotes;
  }

  @Override
  @NonNull
  public RoundConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConnectDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConnectDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the root itself, so bind receives the RoundConstraintLayout;
    // addView below attaches it only when asked.
    View root = inflater.inflate(R.layout.item_connect_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemConnectDeviceBinding bind(@NonNull View rootView) {
    // This cast runs before any lookup, so a root of another type fails with ClassCastException
    // before any missing child is checked. contentLayout and rootView end up as the same object.
    RoundConstraintLayout contentLayout = (RoundConstraintLayout) rootView;

    // Tracks the id being looked up, so that a break out of the block leaves the failing id
    // available for the message.
    int id;
    missingId: {
      id = R.id.iv_device_cover;
      // Lookups go in order: iv_device_cover, iv_guide, iv_right_arrow, tv_device_desc,
      // tv_device_name, tv_notes. Only the first missing one is reported; for example, if iv_guide
      // and tv_notes are both absent, the message names iv_guide.
      ImageView ivDeviceCover = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceCover == null) {
        break missingId;
      }

      id = R.id.iv_guide;
      ImageView ivGuide = ViewBindings.findChildViewById(rootView, id);
      if (ivGuide == null) {
        break missingId;
      }

      id = R.id.iv_right_arrow;
      ImageView ivRightArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivRightArrow == null) {
        break missingId;
      }

      id = R.id.tv_device_desc;
      TextView tvDeviceDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceDesc == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_notes;
      TextView tvNotes = ViewBindings.findChildViewById(rootView, id);
      if (tvNotes == null) {
        break missingId;
      }

      // Every local is non-null at this point, because each failed lookup has already left the
      // block.
      return new ItemConnectDeviceBinding((RoundConstraintLayout) rootView, contentLayout,
          ivDeviceCover, ivGuide, ivRightArrow, tvDeviceDesc, tvDeviceName, tvNotes);
    }
    // Reached only by a break; getResourceName turns the stored id into its resource name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
