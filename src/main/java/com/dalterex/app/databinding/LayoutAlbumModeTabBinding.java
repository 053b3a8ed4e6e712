/*
 * Binds the layout_album_mode_tab view, a ConstraintLayout root holding an ImageView and a
 * TextView, into typed fields. The inflate overloads build the view and pass it to bind. bind
 * resolves the two children by id and throws naming the first one that is absent.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;

public final class LayoutAlbumModeTabBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Same object as rootView: bind sets both from the one root view.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final ImageView ivVipTag;

  @NonNull
  public final TextView tvTitle;

  public LayoutAlbumModeTabBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layout, @NonNull ImageView ivVipTag, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.layout = layout;
    this.ivVipTag = ivVipTag;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAlbumModeTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAlbumModeTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so parent only supplies layout params. The addView below does
    // the attaching and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_album_mode_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAlbumModeTabBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // Taken from the root itself rather than looked up by id, so it can never be the missing
      // view. A root that is not a ConstraintLayout throws ClassCastException here, before any
      // child lookup.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.iv_vip_tag;
      ImageView ivVipTag = ViewBindings.findChildViewById(rootView, id);
      if (ivVipTag == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new LayoutAlbumModeTabBinding((ConstraintLayout) rootView, layout, ivVipTag, tvTitle);
    }
    // The message names the first failed lookup. For example, it says
    // "com.dalterex.app:id/iv_vip_tag" when the image is absent, even if the title is also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
