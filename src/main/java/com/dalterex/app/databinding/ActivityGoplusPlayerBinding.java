/*
 * Binds the activity_goplus_player tree under a FitsRelativeLayout root. The tree holds a
 * GLSurfaceView inside a FrameLayout, a FitsLinearLayout named vlcContainer, time texts and
 * progress bars, pause and screen-switch images, portrait and landscape file action menus, a
 * VerticalMapView, a DataTplViewLayout and an included header. inflate builds the tree and hands
 * the root to bind. bind resolves every required id in a fixed order and binds the included header
 * through its own binding class. Only then does it construct this object. A null lookup ends the
 * sequence with a NullPointerException naming the resource id that failed.
 */
package com.dalterex.app.databinding;

import android.opengl.GLSurfaceView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.app.ui.widget.sport.views.VerticalMapView;
import com.dalterex.base.fw.gpstpl.DataTplViewLayout;
import com.dalterex.base.widget.FitsLinearLayout;
import com.dalterex.base.widget.FitsRelativeLayout;

/**
 * Each field is set once by the constructor and is non-null in any instance built through bind.
 */
public final class ActivityGoplusPlayerBinding implements ViewBinding {
  @NonNull
  public final FitsRelativeLayout rootView;

  @NonNull
  public final LinearLayout fileDeleteBtnLay;

  @NonNull
  public final LinearLayout fileDownloadBtnLay;

  @NonNull
  public final LinearLayout fileSnapshotBtnLay;

  @NonNull
  public final RecyclerView imageHorListview;

  @NonNull
  public final LinearLayout imgCtrlMenuLayout;

  /**
   * Unlike the other children, the header is held as a nested binding, so its own views are
   * reached through includedHeaderFile rather than as fields here.
   */
  @NonNull
  public final ActivityHeaderFilePagerBinding includedHeaderFile;

  @NonNull
  public final ImageView ivPauseVideo;

  @NonNull
  public final FitsLinearLayout landscapeCtrlMenu;

  @NonNull
  public final ImageView landscapeFileDownload;

  @NonNull
  public final ImageView landscapeFileSnapshot;

  @NonNull
  public final LinearLayout llPlayerActionLayout;

  /**
   * Only the view is resolved here; this class sets no renderer or render mode on it.
   */
  @NonNull
  public final GLSurfaceView playerGlSurface;

  @NonNull
  public final FrameLayout playerLayout;

  @NonNull
  public final FitsRelativeLayout protraitCtrlMenu;

  @NonNull
  public final VerticalMapView sportVermap;

  @NonNull
  public final DataTplViewLayout sportWatermark;

  @NonNull
  public final ProgressBar timeProgressBar;

  @NonNull
  public final TextView tvCurrentVideoTime;

  @NonNull
  public final ImageView tvFitScreenSwitch;

  @NonNull
  public final ImageView tvPlayScreenSwitch;

  @NonNull
  public final TextView tvTotalVideoTime;

  @NonNull
  public final FitsLinearLayout vlcContainer;

  /**
   * Typed ProgressBar in this layout, while ActivityFilePagerLayoutBinding binds wait_progress as
   * a LinearLayout; each binding casts to its own layout's type.
   */
  @NonNull
  public final ProgressBar waitProgress;

