/*
 * Binds the views of the activity_camera_preview layout to typed final fields, so callers can
 * reach them without repeated lookups. A caller either inflates the layout through one of the
 * inflate methods, which both end in bind, or passes an already inflated tree straight to bind.
 * bind looks up each required child by id in a fixed order and checks that it is present. Only
 * when all are found does it build the object through the constructor; the first absent id ends
 * the lookup with an exception that names it. The object holds nothing but view references, and
 * its root FitsRelativeLayout is reachable through getRoot as well as through both the root and
 * rootLayout fields.
 */
package com.dalterex.app.databinding;

import android.opengl.GLSurfaceView;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.app.ui.widget.imageview.RecycledImageView;
import com.dalterex.app.ui.widget.sport.views.VerticalPanelView;
import com.dalterex.base.fw.gpstpl.DataTplViewLayout;
import com.dalterex.base.widget.FitsRelativeLayout;
import com.dalterex.base.widget.dialogs.MyLoadingView;

/**
 * Every field is final and is set once in the constructor. Nothing here reassigns, clears or looks
 * views up again, so a binding stays tied to the tree it was built from; after inflating the
 * layout again, build a new binding rather than reusing the old one.
 */
public final class ActivityCameraPreviewBinding implements ViewBinding {
  /**
   * Same object as rootLayout, because bind passes the one rootView for both. getRoot returns this
   * field.
   */
  @NonNull
  public final FitsRelativeLayout root;

  /**
   * Looked up under the id acitonbar_layout_hor, whose spelling differs from the field name. A
   * search for one name won't find the other, and renaming the id in the layout means changing the
   * R.id reference in bind too.
   */
  @NonNull
  public final RelativeLayout actionBarLayoutHor;

  @NonNull
  public final RelativeLayout actionBarLayoutVer;

  @NonNull
  public final LinearLayout bottomPane;

  /**
   * Looked up under the id controll_pane, not under a name matching the field, so keep both in
   * mind when renaming.
   */
  @NonNull
  public final RelativeLayout controlPane;

  @NonNull
  public final FrameLayout flRecSport;

  /**
   * Held alongside surfaceView and textureSurfaceView. bind requires each of the three to be
   * present, so none of them can be dropped from the layout without changing bind and the
   * constructor.
   */
  @NonNull
  public final GLSurfaceView glSurfaceView;

  @NonNull
  public final ImageView ivCameraBatteryHor;

  @NonNull
  public final ImageView ivCameraBatteryVer;

  @NonNull
  public final ImageView ivLiveModeVer;

  @NonNull
  public final ImageView ivLockProgressSport;

  /**
   * Typed as FrameLayout despite its prefix. Whatever the layout declares under iv_lock_sport must
   * be a FrameLayout or a subclass, or bind fails with a ClassCastException instead of the
   * missing-view exception.
   */
  @NonNull
  public final FrameLayout ivLockSport;

  @NonNull
  public final ImageView ivMapPanelSwitch;

  @NonNull
  public final ImageView ivMicHor;

  @NonNull
  public final ImageView ivMicVer;

  @NonNull
  public final ImageView ivMirrorLyHor;

  @NonNull
  public final ImageView ivMirrorVer;

  @NonNull
  public final ImageView ivOrientationHor;

  @NonNull
  public final ImageView ivOrientationVer;

  @NonNull
  public final ImageView ivRecProgressHor;

  @NonNull
  public final ImageView ivRecProgressSport;

  @NonNull
  public final ImageView ivRecProgressVer;

  @NonNull
  public final ImageView ivRecordHor;

  @NonNull
  public final ImageView ivRecordNormalStatus;

  @NonNull
  public final ImageView ivRecordSensorStatus;

  @NonNull
  public final ImageView ivRecordSport;

  @NonNull
  public final ImageView ivRecordVer;

  @NonNull
  public final ImageView ivResHit;

  @NonNull
  public final ImageView ivSnapshotHor;

  @NonNull
  public final ImageView ivSnapshotProgressHor;

  @NonNull
  public final ImageView ivSnapshotProgressSport;

  @NonNull
  public final ImageView ivSnapshotProgressVer;

  /**
   * A LinearLayout, not an image view, so image methods are not available on it without a
   * different lookup.
   */
  @NonNull
  public final LinearLayout ivSnapshotRecHor;

  /**
   * Typed as FrameLayout, like ivLockSport; a view of another type under iv_snapshot_sport makes
   * bind throw ClassCastException.
   */
  @NonNull
  public final FrameLayout ivSnapshotSport;

  @NonNull
  public final ImageView ivSnapshotThumb;

  @NonNull
  public final ImageView ivSnapshotVer;

  @NonNull
  public final ImageView ivSpeedPanelSwitch;

  /**
   * The layout must declare the RecycledImageView class, or a subclass, at iv_surface_thumb for
   * the assignment in bind to succeed.
   */
  @NonNull
  public final RecycledImageView ivSurfaceThumb;

  @NonNull
  public final ImageView ivVideoLockHor;

