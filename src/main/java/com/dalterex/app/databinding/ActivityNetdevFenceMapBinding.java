/*
 * Binds the activity_netdev_fence_map layout, a map with a detail panel and a set of text views,
 * to typed fields rooted in a FitsRelativeLayout. inflate creates the tree and hands its root to
 * bind. bind looks up twelve required children in order and breaks out of a labeled block at the
 * first null, so the shared id names the missing view. Only a fully found set reaches the
 * constructor, whose final fields then all refer to one tree, and getRoot returns that root for
 * the caller to display.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.app.core.map.MapView;
import com.dalterex.base.widget.FitsRelativeLayout;

/**
 * Its root type differs from the other bindings here: the root must be a FitsRelativeLayout, and
 * the cast in bind throws ClassCastException otherwise.
 */
public final class ActivityNetdevFenceMapBinding implements ViewBinding {
  @NonNull
  public final FitsRelativeLayout rootView;

  /**
   * Filled from the id ll_fence_detail and typed as LinearLayout, so another layout class under
   * that id fails the cast in bind.
   */
  @NonNull
  public final LinearLayout fenceDetailLayout;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final TextView tvBtnDel;

  @NonNull
  public final TextView tvBtnSave;

  @NonNull
  public final TextView tvLocationDetail;

  @NonNull
  public final TextView tvName;

  /**
   * The four radius fields come from tv_radius_1km, tv_radius_2k, tv_radius_500m and tv_radius_5k,
   * each matched to one id. The binding itself sets no text or selection on them.
   */
  @NonNull
  public final TextView tvRadius1km;

  @NonNull
  public final TextView tvRadius2k;

  @NonNull
  public final TextView tvRadius500m;

  @NonNull
  public final TextView tvRadius5k;

  @NonNull
  public final TextView tvTypeIn;

  @NonNull
  public final TextView tvTypeOut;

  /**
   * Stores all thirteen views without null checks. Only bind guarantees that they are present and
   * come from the same tree.
   */
  public ActivityNetdevFenceMapBinding(@NonNull FitsRelativeLayout rootView,
      @NonNull LinearLayout fenceDetailLayout, @NonNull MapView mapView,
      @NonNull TextView tvBtnDel, @NonNull TextView tvBtnSave,
      @NonNull TextView tvLocationDetail, @NonNull TextView tvName,
      @NonNull TextView tvRadius1km, @NonNull TextView tvRadius2k,
      @NonNull TextView tvRadius500m, @NonNull TextView tvRadius5k, @NonNull TextView tvTypeIn,
      @NonNull TextView tvTypeOut) {
    this.rootView = rootView;
    this.fenceDetailLayout = fenceDetailLayout;
    this.mapView = mapView;
    this.tvBtnDel = tvBtnDel;
    this.tvBtnSave = tvBtnSave;
    this.tvLocationDetail = tvLocationDetail;
    this.tvName = tvName;
    this.tvRadius1km = tvRadius1km;
    this.tvRadius2k = tvRadius2k;
    this.tvRadius500m = tvRadius500m;
    this.tvRadius5k = tvRadius5k;
    this.tvTypeIn = tvTypeIn;
    this.tvTypeOut = tvTypeOut;
  }

  /**
   * Returns the FitsRelativeLayout type directly, so callers can use its own methods without a
   * cast.
   */
  @Override
  @NonNull
  public FitsRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNetdevFenceMapBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false leave the root detached and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNetdevFenceMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, and the view is added by hand below. With attachToParent true,
    // parent must be non-null, or addView throws NullPointerException before bind.
    View root = inflater.inflate(R.layout.activity_netdev_fence_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNetdevFenceMapBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    missingId: {
      // Checks follow the order of the labeled block: with ll_fence_detail and tv_type_out both
      // missing, the message names ll_fence_detail, and later ids are never searched.
      id = R.id.ll_fence_detail;
      LinearLayout fenceDetailLayout = ViewBindings.findChildViewById(rootView, id);
      if (fenceDetailLayout == null) {
        break missingId;
      }

      id = R.id.mapview;
      // The result is cast to com.dalterex.app.core.map.MapView. Another view class under mapview
      // throws ClassCastException rather than reporting a missing view.
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      // tv_btn_del and tv_btn_save are plain TextViews. The binding attaches no click handling, so
      // callers must add it after bind.
      id = R.id.tv_btn_del;
      TextView tvBtnDel = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnDel == null) {
        break missingId;
      }

      id = R.id.tv_btn_save;
      TextView tvBtnSave = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnSave == null) {
        break missingId;
      }

      id = R.id.tv_location_detail;
      TextView tvLocationDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationDetail == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_radius_1km;
      TextView tvRadius1km = ViewBindings.findChildViewById(rootView, id);
      if (tvRadius1km == null) {
        break missingId;
      }

      id = R.id.tv_radius_2k;
      TextView tvRadius2k = ViewBindings.findChildViewById(rootView, id);
      if (tvRadius2k == null) {
        break missingId;
      }

      id = R.id.tv_radius_500m;
      TextView tvRadius500m = ViewBindings.findChildViewById(rootView, id);
      if (tvRadius500m == null) {
        break missingId;
      }

      id = R.id.tv_radius_5k;
      TextView tvRadius5k = ViewBindings.findChildViewById(rootView, id);
      if (tvRadius5k == null) {
        break missingId;
      }

      id = R.id.tv_type_in;
      TextView tvTypeIn = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeIn == null) {
        break missingId;
      }

      id = R.id.tv_type_out;
      TextView tvTypeOut = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeOut == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeed. The root cast comes last, so a missing child
      // is reported even if the root class is also wrong.
      return new ActivityNetdevFenceMapBinding((FitsRelativeLayout) rootView, fenceDetailLayout,
          mapView, tvBtnDel, tvBtnSave, tvLocationDetail, tvName, tvRadius1km, tvRadius2k,
          tvRadius500m, tvRadius5k, tvTypeIn, tvTypeOut);
    }
    // getResourceName turns the failed id into its package:type/entry name, for example one ending
    // in id/tv_radius_5k when that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so a caller never gets a binding with some fields unset.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
