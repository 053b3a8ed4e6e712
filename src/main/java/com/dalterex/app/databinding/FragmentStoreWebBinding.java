/*
 * Binds the fragment_store_web layout: inflate builds it, and bind resolves the single FrameLayout
 * with id web_view_fragment and keeps it together with the ConstraintLayout root.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;

public final class FragmentStoreWebBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout webViewFragment;

  public FragmentStoreWebBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout webViewFragment) {
    this.rootView = rootView;
    this.webViewFragment = webViewFragment;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStoreWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStoreWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes the parent only so the inflater can build layout params for the root; attaching is
    // done separately, so bind always receives the inflated root itself.
    View root = inflater.inflate(R.layout.fragment_store_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStoreWebBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Only one view is required here. If it is absent, id still holds its value when the block
      // is left, and the exception below names it.
      id = R.id.web_view_fragment;
      FrameLayout webViewFragment = ViewBindings.findChildViewById(rootView, id);
      if (webViewFragment == null) {
        break missingId;
      }

      // Throws ClassCastException if the inflated root is not a ConstraintLayout.
      return new FragmentStoreWebBinding((ConstraintLayout) rootView, webViewFragment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