  @NonNull
  public final ImageView ivVideoLockSportItem;

  @NonNull
  public final ImageView ivVideoLockVer;

  @NonNull
  public final FrameLayout layoutRecHor;

  @NonNull
  public final FrameLayout layoutRecVer;

  /**
   * Held as a plain View, so any view type under layout_rec_ver_line satisfies bind; the same
   * holds for layoutRecVerLine2.
   */
  @NonNull
  public final View layoutRecVerLine;

  @NonNull
  public final View layoutRecVerLine2;

  @NonNull
  public final FrameLayout layoutSnapshotHor;

  @NonNull
  public final FrameLayout layoutSnapshotVer;

  @NonNull
  public final FrameLayout layoutVideoLockHor;

  @NonNull
  public final FrameLayout layoutVideoLockVer;

  @NonNull
  public final LinearLayout llAlbumGuide;

  @NonNull
  public final LinearLayout llBatteryLayoutHor;

  @NonNull
  public final LinearLayout llBatteryLayoutVer;

  @NonNull
  public final FrameLayout llSurfaceLayout;

  @NonNull
  public final LinearLayout llVerticalControl;

  @NonNull
  public final RelativeLayout noSportPanel;

  @NonNull
  public final TextView playErrInfo;

  @NonNull
  public final TextView previewOsdDateTxt;

  @NonNull
  public final LinearLayout previewOsdLy;

  @NonNull
  public final TextView previewResWarnTxt;

  @NonNull
  public final LinearLayout recStatusRecord;

  @NonNull
  public final LinearLayout recordStatusLayout;

  @NonNull
  public final RelativeLayout rlCtrlVer;

  /**
   * Found by id among the children, unlike rootLayout. It is a separate FitsRelativeLayout from
   * the root even though the two share a type.
   */
  @NonNull
  public final FitsRelativeLayout rlMediaLayout;

  @NonNull
  public final RelativeLayout rlMediaLoadingLayout;

  /**
   * Not looked up by id: bind casts rootView itself into this field, so it always refers to the
   * same object as root.
   */
  @NonNull
  public final FitsRelativeLayout rootLayout;

  /**
   * A VerticalPanelView, which must sit at sport_panel with exactly that type or a subtype.
   */
  @NonNull
  public final VerticalPanelView sportPanel;

  @NonNull
  public final DataTplViewLayout sportWatermark;

  @NonNull
  public final SurfaceView surfaceView;

  @NonNull
  public final ImageView switchCameraBtnHor;

  @NonNull
  public final ImageView switchCameraBtnVer;

  @NonNull
  public final TextureView textureSurfaceView;

  @NonNull
  public final TextView tvCameraBatteryHor;

  @NonNull
  public final TextView tvCameraBatteryValueHor;

  @NonNull
  public final TextView tvCameraBatteryValueVer;

  @NonNull
  public final TextView tvCameraBatteryVer;

  @NonNull
  public final TextView tvRecDuration;

  @NonNull
  public final TextView tvRecTitle;

  @NonNull
  public final TextView tvSdcardHor;

  @NonNull
  public final TextView tvSdcardVer;

  /**
   * Typed as ImageView despite its prefix, so text methods are not available on it.
   */
  @NonNull
  public final ImageView tvSportPanelSwitch;

  @NonNull
  public final TextView tvTitleHor;

  @NonNull
  public final TextView tvTitleVer;

  /**
   * The last view bind looks up. If it alone is missing, every earlier lookup has already
   * succeeded before the exception is thrown.
   */
  @NonNull
  public final MyLoadingView waitProgress;

