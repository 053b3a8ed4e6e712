/*
 * Binds the home screen's device switch button: a cover image, an icon image and a connection
 * status point view inside a FrameLayout root. bind checks the three ids in turn and returns a
 * binding only when all are present. Otherwise it throws, naming the first missing id.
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

public final class LayoutHomeSwtichDeviceButtonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final View vConnectStatusPoint;

  private LayoutHomeSwtichDeviceButtonBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivCover, @NonNull ImageView ivIcon, @NonNull View vConnectStatusPoint) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.ivIcon = ivIcon;
    this.vConnectStatusPoint = vConnectStatusPoint;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHomeSwtichDeviceButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHomeSwtichDeviceButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the layout's own root comes back; a null parent with
    // attachToParent true throws below.
    View root = inflater.inflate(R.layout.layout_home_swtich_device_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHomeSwtichDeviceButtonBinding bind(@NonNull View rootView) {
    int id;
    // A break out of this block skips the return below and leaves id set to the view that was not
    // found, which the message then names.
    missingId: {
      id = R.id.iv_cover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.v_connect_status_point;
      // Typed as a plain View, so any view class may carry this id in the layout.
      View vConnectStatusPoint = ViewBindings.findChildViewById(rootView, id);
      if (vConnectStatusPoint == null) {
        break missingId;
      }

      // Reached only with all three views found; the root itself must be a FrameLayout, or the
      // cast throws.
      return new LayoutHomeSwtichDeviceButtonBinding((FrameLayout) rootView, ivCover, ivIcon, vConnectStatusPoint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
