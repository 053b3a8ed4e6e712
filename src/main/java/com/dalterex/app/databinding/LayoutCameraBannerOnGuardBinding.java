/*
 * Wraps the layout_camera_banner_on_guard view, whose root is itself a BannerViewPager, with no
 * child views bound. bind only casts the root, so both fields refer to the one view.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalterex.app.R;
import com.zhpan.bannerview.BannerViewPager;

public final class LayoutCameraBannerOnGuardBinding implements ViewBinding {
  @NonNull
  public final BannerViewPager rootView;

  @NonNull
  public final BannerViewPager pager;

  public LayoutCameraBannerOnGuardBinding(@NonNull BannerViewPager rootView,
      @NonNull BannerViewPager pager) {
    this.rootView = rootView;
    this.pager = pager;
  }

  @Override
  @NonNull
  public BannerViewPager getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCameraBannerOnGuardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCameraBannerOnGuardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the addView below needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.layout_camera_banner_on_guard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCameraBannerOnGuardBinding bind(@NonNull View rootView) {
    // There are no child lookups and so no resource id to report, so a null root is reported by
    // this parameter name instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException here.
    BannerViewPager pager = (BannerViewPager) rootView;

    return new LayoutCameraBannerOnGuardBinding((BannerViewPager) rootView, pager);
  }
}
