/*
 * Binds the item_playback_date_part layout. bind finds the single RoundTextView with id
 * tv_play_back_date under the FrameLayout root and keeps the two together. If that view is
 * missing, a NullPointerException naming it is thrown instead of returning a binding.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.csdn.roundview.RoundTextView;
import com.dalterex.app.R;

public final class ItemPlaybackDatePartBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final RoundTextView tvPlayBackDate;

  public ItemPlaybackDatePartBinding(@NonNull FrameLayout rootView,
      @NonNull RoundTextView tvPlayBackDate) {
    this.rootView = rootView;
    this.tvPlayBackDate = tvPlayBackDate;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPlaybackDatePartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPlaybackDatePartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only; the returned view is always the layout's own
    // root, which addView attaches when requested.
    View root = inflater.inflate(R.layout.item_playback_date_part, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPlaybackDatePartBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This is the only required child, so id always equals tv_play_back_date if the block is
      // left through break.
      id = R.id.tv_play_back_date;
      RoundTextView tvPlayBackDate = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayBackDate == null) {
        break missingId;
      }

      // The root is cast only after the lookup succeeds; a root that is not a FrameLayout throws
      // ClassCastException here.
      return new ItemPlaybackDatePartBinding((FrameLayout) rootView, tvPlayBackDate);
    }
    // getResourceName turns the stored id into its resource name, giving a message that ends with
    // the tv_play_back_date id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
