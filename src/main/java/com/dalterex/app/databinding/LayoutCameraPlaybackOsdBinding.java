/*
 * Holds typed references to the views of the layout_camera_playback_osd layout: a ConstraintLayout
 * root and eighteen required descendants, namely one ConstraintLayout, eleven ImageViews, three
 * LinearLayouts, two TextViews and one plain View. Both inflate overloads end in bind, which
 * resolves each descendant by id in a fixed order and passes them all to the constructor, so an
 * instance from bind exists only once every descendant was found. A missing descendant aborts
 * binding with a NullPointerException naming its resource id. A root that is not a
 * ConstraintLayout fails the final cast with a ClassCastException.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;

public final class LayoutCameraPlaybackOsdBinding implements ViewBinding {
  /**
   * The layout's root exactly as passed to the constructor; getRoot returns this same reference.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContainer;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivCenterPlayBtn;

  @NonNull
  public final ImageView ivFitScreenSwitch;

  @NonNull
  public final ImageView ivPlayScreenSwitch;

  @NonNull
  public final ImageView ivSportPanelSwitch;

  @NonNull
  public final ImageView ivSwitchCamera;

  @NonNull
  public final ImageView landscapeFileDelete;

  @NonNull
  public final ImageView landscapeFileDownload;

  @NonNull
  public final ImageView landscapeFileFilter;

  @NonNull
  public final ImageView landscapeFileShare;

  @NonNull
  public final ImageView landscapeFileSnapshot;

  @NonNull
  public final LinearLayout llBottomContainer;

  @NonNull
  public final LinearLayout llLandscapeCtrlMenu;

  @NonNull
  public final LinearLayout llSpeedContain;

  @NonNull
  public final TextView tvPlaySpeed;

  @NonNull
  public final TextView tvPosition;

  @NonNull
  public final View vCenterPlaceholder;

  /**
   * Stores the views as given and checks none of them; only bind guarantees that each one was
   * found under rootView, so direct callers must pass non-null views themselves.
   */
  public LayoutCameraPlaybackOsdBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContainer, @NonNull ImageView ivBack,
      @NonNull ImageView ivCenterPlayBtn, @NonNull ImageView ivFitScreenSwitch,
      @NonNull ImageView ivPlayScreenSwitch, @NonNull ImageView ivSportPanelSwitch,
      @NonNull ImageView ivSwitchCamera, @NonNull ImageView landscapeFileDelete,
      @NonNull ImageView landscapeFileDownload, @NonNull ImageView landscapeFileFilter,
      @NonNull ImageView landscapeFileShare, @NonNull ImageView landscapeFileSnapshot,
      @NonNull LinearLayout llBottomContainer, @NonNull LinearLayout llLandscapeCtrlMenu,
      @NonNull LinearLayout llSpeedContain, @NonNull TextView tvPlaySpeed,
      @NonNull TextView tvPosition, @NonNull View vCenterPlaceholder) {
    this.rootView = rootView;
    this.clContainer = clContainer;
    this.ivBack = ivBack;
    this.ivCenterPlayBtn = ivCenterPlayBtn;
    this.ivFitScreenSwitch = ivFitScreenSwitch;
    this.ivPlayScreenSwitch = ivPlayScreenSwitch;
    this.ivSportPanelSwitch = ivSportPanelSwitch;
    this.ivSwitchCamera = ivSwitchCamera;
    this.landscapeFileDelete = landscapeFileDelete;
    this.landscapeFileDownload = landscapeFileDownload;
    this.landscapeFileFilter = landscapeFileFilter;
    this.landscapeFileShare = landscapeFileShare;
    this.landscapeFileSnapshot = landscapeFileSnapshot;
    this.llBottomContainer = llBottomContainer;
    this.llLandscapeCtrlMenu = llLandscapeCtrlMenu;
    this.llSpeedContain = llSpeedContain;
    this.tvPlaySpeed = tvPlaySpeed;
    this.tvPosition = tvPosition;
    this.vCenterPlaceholder = vCenterPlaceholder;
  }

  /**
   * Returns the root typed as ConstraintLayout rather than View, so callers can use
   * layout-specific methods without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form for a detached root: with no parent, the inflater does not create
   * LayoutParams for the root, so whoever attaches it later must supply them.
   */
  @NonNull
  public static LayoutCameraPlaybackOsdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates and binds in one step; when attachToParent is true, parent must be non-null because
   * addView is then called on it.
   */
  @NonNull
  public static LayoutCameraPlaybackOsdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while telling the inflater not to attach lets it build LayoutParams for the
    // root that suit the parent. It also keeps the returned view as the layout root instead of the
    // parent, which is the view bind needs.
    View root = inflater.inflate(R.layout.layout_camera_playback_osd, parent, false);
    if (attachToParent) {
      // Attaching here, after inflation, adds the root as the parent's last child with the
      // LayoutParams the inflater already set.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Wraps an already inflated view tree without inflating anything, so any view whose subtree
   * contains all the required ids can be bound.
   */
  @NonNull
  public static LayoutCameraPlaybackOsdBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its id.
    int id;
    // The labeled block acts as a single failure exit: each null lookup breaks out with id still
    // holding the id that was just searched, so the code after the block knows which view was
    // absent.
    missingId: {
      // id is assigned before each lookup, which keeps it equal to the failing id when a break
      // happens; e.g. if iv_back is missing, the sequence stops at the second step with id equal
      // to R.id.iv_back, and nothing later is searched.
      id = R.id.cl_container;
      // findChildViewById searches beneath rootView and not rootView itself; if rootView is not a
      // ViewGroup the lookup yields null, so cl_container is reported as missing.
      ConstraintLayout clContainer = ViewBindings.findChildViewById(rootView, id);
      if (clContainer == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_center_play_btn;
      ImageView ivCenterPlayBtn = ViewBindings.findChildViewById(rootView, id);
      if (ivCenterPlayBtn == null) {
        break missingId;
      }

      id = R.id.iv_fit_screen_switch;
      ImageView ivFitScreenSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivFitScreenSwitch == null) {
        break missingId;
      }

      id = R.id.iv_play_screen_switch;
      ImageView ivPlayScreenSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayScreenSwitch == null) {
        break missingId;
      }

      id = R.id.iv_sport_panel_switch;
      ImageView ivSportPanelSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivSportPanelSwitch == null) {
        break missingId;
      }

      id = R.id.iv_switch_camera;
      ImageView ivSwitchCamera = ViewBindings.findChildViewById(rootView, id);
      if (ivSwitchCamera == null) {
        break missingId;
      }

      // The landscape-prefixed views go through the same required check as every other id; none of
      // them is optional in this binding.
      id = R.id.landscape_file_delete;
      ImageView landscapeFileDelete = ViewBindings.findChildViewById(rootView, id);
      if (landscapeFileDelete == null) {
        break missingId;
      }

      id = R.id.landscape_file_download;
      ImageView landscapeFileDownload = ViewBindings.findChildViewById(rootView, id);
      if (landscapeFileDownload == null) {
        break missingId;
      }

      id = R.id.landscape_file_filter;
      ImageView landscapeFileFilter = ViewBindings.findChildViewById(rootView, id);
      if (landscapeFileFilter == null) {
        break missingId;
      }

      id = R.id.landscape_file_share;
      ImageView landscapeFileShare = ViewBindings.findChildViewById(rootView, id);
      if (landscapeFileShare == null) {
        break missingId;
      }

      id = R.id.landscape_file_snapshot;
      ImageView landscapeFileSnapshot = ViewBindings.findChildViewById(rootView, id);
      if (landscapeFileSnapshot == null) {
        break missingId;
      }

      // A view nested inside one of these containers is still found, since the search covers the
      // whole subtree below rootView.
      id = R.id.ll_bottom_container;
      LinearLayout llBottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (llBottomContainer == null) {
        break missingId;
      }

      id = R.id.ll_landscape_ctrl_menu;
      LinearLayout llLandscapeCtrlMenu = ViewBindings.findChildViewById(rootView, id);
      if (llLandscapeCtrlMenu == null) {
        break missingId;
      }

      id = R.id.ll_speed_contain;
      LinearLayout llSpeedContain = ViewBindings.findChildViewById(rootView, id);
      if (llSpeedContain == null) {
        break missingId;
      }

      id = R.id.tv_play_speed;
      TextView tvPlaySpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaySpeed == null) {
        break missingId;
      }

      id = R.id.tv_position;
      TextView tvPosition = ViewBindings.findChildViewById(rootView, id);
      if (tvPosition == null) {
        break missingId;
      }

      // vCenterPlaceholder is typed as plain View, so a view of any class with this id satisfies
      // the lookup.
      id = R.id.v_center_placeholder;
      View vCenterPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (vCenterPlaceholder == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeeded; the cast assumes the layout root is a
      // ConstraintLayout and throws ClassCastException otherwise.
      return new LayoutCameraPlaybackOsdBinding((ConstraintLayout) rootView, clContainer, ivBack,
          ivCenterPlayBtn, ivFitScreenSwitch, ivPlayScreenSwitch, ivSportPanelSwitch,
          ivSwitchCamera, landscapeFileDelete, landscapeFileDownload, landscapeFileFilter,
          landscapeFileShare, landscapeFileSnapshot, llBottomContainer, llLandscapeCtrlMenu,
          llSpeedContain, tvPlaySpeed, tvPosition, vCenterPlaceholder);
    }
    // getResourceName turns the numeric id into its full resource name, so for iv_back the message
    // ends in id/iv_back rather than showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull return type true: callers get either a
    // fully populated binding or this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
