/*
 * Wraps the layout_album_position_tab view, whose root is a RoundFrameLayout holding one TextView,
 * in typed fields. Both inflate overloads end in bind. bind needs only tv_title among the children
 * and throws if it is absent.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.csdn.roundview.RoundFrameLayout;
import com.dalterex.app.R;

public final class LayoutAlbumPositionTabBinding implements ViewBinding {
  @NonNull
  public final RoundFrameLayout rootView;

  /**
   * Same object as rootView; bind takes it by casting the root, not by an id lookup.
   */
  @NonNull
  public final RoundFrameLayout layout;

  @NonNull
  public final TextView tvTitle;

  public LayoutAlbumPositionTabBinding(@NonNull RoundFrameLayout rootView,
      @NonNull RoundFrameLayout layout, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.layout = layout;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RoundFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAlbumPositionTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAlbumPositionTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. Attaching happens in the addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_album_position_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAlbumPositionTabBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // Casting first means a root of another type fails with ClassCastException before tv_title
      // is searched for.
      RoundFrameLayout layout = (RoundFrameLayout) rootView;

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new LayoutAlbumPositionTabBinding((RoundFrameLayout) rootView, layout, tvTitle);
    }
    // Reports the single missing child, e.g. "com.dalterex.app:id/tv_title".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
