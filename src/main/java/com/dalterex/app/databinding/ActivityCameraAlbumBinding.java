/*
 * Holds typed references to the FitsConstraintLayout root and four required child views of the
 * activity_camera_album layout: a plain View, a TabLayout, a TextView and a ViewPager2. inflate
 * inflates unattached and calls bind. bind looks the children up in order and either builds the
 * instance or throws, naming the first missing id.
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
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.dalterex.app.R;
import com.dalterex.base.widget.FitsConstraintLayout;

public final class ActivityCameraAlbumBinding implements ViewBinding {
  @NonNull
  public final FitsConstraintLayout rootView;

  /**
   * Kept as a plain View, so reaching anything inside it needs a cast or a further lookup.
   */
  @NonNull
  public final View includedTitleBack;

  @NonNull
  public final TabLayout tableLayout;

  @NonNull
  public final TextView tvAlbumSelect;

  @NonNull
  public final ViewPager2 viewPage;

  /**
   * Stores the arguments unchecked; bind is what guarantees each was found.
   */
  public ActivityCameraAlbumBinding(@NonNull FitsConstraintLayout rootView,
      @NonNull View includedTitleBack, @NonNull TabLayout tableLayout,
      @NonNull TextView tvAlbumSelect, @NonNull ViewPager2 viewPage) {
    this.rootView = rootView;
    this.includedTitleBack = includedTitleBack;
    this.tableLayout = tableLayout;
    this.tvAlbumSelect = tvAlbumSelect;
    this.viewPage = viewPage;
  }

  /**
   * Narrows ViewBinding's View return type to the concrete root class.
   */
  @Override
  @NonNull
  public FitsConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Without a parent, the root gets no container layout params and is never attached.
   */
  @NonNull
  public static ActivityCameraAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCameraAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done after inflation, so bind always receives this layout's root. A true flag
    // with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_camera_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCameraAlbumBinding bind(@NonNull View rootView) {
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

      id = R.id.tv_album_select;
      TextView tvAlbumSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvAlbumSelect == null) {
        break missingId;
      }

      id = R.id.view_page;
      ViewPager2 viewPage = ViewBindings.findChildViewById(rootView, id);
      if (viewPage == null) {
        break missingId;
      }

      // Requires the root to be a FitsConstraintLayout; a different root type throws
      // ClassCastException here.
      return new ActivityCameraAlbumBinding((FitsConstraintLayout) rootView, includedTitleBack,
          tableLayout, tvAlbumSelect, viewPage);
    }
    // id holds the failed lookup. For example, a missing tv_album_select stops the lookups before
    // view_page is checked, and the message names tv_album_select.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
