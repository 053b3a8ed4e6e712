/*
 * Binds the activity_file_pager_layout tree: a FitsRelativeLayout root holding a PhotoViewPager, a
 * horizontal RecyclerView, portrait and landscape menus of file action views, a VerticalMapView, a
 * TextView and two progress views. inflate builds the tree and passes its root to bind. bind
 * resolves each required id in a fixed order and builds the binding from the results. The first id
 * that resolves to null ends the lookups and becomes a NullPointerException naming that id's
 * resource. Every field is final and points into that one tree.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.dalterex.app.ui.widget.photoviewer.PhotoViewPager;
import com.dalterex.app.ui.widget.sport.views.VerticalMapView;
import com.dalterex.base.widget.FitsLinearLayout;
import com.dalterex.base.widget.FitsRelativeLayout;

/**
 * Every field is non-null in an instance from bind, since bind calls the constructor only after
 * every lookup succeeds.
 */
public final class ActivityFilePagerLayoutBinding implements ViewBinding {
  @NonNull
  public final FitsRelativeLayout rootView;

  @NonNull
  public final LinearLayout fileDeleteBtnLay;

  @NonNull
  public final LinearLayout fileDownloadBtnLay;

  @NonNull
  public final LinearLayout fileFilterBtnLay;

  @NonNull
  public final LinearLayout fileReportFileBtnLay;

  @NonNull
  public final LinearLayout fileShareBtnLay;

  @NonNull
  public final LinearLayout fileSnapshotBtnLay;

  @NonNull
  public final LinearLayout fileTomp4Lay;

  @NonNull
  public final LinearLayout fileUploadCloudAlbum;

  @NonNull
  public final RecyclerView imageHorListview;

  @NonNull
  public final LinearLayout imgCtrlMenuLayout;

  @NonNull
  public final FitsLinearLayout landscapeCtrlMenu;

  @NonNull
  public final ImageView landscapeFileDownload;

  @NonNull
  public final ImageView landscapeFileFilter;

  @NonNull
  public final ImageView landscapeFileShare;

  @NonNull
  public final ImageView landscapeFileSnapshot;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final PhotoViewPager pager;

  @NonNull
  public final FitsRelativeLayout protraitCtrlMenu;

  /**
   * Same object as rootView: bind fills it by casting the root, not by an id lookup.
   */
  @NonNull
  public final FitsRelativeLayout rootLayout;

  @NonNull
  public final VerticalMapView sportVermap;

  @NonNull
  public final TextView tvGpsSourceFromPhone;

  @NonNull
  public final LinearLayout waitProgress;

  /**
   * Takes views in field order and stores them as given without checks, so a direct caller must
   * keep the non-null contract itself.
   */
  public ActivityFilePagerLayoutBinding(@NonNull FitsRelativeLayout rootView,
      @NonNull LinearLayout fileDeleteBtnLay, @NonNull LinearLayout fileDownloadBtnLay,
      @NonNull LinearLayout fileFilterBtnLay, @NonNull LinearLayout fileReportFileBtnLay,
      @NonNull LinearLayout fileShareBtnLay, @NonNull LinearLayout fileSnapshotBtnLay,
      @NonNull LinearLayout fileTomp4Lay, @NonNull LinearLayout fileUploadCloudAlbum,
      @NonNull RecyclerView imageHorListview, @NonNull LinearLayout imgCtrlMenuLayout,
      @NonNull FitsLinearLayout landscapeCtrlMenu, @NonNull ImageView landscapeFileDownload,
      @NonNull ImageView landscapeFileFilter, @NonNull ImageView landscapeFileShare,
      @NonNull ImageView landscapeFileSnapshot, @NonNull ProgressBar loading,
      @NonNull PhotoViewPager pager, @NonNull FitsRelativeLayout protraitCtrlMenu,
      @NonNull FitsRelativeLayout rootLayout, @NonNull VerticalMapView sportVermap,
      @NonNull TextView tvGpsSourceFromPhone, @NonNull LinearLayout waitProgress) {
    this.rootView = rootView;
    this.fileDeleteBtnLay = fileDeleteBtnLay;
    this.fileDownloadBtnLay = fileDownloadBtnLay;
    this.fileFilterBtnLay = fileFilterBtnLay;
    this.fileReportFileBtnLay = fileReportFileBtnLay;
    this.fileShareBtnLay = fileShareBtnLay;
    this.fileSnapshotBtnLay = fileSnapshotBtnLay;
    this.fileTomp4Lay = fileTomp4Lay;
    this.fileUploadCloudAlbum = fileUploadCloudAlbum;
    this.imageHorListview = imageHorListview;
    this.imgCtrlMenuLayout = imgCtrlMenuLayout;
    this.landscapeCtrlMenu = landscapeCtrlMenu;
    this.landscapeFileDownload = landscapeFileDownload;
    this.landscapeFileFilter = landscapeFileFilter;
    this.landscapeFileShare = landscapeFileShare;
    this.landscapeFileSnapshot = landscapeFileSnapshot;
    this.loading = loading;
    this.pager = pager;
    this.protraitCtrlMenu = protraitCtrlMenu;
    this.rootLayout = rootLayout;
    this.sportVermap = sportVermap;
    this.tvGpsSourceFromPhone = tvGpsSourceFromPhone;
    this.waitProgress = waitProgress;
  }

