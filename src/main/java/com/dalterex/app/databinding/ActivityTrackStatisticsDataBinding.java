/*
 * Binds the thirteen child views of the track statistics screen under a ConstraintLayout root,
 * among them a MapView, a RecyclerView and an inner ConstraintLayout for the content. inflate
 * passes the new layout to bind, which finds every id in a set order. bind then hands the views on
 * as one array that the constructor casts field by field.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.app.core.map.MapView;

/** Views of activity_track_statistics_data (the statistics screen of one track). */
public final class ActivityTrackStatisticsDataBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;
  @NonNull
  public final ConstraintLayout clContent;
  @NonNull
  public final FrameLayout flMapLayout;
  @NonNull
  public final ImageView ivMore;
  @NonNull
  public final ImageView ivShare;
  @NonNull
  public final MapView mapview;
  @NonNull
  public final RecyclerView rv;
  @NonNull
  public final TextView tvDate;
  @NonNull
  public final TextView tvDistance;
  @NonNull
  public final TextView tvDuration;
  @NonNull
  public final TextView tvHeight;
  @NonNull
  public final TextView tvSpeedAverage;
  @NonNull
  public final TextView tvSpeedMax;
  @NonNull
  public final TextView tvTimeRange;

  /**
   * v follows the order of ids in bind: v[4] is the mapview entry cast to MapView and v[5] the
   * RecyclerView. Moving an id there means moving its cast here.
   */
  private ActivityTrackStatisticsDataBinding(@NonNull ConstraintLayout rootView, @NonNull View[] v) {
    this.rootView = rootView;
    this.clContent = (ConstraintLayout) v[0];
    this.flMapLayout = (FrameLayout) v[1];
    this.ivMore = (ImageView) v[2];
    this.ivShare = (ImageView) v[3];
    this.mapview = (MapView) v[4];
    this.rv = (RecyclerView) v[5];
    this.tvDate = (TextView) v[6];
    this.tvDistance = (TextView) v[7];
    this.tvDuration = (TextView) v[8];
    this.tvHeight = (TextView) v[9];
    this.tvSpeedAverage = (TextView) v[10];
    this.tvSpeedMax = (TextView) v[11];
    this.tvTimeRange = (TextView) v[12];
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTrackStatisticsDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTrackStatisticsDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so that the inflated root, not the parent, comes back;
    // parent only shapes its layout params.
    View root = inflater.inflate(R.layout.activity_track_statistics_data, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, or this line throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTrackStatisticsDataBinding bind(@NonNull View rootView) {
    // The constructor reads views by index, so this order and the casts there must line up one to
    // one.
    int[] ids = {R.id.cl_content, R.id.fl_map_layout, R.id.iv_more, R.id.iv_share, R.id.mapview, R.id.rv,
        R.id.tv_date, R.id.tv_distance, R.id.tv_duration, R.id.tv_height, R.id.tv_speed_average,
        R.id.tv_speed_max, R.id.tv_time_range};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
      if (views[i] == null) {
        // getResourceName turns the numeric id into its resource name for the message; binding
        // stops at the first missing view.
        String missingId = rootView.getResources().getResourceName(ids[i]);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }
    // The cast throws unless the layout's root is a ConstraintLayout.
    return new ActivityTrackStatisticsDataBinding((ConstraintLayout) rootView, views);
  }
}
