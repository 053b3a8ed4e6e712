/*
 * Binds the layout_camera_playback view, a ConstraintLayout root holding a LinearLayout video
 * container and a CameraPlaybackControllerView, into typed fields. Both inflate overloads create
 * the view and pass it to bind. bind resolves the two children by id under the root and throws
 * naming the first one absent. The layout field and rootView are the same object.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.app.device.playback.view.CameraPlaybackControllerView;

public final class LayoutCameraPlaybackBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout layout;

  /**
   * Typed as LinearLayout, and bind assigns the lookup result to that type. A view of another
   * class under fl_video_container therefore throws ClassCastException in bind.
   */
  @NonNull
  public final LinearLayout flVideoContainer;

  @NonNull
  public final CameraPlaybackControllerView videoPlayCtrlView;

  public LayoutCameraPlaybackBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layout, @NonNull LinearLayout flVideoContainer,
      @NonNull CameraPlaybackControllerView videoPlayCtrlView) {
    this.rootView = rootView;
    this.layout = layout;
    this.flVideoContainer = flVideoContainer;
    this.videoPlayCtrlView = videoPlayCtrlView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCameraPlaybackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCameraPlaybackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params. Attaching is left to addView below, so parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_camera_playback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCameraPlaybackBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // Cast before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException rather than a missing-view error.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      // fl_video_container is looked up first, so when both children are absent the exception
      // names it.
      id = R.id.fl_video_container;
      LinearLayout flVideoContainer = ViewBindings.findChildViewById(rootView, id);
      if (flVideoContainer == null) {
        break missingId;
      }

      id = R.id.video_play_ctrl_view;
      CameraPlaybackControllerView videoPlayCtrlView = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayCtrlView == null) {
        break missingId;
      }

      return new LayoutCameraPlaybackBinding((ConstraintLayout) rootView, layout, flVideoContainer,
          videoPlayCtrlView);
    }
    // Reports the missing child, e.g. "com.dalterex.app:id/video_play_ctrl_view".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