  @Override
  @NonNull
  public FitsRelativeLayout getRoot() {
    // Narrows ViewBinding's View return type to FitsRelativeLayout, returning the same root bind
    // received.
    return rootView;
  }

  @NonNull
  public static ActivityFilePagerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Short form with no parent, so layout_ attributes on the layout's root element are not turned
    // into layout params and the root is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFilePagerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets parent build layout params for root, while
    // the call still returns root itself rather than parent.
    View root = inflater.inflate(R.layout.activity_file_pager_layout, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFilePagerLayoutBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so the failure path after the block can still read the
    // id that was being resolved.
    int id;
    // Lookups run in a fixed order, and the first null one breaks out. If both pager and loading
    // were missing, id would be R.id.loading when control leaves, since loading is tried first.
    missingId: {
      id = R.id.file_delete_btn_lay;
      // findChildViewById returns null instead of throwing when nothing under rootView matches.
      // Assigning its result to a typed local also casts it, so a view of another class under this
      // id throws ClassCastException.
      LinearLayout fileDeleteBtnLay = ViewBindings.findChildViewById(rootView, id);
      if (fileDeleteBtnLay == null) {
        break missingId;
      }

      id = R.id.file_download_btn_lay;
      LinearLayout fileDownloadBtnLay = ViewBindings.findChildViewById(rootView, id);
      if (fileDownloadBtnLay == null) {
        break missingId;
      }

      id = R.id.file_filter_btn_lay;
      LinearLayout fileFilterBtnLay = ViewBindings.findChildViewById(rootView, id);
      if (fileFilterBtnLay == null) {
        break missingId;
      }

      id = R.id.file_report_file_btn_lay;
      LinearLayout fileReportFileBtnLay = ViewBindings.findChildViewById(rootView, id);
      if (fileReportFileBtnLay == null) {
        break missingId;
      }

      id = R.id.file_share_btn_lay;
      LinearLayout fileShareBtnLay = ViewBindings.findChildViewById(rootView, id);
      if (fileShareBtnLay == null) {
        break missingId;
      }

      id = R.id.file_snapshot_btn_lay;
      LinearLayout fileSnapshotBtnLay = ViewBindings.findChildViewById(rootView, id);
      if (fileSnapshotBtnLay == null) {
        break missingId;
      }

      id = R.id.file_tomp4_lay;
      LinearLayout fileTomp4Lay = ViewBindings.findChildViewById(rootView, id);
      if (fileTomp4Lay == null) {
        break missingId;
      }

      id = R.id.file_upload_cloud_album;
      LinearLayout fileUploadCloudAlbum = ViewBindings.findChildViewById(rootView, id);
      if (fileUploadCloudAlbum == null) {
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

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.pager;
      PhotoViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.protrait_ctrl_menu;
      FitsRelativeLayout protraitCtrlMenu = ViewBindings.findChildViewById(rootView, id);
      if (protraitCtrlMenu == null) {
        break missingId;
      }

      // The root itself is cast here rather than looked up. A root that is not a
      // FitsRelativeLayout throws ClassCastException before sport_vermap and the later ids are
      // tried.
      FitsRelativeLayout rootLayout = (FitsRelativeLayout) rootView;

      id = R.id.sport_vermap;
      VerticalMapView sportVermap = ViewBindings.findChildViewById(rootView, id);
      if (sportVermap == null) {
        break missingId;
      }

      id = R.id.tv_gps_source_from_phone;
      TextView tvGpsSourceFromPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvGpsSourceFromPhone == null) {
        break missingId;
      }

      id = R.id.wait_progress;
      LinearLayout waitProgress = ViewBindings.findChildViewById(rootView, id);
      if (waitProgress == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null; rootView is passed twice, once as the
      // root and once as rootLayout.
      return new ActivityFilePagerLayoutBinding((FitsRelativeLayout) rootView, fileDeleteBtnLay,
          fileDownloadBtnLay, fileFilterBtnLay, fileReportFileBtnLay, fileShareBtnLay,
          fileSnapshotBtnLay, fileTomp4Lay, fileUploadCloudAlbum, imageHorListview,
          imgCtrlMenuLayout, landscapeCtrlMenu, landscapeFileDownload, landscapeFileFilter,
          landscapeFileShare, landscapeFileSnapshot, loading, pager, protraitCtrlMenu, rootLayout,
          sportVermap, tvGpsSourceFromPhone, waitProgress);
    }
    // getResourceName turns the id into "package:type/name", for example
    // "com.dalterex.app:id/pager". It throws Resources.NotFoundException if the id is not a
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as NullPointerException, so callers that must survive a mismatched
    // layout have to catch that type around bind or inflate.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
