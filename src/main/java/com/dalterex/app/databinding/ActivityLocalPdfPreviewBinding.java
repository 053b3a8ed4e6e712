/*
 * Binds the activity_local_pdf_preview layout to typed references, exposing its root
 * FitsLinearLayout under two fields. inflate builds the tree and passes its root to bind, which
 * checks for the single required child include_title_back and then wraps the root.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.base.widget.FitsLinearLayout;

/**
 * Unlike the bindings with many children, it needs no labeled block, since only one lookup can
 * fail.
 */
public final class ActivityLocalPdfPreviewBinding implements ViewBinding {
  @NonNull
  public final FitsLinearLayout rootView;

  @NonNull
  public final View includeTitleBack;

  @NonNull
  public final FitsLinearLayout container;

  public ActivityLocalPdfPreviewBinding(@NonNull FitsLinearLayout rootView,
      @NonNull View includeTitleBack, @NonNull FitsLinearLayout container) {
    this.rootView = rootView;
    this.includeTitleBack = includeTitleBack;
    this.container = container;
  }

  @Override
  @NonNull
  public FitsLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLocalPdfPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLocalPdfPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here, and attaching is done by hand. attachToParent true
    // with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_local_pdf_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLocalPdfPreviewBinding bind(@NonNull View rootView) {
    // include_title_back is held as a plain View, so any view class under that id is accepted and
    // no ClassCastException can arise from this lookup.
    View includeTitleBack = ViewBindings.findChildViewById(rootView, R.id.include_title_back);
    // This check runs before the root is cast, so a missing include_title_back is reported first
    // even if the root class is also wrong.
    if (includeTitleBack == null) {
      String missingId =
          rootView.getResources().getResourceName(R.id.include_title_back);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root layout is also the container.
    FitsLinearLayout container = (FitsLinearLayout) rootView;

    // rootView and container end up as the same object, so layout changes made through either
    // field show up in getRoot's view.
    return new ActivityLocalPdfPreviewBinding(container, includeTitleBack,
        container);
  }
}
