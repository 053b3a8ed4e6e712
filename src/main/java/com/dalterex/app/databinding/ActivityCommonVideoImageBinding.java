/*
 * Holds typed references to the two required children of the activity_common_video_image layout, a
 * BannerViewPager and an included view, under a ConstraintLayout root. Both inflate overloads
 * inflate the layout and pass its root to bind. bind looks up each id in turn and throws a
 * NullPointerException naming the first id it cannot find.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.zhpan.bannerview.BannerViewPager;

public final class ActivityCommonVideoImageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final BannerViewPager bvpContent;

  @NonNull
  public final View includeTitleBack;

  public ActivityCommonVideoImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull BannerViewPager bvpContent, @NonNull View includeTitleBack) {
    this.rootView = rootView;
    this.bvpContent = bvpContent;
    this.includeTitleBack = includeTitleBack;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCommonVideoImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCommonVideoImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets parent supply layout params for root, and
    // the call still returns root itself rather than parent.
    View root = inflater.inflate(R.layout.activity_common_video_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCommonVideoImageBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id still holding the id that failed. For example, if
    // bvp_content is found but include_title_back is not, id is R.id.include_title_back in the
    // message below.
    missingId: {
      id = R.id.bvp_content;
      BannerViewPager bvpContent = ViewBindings.findChildViewById(rootView, id);
      if (bvpContent == null) {
        break missingId;
      }

      id = R.id.include_title_back;
      View includeTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (includeTitleBack == null) {
        break missingId;
      }

      // The root is cast only after both lookups pass, so a root of another type throws
      // ClassCastException here.
      return new ActivityCommonVideoImageBinding((ConstraintLayout) rootView, bvpContent,
          includeTitleBack);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
