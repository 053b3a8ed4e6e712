/*
 * Gives typed access to the delete and export TextViews of the layout_bubble_linear_spedal view,
 * which has a LinearLayout root. inflate creates the view and calls bind. bind finds both children
 * by id and either returns a fully set binding or throws naming the first missing one.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;

public final class LayoutBubbleLinearSpedalBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvExport;

  public LayoutBubbleLinearSpedalBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvDelete, @NonNull TextView tvExport) {
    this.rootView = rootView;
    this.tvDelete = tvDelete;
    this.tvExport = tvExport;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBubbleLinearSpedalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBubbleLinearSpedalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout params. The root is attached by the addView below, which requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_bubble_linear_spedal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBubbleLinearSpedalBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // tv_delete is checked first, so if both views are absent the message names tv_delete.
      id = R.id.tv_delete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_export;
      TextView tvExport = ViewBindings.findChildViewById(rootView, id);
      if (tvExport == null) {
        break missingId;
      }

      return new LayoutBubbleLinearSpedalBinding((LinearLayout) rootView, tvDelete, tvExport);
    }
    // getResourceName gives the full name, for example "com.dalterex.app:id/tv_export" when only
    // the export view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
