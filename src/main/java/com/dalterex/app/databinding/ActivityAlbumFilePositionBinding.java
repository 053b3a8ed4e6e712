/*
 * Holds typed references to the ConstraintLayout root and six required child views of the
 * activity_album_file_position layout. Instances come from inflate, which inflates the layout
 * unattached and passes the root to bind, or from bind called directly on an already inflated
 * view. bind builds the object only when every child id is found, and throws otherwise.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.dalterex.app.R;

public final class ActivityAlbumFilePositionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Kept as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View includedTitleBack;

  @NonNull
  public final TabLayout tableLayout;

  @NonNull
  public final TextView tvAlbumAllSelect;

  @NonNull
  public final TextView tvAlbumSelect;

  @NonNull
  public final TextView tvIntoAlbumAttention;

  @NonNull
  public final ViewPager2 viewPage;

  /**
   * Stores the arguments as given without checking them. bind is the path that ensures each one
   * was actually found.
   */
  public ActivityAlbumFilePositionBinding(@NonNull ConstraintLayout rootView,
      @NonNull View includedTitleBack, @NonNull TabLayout tableLayout,
      @NonNull TextView tvAlbumAllSelect, @NonNull TextView tvAlbumSelect,
      @NonNull TextView tvIntoAlbumAttention, @NonNull ViewPager2 viewPage) {
    this.rootView = rootView;
    this.includedTitleBack = includedTitleBack;
    this.tableLayout = tableLayout;
    this.tvAlbumAllSelect = tvAlbumAllSelect;
    this.tvAlbumSelect = tvAlbumSelect;
    this.tvIntoAlbumAttention = tvIntoAlbumAttention;
    this.viewPage = viewPage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflated root gets no layout params from a container and is never
   * attached.
   */
  @NonNull
  public static ActivityAlbumFilePositionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAlbumFilePositionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false and adds the root afterwards, so bind always receives the
    // layout's own root. Passing true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_album_file_position, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAlbumFilePositionBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.included_title_back;
      View includedTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (includedTitleBack == null) {
        break missingId;
      }

      id = R.id.table_layout;
      TabLayout tableLayout = ViewBindings.findChildViewById(rootView, id);
      if (tableLayout == null) {
        break missingId;
      }

      id = R.id.tv_album_all_select;
      TextView tvAlbumAllSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvAlbumAllSelect == null) {
        break missingId;
      }

      id = R.id.tv_album_select;
      TextView tvAlbumSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvAlbumSelect == null) {
        break missingId;
      }

      id = R.id.tv_into_album_attention;
      TextView tvIntoAlbumAttention = ViewBindings.findChildViewById(rootView, id);
      if (tvIntoAlbumAttention == null) {
        break missingId;
      }

      id = R.id.view_page;
      ViewPager2 viewPage = ViewBindings.findChildViewById(rootView, id);
      if (viewPage == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root type throws ClassCastException here
      // even when all six children were found.
      return new ActivityAlbumFilePositionBinding((ConstraintLayout) rootView, includedTitleBack,
          tableLayout, tvAlbumAllSelect, tvAlbumSelect, tvIntoAlbumAttention, viewPage);
    }
    // id still holds the value assigned just before the failed lookup. For example, if only
    // view_page is missing, the first five lookups pass and the message names view_page's full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