  public ActivityCameraPreviewBinding(@NonNull FitsRelativeLayout root,
      @NonNull RelativeLayout actionBarLayoutHor, @NonNull RelativeLayout actionBarLayoutVer,
      @NonNull LinearLayout bottomPane, @NonNull RelativeLayout controlPane,
      @NonNull FrameLayout flRecSport, @NonNull GLSurfaceView glSurfaceView,
      @NonNull ImageView ivCameraBatteryHor, @NonNull ImageView ivCameraBatteryVer,
      @NonNull ImageView ivLiveModeVer, @NonNull ImageView ivLockProgressSport,
      @NonNull FrameLayout ivLockSport, @NonNull ImageView ivMapPanelSwitch,
      @NonNull ImageView ivMicHor, @NonNull ImageView ivMicVer, @NonNull ImageView ivMirrorLyHor,
      @NonNull ImageView ivMirrorVer, @NonNull ImageView ivOrientationHor,
      @NonNull ImageView ivOrientationVer, @NonNull ImageView ivRecProgressHor,
      @NonNull ImageView ivRecProgressSport, @NonNull ImageView ivRecProgressVer,
      @NonNull ImageView ivRecordHor, @NonNull ImageView ivRecordNormalStatus,
      @NonNull ImageView ivRecordSensorStatus, @NonNull ImageView ivRecordSport,
      @NonNull ImageView ivRecordVer, @NonNull ImageView ivResHit,
      @NonNull ImageView ivSnapshotHor, @NonNull ImageView ivSnapshotProgressHor,
      @NonNull ImageView ivSnapshotProgressSport, @NonNull ImageView ivSnapshotProgressVer,
      @NonNull LinearLayout ivSnapshotRecHor, @NonNull FrameLayout ivSnapshotSport,
      @NonNull ImageView ivSnapshotThumb, @NonNull ImageView ivSnapshotVer,
      @NonNull ImageView ivSpeedPanelSwitch, @NonNull RecycledImageView ivSurfaceThumb,
      @NonNull ImageView ivVideoLockHor, @NonNull ImageView ivVideoLockSportItem,
      @NonNull ImageView ivVideoLockVer, @NonNull FrameLayout layoutRecHor,
      @NonNull FrameLayout layoutRecVer, @NonNull View layoutRecVerLine,
      @NonNull View layoutRecVerLine2, @NonNull FrameLayout layoutSnapshotHor,
      @NonNull FrameLayout layoutSnapshotVer, @NonNull FrameLayout layoutVideoLockHor,
      @NonNull FrameLayout layoutVideoLockVer, @NonNull LinearLayout llAlbumGuide,
      @NonNull LinearLayout llBatteryLayoutHor, @NonNull LinearLayout llBatteryLayoutVer,
      @NonNull FrameLayout llSurfaceLayout, @NonNull LinearLayout llVerticalControl,
      @NonNull RelativeLayout noSportPanel, @NonNull TextView playErrInfo,
      @NonNull TextView previewOsdDateTxt, @NonNull LinearLayout previewOsdLy,
      @NonNull TextView previewResWarnTxt, @NonNull LinearLayout recStatusRecord,
      @NonNull LinearLayout recordStatusLayout, @NonNull RelativeLayout rlCtrlVer,
      @NonNull FitsRelativeLayout rlMediaLayout, @NonNull RelativeLayout rlMediaLoadingLayout,
      @NonNull FitsRelativeLayout rootLayout, @NonNull VerticalPanelView sportPanel,
      @NonNull DataTplViewLayout sportWatermark, @NonNull SurfaceView surfaceView,
      @NonNull ImageView switchCameraBtnHor, @NonNull ImageView switchCameraBtnVer,
      @NonNull TextureView textureSurfaceView, @NonNull TextView tvCameraBatteryHor,
      @NonNull TextView tvCameraBatteryValueHor, @NonNull TextView tvCameraBatteryValueVer,
      @NonNull TextView tvCameraBatteryVer, @NonNull TextView tvRecDuration,
      @NonNull TextView tvRecTitle, @NonNull TextView tvSdcardHor, @NonNull TextView tvSdcardVer,
      @NonNull ImageView tvSportPanelSwitch, @NonNull TextView tvTitleHor,
      @NonNull TextView tvTitleVer, @NonNull MyLoadingView waitProgress) {
    // Only references are assigned, so each field aliases a view in the live hierarchy, and
    // changes made through a field show on that view.
    this.root = root;
    this.actionBarLayoutHor = actionBarLayoutHor;
    this.actionBarLayoutVer = actionBarLayoutVer;
    this.bottomPane = bottomPane;
    this.controlPane = controlPane;
    this.flRecSport = flRecSport;
    this.glSurfaceView = glSurfaceView;
    this.ivCameraBatteryHor = ivCameraBatteryHor;
    this.ivCameraBatteryVer = ivCameraBatteryVer;
    this.ivLiveModeVer = ivLiveModeVer;
    this.ivLockProgressSport = ivLockProgressSport;
    this.ivLockSport = ivLockSport;
    this.ivMapPanelSwitch = ivMapPanelSwitch;
    this.ivMicHor = ivMicHor;
    this.ivMicVer = ivMicVer;
    this.ivMirrorLyHor = ivMirrorLyHor;
    this.ivMirrorVer = ivMirrorVer;
    this.ivOrientationHor = ivOrientationHor;
    this.ivOrientationVer = ivOrientationVer;
    this.ivRecProgressHor = ivRecProgressHor;
    this.ivRecProgressSport = ivRecProgressSport;
    this.ivRecProgressVer = ivRecProgressVer;
    this.ivRecordHor = ivRecordHor;
    this.ivRecordNormalStatus = ivRecordNormalStatus;
    this.ivRecordSensorStatus = ivRecordSensorStatus;
    this.ivRecordSport = ivRecordSport;
    this.ivRecordVer = ivRecordVer;
    this.ivResHit = ivResHit;
    this.ivSnapshotHor = ivSnapshotHor;
    this.ivSnapshotProgressHor = ivSnapshotProgressHor;
    this.ivSnapshotProgressSport = ivSnapshotProgressSport;
    this.ivSnapshotProgressVer = ivSnapshotProgressVer;
    this.ivSnapshotRecHor = ivSnapshotRecHor;
    this.ivSnapshotSport = ivSnapshotSport;
    this.ivSnapshotThumb = ivSnapshotThumb;
    this.ivSnapshotVer = ivSnapshotVer;
    this.ivSpeedPanelSwitch = ivSpeedPanelSwitch;
    this.ivSurfaceThumb = ivSurfaceThumb;
    this.ivVideoLockHor = ivVideoLockHor;
    this.ivVideoLockSportItem = ivVideoLockSportItem;
    this.ivVideoLockVer = ivVideoLockVer;
    this.layoutRecHor = layoutRecHor;
    this.layoutRecVer = layoutRecVer;
    this.layoutRecVerLine = layoutRecVerLine;
    this.layoutRecVerLine2 = layoutRecVerLine2;
    this.layoutSnapshotHor = layoutSnapshotHor;
    this.layoutSnapshotVer = layoutSnapshotVer;
    this.layoutVideoLockHor = layoutVideoLockHor;
    this.layoutVideoLockVer = layoutVideoLockVer;
    this.llAlbumGuide = llAlbumGuide;
    this.llBatteryLayoutHor = llBatteryLayoutHor;
    this.llBatteryLayoutVer = llBatteryLayoutVer;
    this.llSurfaceLayout = llSurfaceLayout;
    this.llVerticalControl = llVerticalControl;
    this.noSportPanel = noSportPanel;
    this.playErrInfo = playErrInfo;
    this.previewOsdDateTxt = previewOsdDateTxt;
    this.previewOsdLy = previewOsdLy;
    this.previewResWarnTxt = previewResWarnTxt;
    this.recStatusRecord = recStatusRecord;
    this.recordStatusLayout = recordStatusLayout;
    this.rlCtrlVer = rlCtrlVer;
    this.rlMediaLayout = rlMediaLayout;
    this.rlMediaLoadingLayout = rlMediaLoadingLayout;
    // Receives the same reference as root, giving two names for one view.
    this.rootLayout = rootLayout;
    this.sportPanel = sportPanel;
    this.sportWatermark = sportWatermark;
    this.surfaceView = surfaceView;
    this.switchCameraBtnHor = switchCameraBtnHor;
    this.switchCameraBtnVer = switchCameraBtnVer;
    this.textureSurfaceView = textureSurfaceView;
    this.tvCameraBatteryHor = tvCameraBatteryHor;
    this.tvCameraBatteryValueHor = tvCameraBatteryValueHor;
    this.tvCameraBatteryValueVer = tvCameraBatteryValueVer;
    this.tvCameraBatteryVer = tvCameraBatteryVer;
    this.tvRecDuration = tvRecDuration;
    this.tvRecTitle = tvRecTitle;
    this.tvSdcardHor = tvSdcardHor;
    this.tvSdcardVer = tvSdcardVer;
    this.tvSportPanelSwitch = tvSportPanelSwitch;
    this.tvTitleHor = tvTitleHor;
    this.tvTitleVer = tvTitleVer;
    // The final assignment; the constructor has no other work, so a binding is complete as soon as
    // it returns.
    this.waitProgress = waitProgress;
  }

