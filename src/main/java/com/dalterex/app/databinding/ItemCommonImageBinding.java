/*
 * Binds the item_common_image layout, whose root is itself a PhotoView. rootView and photoView
 * therefore refer to the same object, and no child lookup is done.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalterex.app.R;
import com.dalterex.app.ui.widget.photoviewer.PhotoView;

public final class ItemCommonImageBinding implements ViewBinding {
  @NonNull
  public final PhotoView rootView;

  @NonNull
  public final PhotoView photoView;

  public ItemCommonImageBinding(@NonNull PhotoView rootView, @NonNull PhotoView photoView) {
    this.rootView = rootView;
    this.photoView = photoView;
  }

  @Override
  @NonNull
  public PhotoView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCommonImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCommonImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and then calling addView keeps the PhotoView itself as the value handed to
    // bind.
    View root = inflater.inflate(R.layout.item_common_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCommonImageBinding bind(@NonNull View rootView) {
    // The explicit check gives a null argument a NullPointerException with the message rootView
    // before any cast is tried.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a PhotoView throws ClassCastException here; otherwise the same reference
    // fills both fields.
    PhotoView photoView = (PhotoView) rootView;

    return new ItemCommonImageBinding((PhotoView) rootView, photoView);
  }
}
