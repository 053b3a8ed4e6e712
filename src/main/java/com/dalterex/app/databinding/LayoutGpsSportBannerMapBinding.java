/*
 * Holds typed references to the layout_gps_sport_banner_map layout: a FrameLayout root with a
 * RoundImageView, a MapView and a TextView beneath it. Both inflate overloads end in bind, which
 * resolves the three descendants by id in that order and throws a NullPointerException naming the
 * first one not found.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.csdn.roundview.RoundImageView;
import com.dalterex.app.R;
import com.dalterex.app.core.map.MapView;

public final class LayoutGpsSportBannerMapBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final RoundImageView ivPlaceholder;

  /**
   * The MapView is only located here; bind calls nothing on it.
   */
  @NonNull
  public final MapView mapView;

  @NonNull
  public final TextView tvTitle;

  public LayoutGpsSportBannerMapBinding(@NonNull FrameLayout rootView,
      @NonNull RoundImageView ivPlaceholder, @NonNull MapView mapView,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivPlaceholder = ivPlaceholder;
    this.mapView = mapView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGpsSportBannerMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGpsSportBannerMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies the LayoutParams for the root without attaching it, so the value handed to
    // bind is the FrameLayout root itself; with attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.layout_gps_sport_banner_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGpsSportBannerMapBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.iv_placeholder;
      RoundImageView ivPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (ivPlaceholder == null) {
        break missingId;
      }

      // The id is R.id.mapview, all lower case, while the field is mapView; the field name does
      // not follow the id's spelling.
      id = R.id.mapview;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast assumes the layout root is a FrameLayout; a root of a different class fails with
      // ClassCastException.
      return new LayoutGpsSportBannerMapBinding((FrameLayout) rootView, ivPlaceholder, mapView,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