  /**
   * Takes views in field order and stores them unchecked, so a direct caller must pass non-null
   * views and an already bound header.
   */
  public ActivityGoplusPlayerBinding(@NonNull FitsRelativeLayout rootView,
      @NonNull LinearLayout fileDeleteBtnLay, @NonNull LinearLayout fileDownloadBtnLay,
      @NonNull LinearLayout fileSnapshotBtnLay, @NonNull RecyclerView imageHorListview,
      @NonNull LinearLayout imgCtrlMenuLayout,
      @NonNull ActivityHeaderFilePagerBinding includedHeaderFile, @NonNull ImageView ivPauseVideo,
      @NonNull FitsLinearLayout landscapeCtrlMenu, @NonNull ImageView landscapeFileDownload,
      @NonNull ImageView landscapeFileSnapshot, @NonNull LinearLayout llPlayerActionLayout,
      @NonNull GLSurfaceView playerGlSurface, @NonNull FrameLayout playerLayout,
      @NonNull FitsRelativeLayout protraitCtrlMenu, @NonNull VerticalMapView sportVermap,
      @NonNull DataTplViewLayout sportWatermark, @NonNull ProgressBar timeProgressBar,
      @NonNull TextView tvCurrentVideoTime, @NonNull ImageView tvFitScreenSwitch,
      @NonNull ImageView tvPlayScreenSwitch, @NonNull TextView tvTotalVideoTime,
      @NonNull FitsLinearLayout vlcContainer, @NonNull ProgressBar waitProgress) {
    this.rootView = rootView;
    this.fileDeleteBtnLay = fileDeleteBtnLay;
    this.fileDownloadBtnLay = fileDownloadBtnLay;
    this.fileSnapshotBtnLay = fileSnapshotBtnLay;
    this.imageHorListview = imageHorListview;
    this.imgCtrlMenuLayout = imgCtrlMenuLayout;
    this.includedHeaderFile = includedHeaderFile;
    this.ivPauseVideo = ivPauseVideo;
    this.landscapeCtrlMenu = landscapeCtrlMenu;
    this.landscapeFileDownload = landscapeFileDownload;
    this.landscapeFileSnapshot = landscapeFileSnapshot;
    this.llPlayerActionLayout = llPlayerActionLayout;
    this.playerGlSurface = playerGlSurface;
    this.playerLayout = playerLayout;
    this.protraitCtrlMenu = protraitCtrlMenu;
    this.sportVermap = sportVermap;
    this.sportWatermark = sportWatermark;
    this.timeProgressBar = timeProgressBar;
    this.tvCurrentVideoTime = tvCurrentVideoTime;
    this.tvFitScreenSwitch = tvFitScreenSwitch;
    this.tvPlayScreenSwitch = tvPlayScreenSwitch;
    this.tvTotalVideoTime = tvTotalVideoTime;
    this.vlcContainer = vlcContainer;
    this.waitProgress = waitProgress;
  }

  @Override
  @NonNull
  public FitsRelativeLayout getRoot() {
    // Narrows ViewBinding's View return type to FitsRelativeLayout, returning the root bind
    // received.
    return rootView;
  }

