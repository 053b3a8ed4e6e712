/*
 * Binds the item_common_play_video layout, whose root is a CommonVideoPlayView. rootView and
 * videoPlayView hold that one object, so bind needs no id lookups.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalterex.app.R;
import com.dalterex.app.ui.custom.common.play.CommonVideoPlayView;

public final class ItemCommonPlayVideoBinding implements ViewBinding {
  @NonNull
  public final CommonVideoPlayView rootView;

  @NonNull
  public final CommonVideoPlayView videoPlayView;

  public ItemCommonPlayVideoBinding(@NonNull CommonVideoPlayView rootView,
      @NonNull CommonVideoPlayView videoPlayView) {
    this.rootView = rootView;
    this.videoPlayView = videoPlayView;
  }

  @Override
  @NonNull
  public CommonVideoPlayView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCommonPlayVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCommonPlayVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching happens below, so bind always gets the
    // play view itself rather than the parent.
    View root = inflater.inflate(R.layout.item_common_play_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCommonPlayVideoBinding bind(@NonNull View rootView) {
    // Rejects null with a NullPointerException whose message is rootView, before the cast runs.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of another type fails here with ClassCastException; on success, the same reference is
    // used for both fields.
    CommonVideoPlayView videoPlayView = (CommonVideoPlayView) rootView;

    return new ItemCommonPlayVideoBinding((CommonVideoPlayView) rootView, videoPlayView);
  }
}
