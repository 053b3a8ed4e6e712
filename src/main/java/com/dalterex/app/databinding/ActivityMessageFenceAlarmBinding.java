/*
 * Binds the activity_message_fence_alarm layout, a map plus eight text and layout views, to typed
 * fields. inflate builds the tree and passes its root to bind. bind finds nine required children
 * in a fixed order, stops at the first absent one, and builds the binding only when all are
 * present. The shared id variable carries the failed id out of the labeled block to the throw at
 * the end.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.app.core.map.MapView;
import com.dalterex.base.widget.FitsLinearLayout;

/**
 * Same set of ids as the crash alarm binding, except that filelist_container is left out and
 * tv_name, tv_radius and tv_type are added.
 */
public final class ActivityMessageFenceAlarmBinding implements ViewBinding {
  @NonNull
  public final FitsLinearLayout rootView;

  /**
   * Read from the id acitonbar_layout_ver, spelled that way in the layout.
   */
  @NonNull
  public final RelativeLayout actionbarLayoutVer;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvDev;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvRadius;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitleVer;

  @NonNull
  public final TextView tvType;

  /**
   * Takes the views in the order bind finds them. There are no null checks here, so direct callers
   * must pass non-null views.
   */
  public ActivityMessageFenceAlarmBinding(@NonNull FitsLinearLayout rootView,
      @NonNull RelativeLayout actionbarLayoutVer, @NonNull MapView mapView,
      @NonNull TextView tvAddress, @NonNull TextView tvDev, @NonNull TextView tvName,
      @NonNull TextView tvRadius, @NonNull TextView tvTime, @NonNull TextView tvTitleVer,
      @NonNull TextView tvType) {
    this.rootView = rootView;
    this.actionbarLayoutVer = actionbarLayoutVer;
    this.mapView = mapView;
    this.tvAddress = tvAddress;
    this.tvDev = tvDev;
    this.tvName = tvName;
    this.tvRadius = tvRadius;
    this.tvTime = tvTime;
    this.tvTitleVer = tvTitleVer;
    this.tvType = tvType;
  }

  @Override
  @NonNull
  public FitsLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMessageFenceAlarmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMessageFenceAlarmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, with parent only supplying layout params. attachToParent true with a null
    // parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_message_fence_alarm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMessageFenceAlarmBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    missingId: {
      // Lookups run top to bottom, so with mapview and tv_type both absent, the message names
      // mapview and tv_type is never searched.
      id = R.id.acitonbar_layout_ver;
      RelativeLayout actionbarLayoutVer = ViewBindings.findChildViewById(rootView, id);
      if (actionbarLayoutVer == null) {
        break missingId;
      }

      // The assignment casts to com.dalterex.app.core.map.MapView, so another view class under
      // mapview fails with ClassCastException, not the missing-view message.
      id = R.id.mapview;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.tv_address;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tv_dev;
      TextView tvDev = ViewBindings.findChildViewById(rootView, id);
      if (tvDev == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_radius;
      TextView tvRadius = ViewBindings.findChildViewById(rootView, id);
      if (tvRadius == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_title_ver;
      TextView tvTitleVer = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleVer == null) {
        break missingId;
      }

      id = R.id.tv_type;
      TextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      // Runs only after all nine lookups succeed. The root cast here throws ClassCastException if
      // the root is not a FitsLinearLayout.
      return new ActivityMessageFenceAlarmBinding((FitsLinearLayout) rootView, actionbarLayoutVer,
          mapView, tvAddress, tvDev, tvName, tvRadius, tvTime, tvTitleVer, tvType);
    }
    // id holds the id of the lookup that broke out, and getResourceName expands it to
    // package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
