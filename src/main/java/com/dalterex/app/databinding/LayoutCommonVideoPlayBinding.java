/*
 * Holds typed references to the layout_common_video_play layout: a ConstraintLayout root with a
 * nested ConstraintLayout, a LinearLayout, a TextureView and a CommonVideoPlayControllerView
 * beneath it. The inflate overloads inflate the layout and delegate to bind. bind looks up the
 * four descendants by id and builds the binding only when all are present; otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.app.ui.custom.common.play.CommonVideoPlayControllerView;

public final class LayoutCommonVideoPlayBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clPreviewContainer;

  @NonNull
  public final LinearLayout llSurfaceView;

  /**
   * Although named surfaceView, this field holds a TextureView, matching the type used for the
   * lookup in bind.
   */
  @NonNull
  public final TextureView surfaceView;

  /**
   * The controller view is resolved like any other child; bind calls nothing on it, so any setup
   * is left to the caller.
   */
  @NonNull
  public final CommonVideoPlayControllerView videoPlayCtrlView;

  public LayoutCommonVideoPlayBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clPreviewContainer, @NonNull LinearLayout llSurfaceView,
      @NonNull TextureView surfaceView,
      @NonNull CommonVideoPlayControllerView videoPlayCtrlView) {
    this.rootView = rootView;
    this.clPreviewContainer = clPreviewContainer;
    this.llSurfaceView = llSurfaceView;
    this.surfaceView = surfaceView;
    this.videoPlayCtrlView = videoPlayCtrlView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCommonVideoPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since addView is called on it after
   * inflation.
   */
  @NonNull
  public static LayoutCommonVideoPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root LayoutParams suited to parent
    // while returning the layout root itself for bind.
    View root = inflater.inflate(R.layout.layout_common_video_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCommonVideoPlayBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.cl_preview_container;
      ConstraintLayout clPreviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (clPreviewContainer == null) {
        break missingId;
      }

      id = R.id.ll_surfaceView;
      LinearLayout llSurfaceView = ViewBindings.findChildViewById(rootView, id);
      if (llSurfaceView == null) {
        break missingId;
      }

      id = R.id.surfaceView;
      TextureView surfaceView = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView == null) {
        break missingId;
      }

      id = R.id.video_play_ctrl_view;
      // The lookup's generic result is cast to the declared type, so a view with this id of
      // another class fails with ClassCastException rather than a missing-view error.
      CommonVideoPlayControllerView videoPlayCtrlView = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayCtrlView == null) {
        break missingId;
      }

      // The cast of the root assumes a ConstraintLayout; any other root type fails here, after all
      // children were found.
      return new LayoutCommonVideoPlayBinding((ConstraintLayout) rootView, clPreviewContainer,
          llSurfaceView, surfaceView, videoPlayCtrlView);
    }
    // Converts the id held at break time into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
