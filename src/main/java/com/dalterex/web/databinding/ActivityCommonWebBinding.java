/*
 * Binds the common web-screen layout: inflates it, looks up its title-back include, refresh button
 * and web-view container by id, and keeps them in final fields next to the ConstraintLayout root.
 * inflate always goes through bind, so a binding is built only when every required child is found;
 * otherwise bind throws with the missing id's resource name.
 */
package com.dalterex.web.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.web.R;

public final class ActivityCommonWebBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View includeTitleBack;

  @NonNull
  public final ImageView refreshBtn;

  @NonNull
  public final FrameLayout webViewFragment;

  public ActivityCommonWebBinding(@NonNull ConstraintLayout rootView,
      @NonNull View includeTitleBack, @NonNull ImageView refreshBtn,
      @NonNull FrameLayout webViewFragment) {
    this.rootView = rootView;
    this.includeTitleBack = includeTitleBack;
    this.refreshBtn = refreshBtn;
    this.webViewFragment = webViewFragment;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCommonWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCommonWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent only supplies layout params, then adds the root by
    // hand when asked; the result is bound in both cases.
    View root = inflater.inflate(R.layout.activity_common_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCommonWebBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id in id, so a break out of this labeled block leaves id naming
    // the first child not found, checked in the order title-back, refresh button, web-view
    // container.
    missingId: {
      id = R.id.include_title_back;
      View includeTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (includeTitleBack == null) {
        break missingId;
      }

      id = R.id.refresh_btn;
      ImageView refreshBtn = ViewBindings.findChildViewById(rootView, id);
      if (refreshBtn == null) {
        break missingId;
      }

      id = R.id.web_view_fragment;
      FrameLayout webViewFragment = ViewBindings.findChildViewById(rootView, id);
      if (webViewFragment == null) {
        break missingId;
      }

      // The root itself is cast to ConstraintLayout, so the inflated root must be of that type for
      // the binding to be built.
      return new ActivityCommonWebBinding((ConstraintLayout) rootView, includeTitleBack, refreshBtn,
          webViewFragment);
    }
    // Reached only through a break; turns the numeric id left by the failed lookup into its
    // resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