  /**
   * Meets the ViewBinding contract with a covariant return type. The caller gets the root as a
   * FitsRelativeLayout and can use layout-specific methods without a cast.
   */
  @Override
  @NonNull
  public FitsRelativeLayout getRoot() {
    return root;
  }

  /**
   * For callers that will attach the root themselves, for example as an activity's content view.
   */
  @NonNull
  public static ActivityCameraPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no parent from which to build layout params for the
    // root element. The root's own layout_* attributes are therefore not turned into LayoutParams,
    // and the returned tree has no parent.
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, because parent.addView is then called on
   * it. If it is false, parent may be null and is only used by the inflater for layout params.
   */
  @NonNull
  public static ActivityCameraPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, even when the caller asked to attach. The root is added
    // by hand afterwards, so attachment happens as a separate, explicit step, and the inflater
    // returns the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.activity_camera_preview, parent, false);
    // Attaches only on request. With false, the caller owns adding the returned root to a parent.
    if (attachToParent) {
      // Adds the root as the parent's last child, using the layout params the inflater derived
      // from parent. A null parent here raises a NullPointerException before any binding is built.
      parent.addView(root);
    }
    // The same path as calling bind directly. Inflation only produces the tree, and every presence
    // and type check happens in bind.
    return bind(root);
  }

  /**
   * Accepts a tree inflated from activity_camera_preview or from a layout with the same ids and
   * view types. The views are searched for in a fixed order, and a binding is returned only if
   * every one of them is found. rootView must itself be a FitsRelativeLayout, because it is cast
   * to that type.
   */
  @NonNull
  public static ActivityCameraPreviewBinding bind(@NonNull View rootView) {
    // On the first missing child view, leave the block and report its id.
    int id;
    // A labelled block acts as a single exit. Each failed check jumps past the constructor call to
    // the exception code, and id still holds the value of the lookup that failed. The label and
    // the later String of the same name live in separate namespaces, so reusing the name is legal.
    missingId: {
      // id is set before each lookup so that, after a break, it names exactly the view that was
      // missing. Setting it after the call would report the previous id instead.
      id = R.id.acitonbar_layout_hor;
      // findChildViewById searches the descendants of rootView, not rootView itself, and returns
      // null when the id is absent. The result is assigned to a RelativeLayout, so a view of
      // another type under this id throws ClassCastException here rather than returning null.
      RelativeLayout actionBarLayoutHor = ViewBindings.findChildViewById(rootView, id);
      // A null result is the only signal of absence. Breaking out at once means later views are
      // never searched for, so only the first missing id is reported even if several are absent.
      if (actionBarLayoutHor == null) {
        break missingId;
      }

      // Worked case: if the layout lacks bottom_pane, this lookup and the one before it succeed,
      // id then becomes R.id.bottom_pane, and its lookup returns null. The break skips everything
      // up to the exception, whose message ends with the resource name of bottom_pane.
      id = R.id.acitonbar_layout_ver;
      RelativeLayout actionBarLayoutVer = ViewBindings.findChildViewById(rootView, id);
      if (actionBarLayoutVer == null) {
        break missingId;
      }

      id = R.id.bottom_pane;
      LinearLayout bottomPane = ViewBindings.findChildViewById(rootView, id);
      if (bottomPane == null) {
        break missingId;
      }

      // The id is controll_pane, spelled that way, while the local variable and field are named
      // controlPane.
      id = R.id.controll_pane;
      RelativeLayout controlPane = ViewBindings.findChildViewById(rootView, id);
      if (controlPane == null) {
        break missingId;
      }

      id = R.id.fl_rec_sport;
      FrameLayout flRecSport = ViewBindings.findChildViewById(rootView, id);
      if (flRecSport == null) {
        break missingId;
      }

      id = R.id.gl_surface_view;
      GLSurfaceView glSurfaceView = ViewBindings.findChildViewById(rootView, id);
      if (glSurfaceView == null) {
        break missingId;
      }

      id = R.id.iv_camera_battery_hor;
      ImageView ivCameraBatteryHor = ViewBindings.findChildViewById(rootView, id);
      if (ivCameraBatteryHor == null) {
        break missingId;
      }

      id = R.id.iv_camera_battery_ver;
      ImageView ivCameraBatteryVer = ViewBindings.findChildViewById(rootView, id);
      if (ivCameraBatteryVer == null) {
        break missingId;
      }

      id = R.id.iv_live_mode_ver;
      ImageView ivLiveModeVer = ViewBindings.findChildViewById(rootView, id);
      if (ivLiveModeVer == null) {
        break missingId;
      }

      id = R.id.iv_lock_progress_sport;
      ImageView ivLockProgressSport = ViewBindings.findChildViewById(rootView, id);
      if (ivLockProgressSport == null) {
        break missingId;
      }

      // The variable's type decides the cast. This id must resolve to a FrameLayout even though
      // the name starts with iv.
      id = R.id.iv_lock_sport;
      FrameLayout ivLockSport = ViewBindings.findChildViewById(rootView, id);
      if (ivLockSport == null) {
        break missingId;
      }

      id = R.id.iv_map_panel_switch;
      ImageView ivMapPanelSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivMapPanelSwitch == null) {
        break missingId;
      }

      id = R.id.iv_mic_hor;
      ImageView ivMicHor = ViewBindings.findChildViewById(rootView, id);
      if (ivMicHor == null) {
        break missingId;
      }

      id = R.id.iv_mic_ver;
      ImageView ivMicVer = ViewBindings.findChildViewById(rootView, id);
      if (ivMicVer == null) {
        break missingId;
      }

      id = R.id.iv_mirror_ly_hor;
      ImageView ivMirrorLyHor = ViewBindings.findChildViewById(rootView, id);
      if (ivMirrorLyHor == null) {
        break missingId;
      }

      id = R.id.iv_mirror_ver;
      ImageView ivMirrorVer = ViewBindings.findChildViewById(rootView, id);
      if (ivMirrorVer == null) {
        break missingId;
      }

      id = R.id.iv_orientation_hor;
      ImageView ivOrientationHor = ViewBindings.findChildViewById(rootView, id);
      if (ivOrientationHor == null) {
        break missingId;
      }

      id = R.id.iv_orientation_ver;
      ImageView ivOrientationVer = ViewBindings.findChildViewById(rootView, id);
      if (ivOrientationVer == null) {
        break missingId;
      }

      id = R.id.iv_rec_progress_hor;
      ImageView ivRecProgressHor = ViewBindings.findChildViewById(rootView, id);
      if (ivRecProgressHor == null) {
        break missingId;
      }

      id = R.id.iv_rec_progress_sport;
      ImageView ivRecProgressSport = ViewBindings.findChildViewById(rootView, id);
      if (ivRecProgressSport == null) {
        break missingId;
      }

      id = R.id.iv_rec_progress_ver;
      ImageView ivRecProgressVer = ViewBindings.findChildViewById(rootView, id);
      if (ivRecProgressVer == null) {
        break missingId;
      }

      id = R.id.iv_record_hor;
      ImageView ivRecordHor = ViewBindings.findChildViewById(rootView, id);
      if (ivRecordHor == null) {
        break missingId;
      }

      id = R.id.iv_record_normal_status;
      ImageView ivRecordNormalStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivRecordNormalStatus == null) {
        break missingId;
      }

      id = R.id.iv_record_sensor_status;
      ImageView ivRecordSensorStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivRecordSensorStatus == null) {
        break missingId;
      }

      id = R.id.iv_record_sport;
      ImageView ivRecordSport = ViewBindings.findChildViewById(rootView, id);
      if (ivRecordSport == null) {
        break missingId;
      }

      id = R.id.iv_record_ver;
      ImageView ivRecordVer = ViewBindings.findChildViewById(rootView, id);
      if (ivRecordVer == null) {
        break missingId;
      }

      id = R.id.iv_res_hit;
      ImageView ivResHit = ViewBindings.findChildViewById(rootView, id);
      if (ivResHit == null) {
        break missingId;
      }

      id = R.id.iv_snapshot_hor;
      ImageView ivSnapshotHor = ViewBindings.findChildViewById(rootView, id);
      if (ivSnapshotHor == null) {
        break missingId;
      }

      id = R.id.iv_snapshot_progress_hor;
      ImageView ivSnapshotProgressHor = ViewBindings.findChildViewById(rootView, id);
      if (ivSnapshotProgressHor == null) {
        break missingId;
      }

      id = R.id.iv_snapshot_progress_sport;
      ImageView ivSnapshotProgressSport = ViewBindings.findChildViewById(rootView, id);
      if (ivSnapshotProgressSport == null) {
        break missingId;
      }

      id = R.id.iv_snapshot_progress_ver;
      ImageView ivSnapshotProgressVer = ViewBindings.findChildViewById(rootView, id);
      if (ivSnapshotProgressVer == null) {
        break missingId;
      }

      // Cast to LinearLayout, so iv_snapshot_rec_hor must be a LinearLayout in the layout for bind
      // to get past this point.
      id = R.id.iv_snapshot_rec_hor;
      LinearLayout ivSnapshotRecHor = ViewBindings.findChildViewById(rootView, id);
      if (ivSnapshotRecHor == null) {
        break missingId;
      }

      id = R.id.iv_snapshot_sport;
      FrameLayout ivSnapshotSport = ViewBindings.findChildViewById(rootView, id);
      if (ivSnapshotSport == null) {
        break missingId;
      }

      id = R.id.iv_snapshot_thumb;
      ImageView ivSnapshotThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivSnapshotThumb == null) {
        break missingId;
      }

      id = R.id.iv_snapshot_ver;
      ImageView ivSnapshotVer = ViewBindings.findChildViewById(rootView, id);
      if (ivSnapshotVer == null) {
        break missingId;
      }

      id = R.id.iv_speed_panel_switch;
      ImageView ivSpeedPanelSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivSpeedPanelSwitch == null) {
        break missingId;
      }

      // The assignment requires the custom RecycledImageView type at this id; a plain ImageView
      // there would fail the cast.
      id = R.id.iv_surface_thumb;
      RecycledImageView ivSurfaceThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivSurfaceThumb == null) {
        break missingId;
      }

      id = R.id.iv_video_lock_hor;
      ImageView ivVideoLockHor = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoLockHor == null) {
        break missingId;
      }

      id = R.id.iv_video_lock_sport_item;
      ImageView ivVideoLockSportItem = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoLockSportItem == null) {
        break missingId;
      }

      id = R.id.iv_video_lock_ver;
      ImageView ivVideoLockVer = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoLockVer == null) {
        break missingId;
      }

      id = R.id.layout_rec_hor;
      FrameLayout layoutRecHor = ViewBindings.findChildViewById(rootView, id);
      if (layoutRecHor == null) {
        break missingId;
      }

      id = R.id.layout_rec_ver;
      FrameLayout layoutRecVer = ViewBindings.findChildViewById(rootView, id);
      if (layoutRecVer == null) {
        break missingId;
      }

      // Held as View, so this lookup fails only on absence and never on type.
      id = R.id.layout_rec_ver_line;
      View layoutRecVerLine = ViewBindings.findChildViewById(rootView, id);
      if (layoutRecVerLine == null) {
        break missingId;
      }

      id = R.id.layout_rec_ver_line2;
      View layoutRecVerLine2 = ViewBindings.findChildViewById(rootView, id);
      if (layoutRecVerLine2 == null) {
        break missingId;
      }

      id = R.id.layout_snapshot_hor;
      FrameLayout layoutSnapshotHor = ViewBindings.findChildViewById(rootView, id);
      if (layoutSnapshotHor == null) {
        break missingId;
      }

      id = R.id.layout_snapshot_ver;
      FrameLayout layoutSnapshotVer = ViewBindings.findChildViewById(rootView, id);
      if (layoutSnapshotVer == null) {
        break missingId;
      }

      id = R.id.layout_video_lock_hor;
      FrameLayout layoutVideoLockHor = ViewBindings.findChildViewById(rootView, id);
      if (layoutVideoLockHor == null) {
        break missingId;
      }

      id = R.id.layout_video_lock_ver;
      FrameLayout layoutVideoLockVer = ViewBindings.findChildViewById(rootView, id);
      if (layoutVideoLockVer == null) {
        break missingId;
      }

      id = R.id.ll_album_guide;
      LinearLayout llAlbumGuide = ViewBindings.findChildViewById(rootView, id);
      if (llAlbumGuide == null) {
        break missingId;
      }

      id = R.id.ll_battery_layout_hor;
      LinearLayout llBatteryLayoutHor = ViewBindings.findChildViewById(rootView, id);
      if (llBatteryLayoutHor == null) {
        break missingId;
      }

      id = R.id.ll_battery_layout_ver;
      LinearLayout llBatteryLayoutVer = ViewBindings.findChildViewById(rootView, id);
      if (llBatteryLayoutVer == null) {
        break missingId;
      }

      // Despite the ll prefix, this view is cast to FrameLayout.
      id = R.id.ll_surface_layout;
      FrameLayout llSurfaceLayout = ViewBindings.findChildViewById(rootView, id);
      if (llSurfaceLayout == null) {
        break missingId;
      }

      id = R.id.ll_vertical_control;
      LinearLayout llVerticalControl = ViewBindings.findChildViewById(rootView, id);
      if (llVerticalControl == null) {
        break missingId;
      }

      id = R.id.no_sport_panel;
      RelativeLayout noSportPanel = ViewBindings.findChildViewById(rootView, id);
      if (noSportPanel == null) {
        break missingId;
      }

      id = R.id.play_err_info;
      TextView playErrInfo = ViewBindings.findChildViewById(rootView, id);
      if (playErrInfo == null) {
        break missingId;
      }

      id = R.id.preview_osd_date_txt;
      TextView previewOsdDateTxt = ViewBindings.findChildViewById(rootView, id);
      if (previewOsdDateTxt == null) {
        break missingId;
      }

      id = R.id.preview_osd_ly;
      LinearLayout previewOsdLy = ViewBindings.findChildViewById(rootView, id);
      if (previewOsdLy == null) {
        break missingId;
      }

      id = R.id.preview_res_warn_txt;
      TextView previewResWarnTxt = ViewBindings.findChildViewById(rootView, id);
      if (previewResWarnTxt == null) {
        break missingId;
      }

      id = R.id.rec_status_record;
      LinearLayout recStatusRecord = ViewBindings.findChildViewById(rootView, id);
      if (recStatusRecord == null) {
        break missingId;
      }

      id = R.id.record_status_layout;
      LinearLayout recordStatusLayout = ViewBindings.findChildViewById(rootView, id);
      if (recordStatusLayout == null) {
        break missingId;
      }

      id = R.id.rl_ctrl_ver;
      RelativeLayout rlCtrlVer = ViewBindings.findChildViewById(rootView, id);
      if (rlCtrlVer == null) {
        break missingId;
      }

      // A nested FitsRelativeLayout found by id. It is distinct from the rootView cast that
      // follows.
      id = R.id.rl_media_layout;
      FitsRelativeLayout rlMediaLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlMediaLayout == null) {
        break missingId;
      }

      id = R.id.rl_media_loading_layout;
      RelativeLayout rlMediaLoadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlMediaLoadingLayout == null) {
        break missingId;
      }

      // The root is cast, not looked up, because findChildViewById does not match rootView itself.
      // A root of another type throws ClassCastException here, before the remaining lookups run.
      FitsRelativeLayout rootLayout = (FitsRelativeLayout) rootView;

      // Lookups resume after the root cast in the same pattern. Setting id first still keeps the
      // error message accurate for every later view.
      id = R.id.sport_panel;
      VerticalPanelView sportPanel = ViewBindings.findChildViewById(rootView, id);
      if (sportPanel == null) {
        break missingId;
      }

      id = R.id.sport_watermark;
      DataTplViewLayout sportWatermark = ViewBindings.findChildViewById(rootView, id);
      if (sportWatermark == null) {
        break missingId;
      }

      id = R.id.surface_view;
      SurfaceView surfaceView = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView == null) {
        break missingId;
      }

      id = R.id.switch_camera_btn_hor;
      ImageView switchCameraBtnHor = ViewBindings.findChildViewById(rootView, id);
      if (switchCameraBtnHor == null) {
        break missingId;
      }

      id = R.id.switch_camera_btn_ver;
      ImageView switchCameraBtnVer = ViewBindings.findChildViewById(rootView, id);
      if (switchCameraBtnVer == null) {
        break missingId;
      }

      // The third rendering view, cast to TextureView. Its absence stops bind just as a missing
      // control would.
      id = R.id.texture_surface_view;
      TextureView textureSurfaceView = ViewBindings.findChildViewById(rootView, id);
      if (textureSurfaceView == null) {
        break missingId;
      }

      id = R.id.tv_camera_battery_hor;
      TextView tvCameraBatteryHor = ViewBindings.findChildViewById(rootView, id);
      if (tvCameraBatteryHor == null) {
        break missingId;
      }

      id = R.id.tv_camera_battery_value_hor;
      TextView tvCameraBatteryValueHor = ViewBindings.findChildViewById(rootView, id);
      if (tvCameraBatteryValueHor == null) {
        break missingId;
      }

      id = R.id.tv_camera_battery_value_ver;
      TextView tvCameraBatteryValueVer = ViewBindings.findChildViewById(rootView, id);
      if (tvCameraBatteryValueVer == null) {
        break missingId;
      }

      id = R.id.tv_camera_battery_ver;
      TextView tvCameraBatteryVer = ViewBindings.findChildViewById(rootView, id);
      if (tvCameraBatteryVer == null) {
        break missingId;
      }

      id = R.id.tv_rec_duration;
      TextView tvRecDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvRecDuration == null) {
        break missingId;
      }

      id = R.id.tv_rec_title;
      TextView tvRecTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRecTitle == null) {
        break missingId;
      }

      id = R.id.tv_sdcard_hor;
      TextView tvSdcardHor = ViewBindings.findChildViewById(rootView, id);
      if (tvSdcardHor == null) {
        break missingId;
      }

      id = R.id.tv_sdcard_ver;
      TextView tvSdcardVer = ViewBindings.findChildViewById(rootView, id);
      if (tvSdcardVer == null) {
        break missingId;
      }

      // Cast to ImageView although the name starts with tv, so the layout must hold an image view
      // under tv_sport_panel_switch.
      id = R.id.tv_sport_panel_switch;
      ImageView tvSportPanelSwitch = ViewBindings.findChildViewById(rootView, id);
      if (tvSportPanelSwitch == null) {
        break missingId;
      }

      id = R.id.tv_title_hor;
      TextView tvTitleHor = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleHor == null) {
        break missingId;
      }

      id = R.id.tv_title_ver;
      TextView tvTitleVer = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleVer == null) {
        break missingId;
      }

      // The final presence check; passing it means all lookups succeeded and the constructor call
      // below runs.
      id = R.id.wait_progress;
      MyLoadingView waitProgress = ViewBindings.findChildViewById(rootView, id);
      if (waitProgress == null) {
        break missingId;
      }

      // Reached only when every lookup has returned non-null, so no constructor argument is null
      // on this path. rootView is cast again for the first argument while rootLayout carries the
      // earlier cast, giving the constructor the same object twice. The argument order must track
      // the constructor's parameter list one for one.
      return new ActivityCameraPreviewBinding((FitsRelativeLayout) rootView, actionBarLayoutHor,
          actionBarLayoutVer, bottomPane, controlPane, flRecSport, glSurfaceView, ivCameraBatteryHor,
          ivCameraBatteryVer, ivLiveModeVer, ivLockProgressSport, ivLockSport, ivMapPanelSwitch,
          ivMicHor, ivMicVer, ivMirrorLyHor, ivMirrorVer, ivOrientationHor, ivOrientationVer,
          ivRecProgressHor, ivRecProgressSport, ivRecProgressVer, ivRecordHor, ivRecordNormalStatus,
          ivRecordSensorStatus, ivRecordSport, ivRecordVer, ivResHit, ivSnapshotHor,
          ivSnapshotProgressHor, ivSnapshotProgressSport, ivSnapshotProgressVer, ivSnapshotRecHor,
          ivSnapshotSport, ivSnapshotThumb, ivSnapshotVer, ivSpeedPanelSwitch, ivSurfaceThumb,
          ivVideoLockHor, ivVideoLockSportItem, ivVideoLockVer, layoutRecHor, layoutRecVer,
          layoutRecVerLine, layoutRecVerLine2, layoutSnapshotHor, layoutSnapshotVer, layoutVideoLockHor,
          layoutVideoLockVer, llAlbumGuide, llBatteryLayoutHor, llBatteryLayoutVer, llSurfaceLayout,
          llVerticalControl, noSportPanel, playErrInfo, previewOsdDateTxt, previewOsdLy,
          previewResWarnTxt, recStatusRecord, recordStatusLayout, rlCtrlVer, rlMediaLayout,
          rlMediaLoadingLayout, rootLayout, sportPanel, sportWatermark, surfaceView, switchCameraBtnHor,
          switchCameraBtnVer, textureSurfaceView, tvCameraBatteryHor, tvCameraBatteryValueHor,
          tvCameraBatteryValueVer, tvCameraBatteryVer, tvRecDuration, tvRecTitle, tvSdcardHor,
          tvSdcardVer, tvSportPanelSwitch, tvTitleHor, tvTitleVer, waitProgress);
    }
    // Converts the numeric id into its full resource name, which has the form package:id/entry
    // name, so the message reads as a layout id rather than a number. id always comes from an R.id
    // constant here, so the lookup has a name to return.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as a NullPointerException with the resource name appended. A caller that catches it
    // can tell which required view was absent, and no partial binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