  @NonNull
  public static ActivityGoplusPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // Short form with no parent, so the layout root's layout_ attributes are not turned into
    // params and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGoplusPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets parent build layout params for root, while
    // the call still returns root rather than parent.
    View root = inflater.inflate(R.layout.activity_goplus_player, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGoplusPlayerBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so the failure path can read the id whose lookup failed.
    int id;
    // Lookups run in a fixed order and stop at the first null. If ll_player_action_layout and
    // tv_total_video_time were both missing, id would be R.id.ll_player_action_layout when control
    // leaves, since that one is tried first.
    missingId: {
      id = R.id.file_delete_btn_lay;
      LinearLayout fileDeleteBtnLay = ViewBindings.findChildViewById(rootView, id);
      if (fileDeleteBtnLay == null) {
        break missingId;
      }

      id = R.id.file_download_btn_lay;
      LinearLayout fileDownloadBtnLay = ViewBindings.findChildViewById(rootView, id);
      if (fileDownloadBtnLay == null) {
        break missingId;
      }

      id = R.id.file_snapshot_btn_lay;
      LinearLayout fileSnapshotBtnLay = ViewBindings.findChildViewById(rootView, id);
      if (fileSnapshotBtnLay == null) {
        break missingId;
      }

      id = R.id.image_hor_listview;
      RecyclerView imageHorListview = ViewBindings.findChildViewById(rootView, id);
      if (imageHorListview == null) {
        break missingId;
      }

      id = R.id.img_ctrl_menu_layout;
      LinearLayout imgCtrlMenuLayout = ViewBindings.findChildViewById(rootView, id);
      if (imgCtrlMenuLayout == null) {
        break missingId;
      }

      id = R.id.included_header_file;
      // The include is found as a plain View here; only its id in this layout is checked before it
      // is handed on.
      View includedHeaderFile = ViewBindings.findChildViewById(rootView, id);
      if (includedHeaderFile == null) {
        break missingId;
      }
      // The nested bind runs before iv_pause_video and the later ids are looked up. Anything it
      // throws leaves this method directly instead of going through the missingId path.
      ActivityHeaderFilePagerBinding binding_includedHeaderFile = ActivityHeaderFilePagerBinding.bind(includedHeaderFile);

      id = R.id.iv_pause_video;
      ImageView ivPauseVideo = ViewBindings.findChildViewById(rootView, id);
      if (ivPauseVideo == null) {
        break missingId;
      }

      id = R.id.landscape_ctrl_menu;
      FitsLinearLayout landscapeCtrlMenu = ViewBindings.findChildViewById(rootView, id);
      if (landscapeCtrlMenu == null) {
        break missingId;
      }

      id = R.id.landscape_file_download;
      ImageView landscapeFileDownload = ViewBindings.findChildViewById(rootView, id);
      if (landscapeFileDownload == null) {
        break missingId;
      }

      id = R.id.landscape_file_snapshot;
      ImageView landscapeFileSnapshot = ViewBindings.findChildViewById(rootView, id);
      if (landscapeFileSnapshot == null) {
        break missingId;
      }

      id = R.id.ll_player_action_layout;
      LinearLayout llPlayerActionLayout = ViewBindings.findChildViewById(rootView, id);
      if (llPlayerActionLayout == null) {
        break missingId;
      }

      id = R.id.player_gl_surface;
      // The assignment casts the found view, so a view under player_gl_surface that is not a
      // GLSurfaceView throws ClassCastException instead of reaching the missing-id message.
      GLSurfaceView playerGlSurface = ViewBindings.findChildViewById(rootView, id);
      if (playerGlSurface == null) {
        break missingId;
      }

      id = R.id.player_layout;
      FrameLayout playerLayout = ViewBindings.findChildViewById(rootView, id);
      if (playerLayout == null) {
        break missingId;
      }

      id = R.id.protrait_ctrl_menu;
      FitsRelativeLayout protraitCtrlMenu = ViewBindings.findChildViewById(rootView, id);
      if (protraitCtrlMenu == null) {
        break missingId;
      }

      id = R.id.sport_vermap;
      VerticalMapView sportVermap = ViewBindings.findChildViewById(rootView, id);
      if (sportVermap == null) {
        break missingId;
      }

      id = R.id.sport_watermark;
      DataTplViewLayout sportWatermark = ViewBindings.findChildViewById(rootView, id);
      if (sportWatermark == null) {
        break missingId;
      }

      id = R.id.time_progress_bar;
      ProgressBar timeProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (timeProgressBar == null) {
        break missingId;
      }

      id = R.id.tv_current_video_time;
      TextView tvCurrentVideoTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentVideoTime == null) {
        break missingId;
      }

      id = R.id.tv_fit_screen_switch;
      ImageView tvFitScreenSwitch = ViewBindings.findChildViewById(rootView, id);
      if (tvFitScreenSwitch == null) {
        break missingId;
      }

      id = R.id.tv_play_screen_switch;
      ImageView tvPlayScreenSwitch = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayScreenSwitch == null) {
        break missingId;
      }

      id = R.id.tv_total_video_time;
      TextView tvTotalVideoTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalVideoTime == null) {
        break missingId;
      }

      id = R.id.vlc_container;
      FitsLinearLayout vlcContainer = ViewBindings.findChildViewById(rootView, id);
      if (vlcContainer == null) {
        break missingId;
      }

      id = R.id.wait_progress;
      ProgressBar waitProgress = ViewBindings.findChildViewById(rootView, id);
      if (waitProgress == null) {
        break missingId;
      }

      // The root is cast only here, after all lookups succeed, so a wrong root type surfaces as
      // ClassCastException once every child is present.
      return new ActivityGoplusPlayerBinding((FitsRelativeLayout) rootView, fileDeleteBtnLay,
          fileDownloadBtnLay, fileSnapshotBtnLay, imageHorListview, imgCtrlMenuLayout,
          binding_includedHeaderFile, ivPauseVideo, landscapeCtrlMenu, landscapeFileDownload,
          landscapeFileSnapshot, llPlayerActionLayout, playerGlSurface, playerLayout,
          protraitCtrlMenu, sportVermap, sportWatermark, timeProgressBar, tvCurrentVideoTime,
          tvFitScreenSwitch, tvPlayScreenSwitch, tvTotalVideoTime, vlcContainer, waitProgress);
    }
    // getResourceName gives "package:type/name", for example "com.dalterex.app:id/vlc_container". It
    // throws Resources.NotFoundException if the id is not a resource.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as NullPointerException, so callers that must survive a mismatched
    // layout have to catch that type around bind or inflate.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
