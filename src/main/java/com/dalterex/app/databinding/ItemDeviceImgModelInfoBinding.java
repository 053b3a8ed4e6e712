/*
 * Binds the item_device_img_model_info layout. The LinearLayout root is exposed both as rootView
 * and as llTop, and bind looks up an ImageView and a TextView under it. A missing child stops
 * binding with a NullPointerException that names its id.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;

public final class ItemDeviceImgModelInfoBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivDeviceCover;

  @NonNull
  public final LinearLayout llTop;

  @NonNull
  public final TextView tvDeviceModel;

  public ItemDeviceImgModelInfoBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivDeviceCover, @NonNull LinearLayout llTop,
      @NonNull TextView tvDeviceModel) {
    this.rootView = rootView;
    this.ivDeviceCover = ivDeviceCover;
    this.llTop = llTop;
    this.tvDeviceModel = tvDeviceModel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeviceImgModelInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceImgModelInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given for layout params only; attaching happens separately, so bind works on
    // the layout's own root.
    View root = inflater.inflate(R.layout.item_device_img_model_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceImgModelInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_device_cover;
      // The cover image is checked first; if it is missing, the NullPointerException comes before
      // the root is ever cast.
      ImageView ivDeviceCover = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceCover == null) {
        break missingId;
      }

      // llTop is the root itself, cast between the two lookups. If the cover is present but the
      // root is not a LinearLayout, ClassCastException is thrown before tv_device_model is
      // checked.
      LinearLayout llTop = (LinearLayout) rootView;

      id = R.id.tv_device_model;
      TextView tvDeviceModel = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceModel == null) {
        break missingId;
      }

      return new ItemDeviceImgModelInfoBinding((LinearLayout) rootView, ivDeviceCover, llTop,
          tvDeviceModel);
    }
    // id still holds whichever lookup failed, either iv_device_cover or tv_device_model, and its
    // resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
