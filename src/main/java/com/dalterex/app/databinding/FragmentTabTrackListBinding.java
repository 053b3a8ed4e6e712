/*
 * Binds the fragment_tab_track_list layout. bind resolves a ProgressBar, a TrackListLayout, a
 * top-bar RelativeLayout, a title TextView and a LinearLayout under the FitsConstraintLayout root.
 * A child missing from the layout aborts binding with a NullPointerException that carries its
 * resource name, and the fields are filled only once every lookup succeeds.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.app.ui.handler.TrackListLayout;
import com.dalterex.base.widget.FitsConstraintLayout;

public final class FragmentTabTrackListBinding implements ViewBinding {
  @NonNull
  public final FitsConstraintLayout rootView;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final TrackListLayout pagerTrack;

  @NonNull
  public final RelativeLayout rlTopBar;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final LinearLayout waitProgress;

  /**
   * Assigns the references without validation; non-null values are ensured only when the instance
   * comes from bind.
   */
  public FragmentTabTrackListBinding(@NonNull FitsConstraintLayout rootView,
      @NonNull ProgressBar loading, @NonNull TrackListLayout pagerTrack,
      @NonNull RelativeLayout rlTopBar, @NonNull TextView tvTitle,
      @NonNull LinearLayout waitProgress) {
    this.rootView = rootView;
    this.loading = loading;
    this.pagerTrack = pagerTrack;
    this.rlTopBar = rlTopBar;
    this.tvTitle = tvTitle;
    this.waitProgress = waitProgress;
  }

  @Override
  @NonNull
  public FitsConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTabTrackListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTabTrackListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the inflater returns the layout's own root; the parent is
    // used only for layout params until addView below.
    View root = inflater.inflate(R.layout.fragment_tab_track_list, parent, false);
    // A true flag with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTabTrackListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Order matters for the error: loading, pager_track, rl_top_bar, tv_title, wait_progress. If
      // only tv_title is missing, the first three lookups succeed, break leaves id set to
      // tv_title, and that name is reported.
      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.pager_track;
      TrackListLayout pagerTrack = ViewBindings.findChildViewById(rootView, id);
      if (pagerTrack == null) {
        break missingId;
      }

      id = R.id.rl_top_bar;
      RelativeLayout rlTopBar = ViewBindings.findChildViewById(rootView, id);
      if (rlTopBar == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.wait_progress;
      LinearLayout waitProgress = ViewBindings.findChildViewById(rootView, id);
      if (waitProgress == null) {
        break missingId;
      }

      // The root cast comes after all lookups; a root that is not a FitsConstraintLayout throws
      // ClassCastException.
      return new FragmentTabTrackListBinding((FitsConstraintLayout) rootView, loading, pagerTrack,
          rlTopBar, tvTitle, waitProgress);
    }
    // getResourceName converts the stored id into its resource name; this line is reached only
    // when a lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
