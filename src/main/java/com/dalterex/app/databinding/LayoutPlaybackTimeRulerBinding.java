/*
 * Binds the layout_playback_time_ruler layout: a ConstraintLayout root and thirteen required
 * descendants, including a PlayBackTimeRulerView, a RecyclerView, two RoundTextViews and a
 * ProgressBar. Unlike the other views, clRoot is not searched by id: bind casts the root itself
 * and passes it as both rootView and clRoot. In a binding returned by bind, those two fields
 * therefore refer to the same object. The remaining views are resolved by id in a fixed order, and
 * the first one not found aborts binding with a NullPointerException naming its id.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.csdn.roundview.RoundTextView;
import com.dalterex.app.R;
import com.dalterex.app.device.widget.ruler.PlayBackTimeRulerView;

public final class LayoutPlaybackTimeRulerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * When the binding is built by bind, this is the root itself rather than a separate child, so
   * changes made through clRoot also affect rootView.
   */
  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final ConstraintLayout clTimeRulerContainer;

  @NonNull
  public final FrameLayout flThumbContainer;

  @NonNull
  public final ImageView ivPlaybackThumb;

  @NonNull
  public final ImageView ivTriangleDown;

  @NonNull
  public final LinearLayout llNormalTag;

  @NonNull
  public final LinearLayout llParkTag;

  @NonNull
  public final LinearLayout llUrgentTag;

  @NonNull
  public final PlayBackTimeRulerView playbackTimeRuler;

  @NonNull
  public final RecyclerView rvPlaybackDate;

  @NonNull
  public final RoundTextView tvFileName;

  @NonNull
  public final RoundTextView tvPlaybackTime;

  @NonNull
  public final View vAnchorLine;

  @NonNull
  public final ProgressBar waitProgress;

  /**
   * Takes rootView and clRoot as separate parameters, but bind passes the same ConstraintLayout
   * for both.
   */
  public LayoutPlaybackTimeRulerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clRoot, @NonNull ConstraintLayout clTimeRulerContainer,
      @NonNull FrameLayout flThumbContainer, @NonNull ImageView ivPlaybackThumb,
      @NonNull ImageView ivTriangleDown, @NonNull LinearLayout llNormalTag,
      @NonNull LinearLayout llParkTag, @NonNull LinearLayout llUrgentTag,
      @NonNull PlayBackTimeRulerView playbackTimeRuler, @NonNull RecyclerView rvPlaybackDate,
      @NonNull RoundTextView tvFileName, @NonNull RoundTextView tvPlaybackTime,
      @NonNull View vAnchorLine, @NonNull ProgressBar waitProgress) {
    this.rootView = rootView;
    this.clRoot = clRoot;
    this.clTimeRulerContainer = clTimeRulerContainer;
    this.flThumbContainer = flThumbContainer;
    this.ivPlaybackThumb = ivPlaybackThumb;
    this.ivTriangleDown = ivTriangleDown;
    this.llNormalTag = llNormalTag;
    this.llParkTag = llParkTag;
    this.llUrgentTag = llUrgentTag;
    this.playbackTimeRuler = playbackTimeRuler;
    this.rvPlaybackDate = rvPlaybackDate;
    this.tvFileName = tvFileName;
    this.tvPlaybackTime = tvPlaybackTime;
    this.vAnchorLine = vAnchorLine;
    this.waitProgress = waitProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPlaybackTimeRulerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPlaybackTimeRulerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives the root matching LayoutParams without attaching it; parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_playback_time_ruler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPlaybackTimeRulerBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its id.
    ConstraintLayout clRoot = (ConstraintLayout) rootView;
    // The root cast above runs before any lookup, so a root that is not a ConstraintLayout fails
    // with ClassCastException even when every child is present.
    int id;
    // Each step sets id and then searches; on a null result the break leaves id at that step's
    // value, e.g. a missing ll_park_tag stops the sequence at the sixth step, after five
    // successful lookups.
    missingId: {
      id = R.id.cl_time_ruler_container;
      ConstraintLayout clTimeRulerContainer = ViewBindings.findChildViewById(rootView, id);
      if (clTimeRulerContainer == null) {
        break missingId;
      }

      id = R.id.fl_thumb_container;
      FrameLayout flThumbContainer = ViewBindings.findChildViewById(rootView, id);
      if (flThumbContainer == null) {
        break missingId;
      }

      id = R.id.iv_playback_thumb;
      ImageView ivPlaybackThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivPlaybackThumb == null) {
        break missingId;
      }

      id = R.id.iv_triangle_down;
      ImageView ivTriangleDown = ViewBindings.findChildViewById(rootView, id);
      if (ivTriangleDown == null) {
        break missingId;
      }

      // The three tag containers are checked in the order normal, park, urgent, and all three are
      // required.
      id = R.id.ll_normal_tag;
      LinearLayout llNormalTag = ViewBindings.findChildViewById(rootView, id);
      if (llNormalTag == null) {
        break missingId;
      }

      id = R.id.ll_park_tag;
      LinearLayout llParkTag = ViewBindings.findChildViewById(rootView, id);
      if (llParkTag == null) {
        break missingId;
      }

      id = R.id.ll_urgent_tag;
      LinearLayout llUrgentTag = ViewBindings.findChildViewById(rootView, id);
      if (llUrgentTag == null) {
        break missingId;
      }

      // The ruler view's type is fixed by the declared variable; a view with this id of another
      // class fails with ClassCastException, not with a missing-view error.
      id = R.id.playback_time_ruler;
      PlayBackTimeRulerView playbackTimeRuler = ViewBindings.findChildViewById(rootView, id);
      if (playbackTimeRuler == null) {
        break missingId;
      }

      id = R.id.rv_playback_date;
      RecyclerView rvPlaybackDate = ViewBindings.findChildViewById(rootView, id);
      if (rvPlaybackDate == null) {
        break missingId;
      }

      id = R.id.tv_file_name;
      RoundTextView tvFileName = ViewBindings.findChildViewById(rootView, id);
      if (tvFileName == null) {
        break missingId;
      }

      id = R.id.tv_playback_time;
      RoundTextView tvPlaybackTime = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaybackTime == null) {
        break missingId;
      }

      id = R.id.v_anchor_line;
      View vAnchorLine = ViewBindings.findChildViewById(rootView, id);
      if (vAnchorLine == null) {
        break missingId;
      }

      // The ProgressBar is the last lookup, so its absence is reported only after all twelve
      // earlier views were found.
      id = R.id.wait_progress;
      ProgressBar waitProgress = ViewBindings.findChildViewById(rootView, id);
      if (waitProgress == null) {
        break missingId;
      }

      // clRoot fills both the rootView and the clRoot parameter.
      return new LayoutPlaybackTimeRulerBinding(clRoot, clRoot, clTimeRulerContainer,
          flThumbContainer, ivPlaybackThumb, ivTriangleDown, llNormalTag, llParkTag, llUrgentTag,
          playbackTimeRuler, rvPlaybackDate, tvFileName, tvPlaybackTime, vAnchorLine, waitProgress);
    }
    // id still holds the failing lookup's id here, and getResourceName gives its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
