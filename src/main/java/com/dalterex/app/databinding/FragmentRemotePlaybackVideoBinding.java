/*
 * Binds the fragment_remote_playback_video layout to typed fields. inflate builds the view tree
 * and hands its root to bind, which looks up the playback view and seven LinearLayout children by
 * id and passes them to the constructor. Callers then read the public final fields, and getRoot
 * gives the host the FitsConstraintLayout to display. If any child is missing, binding stops with
 * a NullPointerException that names that id, so a partly filled binding is never returned.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.app.device.playback.view.CameraPlaybackView;
import com.dalterex.base.widget.FitsConstraintLayout;

public final class FragmentRemotePlaybackVideoBinding implements ViewBinding {
  @NonNull
  public final FitsConstraintLayout rootView;

  @NonNull
  public final CameraPlaybackView cameraPlaybackView;

  @NonNull
  public final LinearLayout fileDeleteBtnLay;

  @NonNull
  public final LinearLayout fileDownloadBtnLay;

  @NonNull
  public final LinearLayout fileFilterBtnLay;

  @NonNull
  public final LinearLayout fileShareBtnLay;

  @NonNull
  public final LinearLayout fileSnapshotBtnLay;

  @NonNull
  public final LinearLayout fileUploadCloudAlbum;

  @NonNull
  public final LinearLayout llCtrlMenuLayout;

  /**
   * Stores each reference as given and does no checks of its own; bind is the path that guarantees
   * none of them is absent.
   */
  public FragmentRemotePlaybackVideoBinding(@NonNull FitsConstraintLayout rootView,
      @NonNull CameraPlaybackView cameraPlaybackView, @NonNull LinearLayout fileDeleteBtnLay,
      @NonNull LinearLayout fileDownloadBtnLay, @NonNull LinearLayout fileFilterBtnLay,
      @NonNull LinearLayout fileShareBtnLay, @NonNull LinearLayout fileSnapshotBtnLay,
      @NonNull LinearLayout fileUploadCloudAlbum, @NonNull LinearLayout llCtrlMenuLayout) {
    this.rootView = rootView;
    this.cameraPlaybackView = cameraPlaybackView;
    this.fileDeleteBtnLay = fileDeleteBtnLay;
    this.fileDownloadBtnLay = fileDownloadBtnLay;
    this.fileFilterBtnLay = fileFilterBtnLay;
    this.fileShareBtnLay = fileShareBtnLay;
    this.fileSnapshotBtnLay = fileSnapshotBtnLay;
    this.fileUploadCloudAlbum = fileUploadCloudAlbum;
    this.llCtrlMenuLayout = llCtrlMenuLayout;
  }

  @Override
  @NonNull
  public FitsConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRemotePlaybackVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater builds no layout params for the root and attaches nothing,
    // so the caller must add the returned root to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRemotePlaybackVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attachToParent is true. The parent is still
    // passed so the inflater can build layout params for the root. Attaching happens by hand
    // below, so bind gets the inflated root rather than the parent that inflate would return.
    View root = inflater.inflate(R.layout.fragment_remote_playback_video, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRemotePlaybackVideoBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. When a lookup fails, break leaves the labeled block
    // with id still naming that view, and the code after the block turns it into the error
    // message.
    int id;
    missingId: {
      id = R.id.camera_playback_view;
      // Lookups run in field order and stop at the first missing view, so only that view is
      // reported. For example, if both the delete and share layouts are absent, the message names
      // file_delete_btn_lay.
      CameraPlaybackView cameraPlaybackView = ViewBindings.findChildViewById(rootView, id);
      if (cameraPlaybackView == null) {
        break missingId;
      }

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

      id = R.id.file_filter_btn_lay;
      LinearLayout fileFilterBtnLay = ViewBindings.findChildViewById(rootView, id);
      if (fileFilterBtnLay == null) {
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

      id = R.id.file_upload_cloud_album;
      LinearLayout fileUploadCloudAlbum = ViewBindings.findChildViewById(rootView, id);
      if (fileUploadCloudAlbum == null) {
        break missingId;
      }

      id = R.id.ll_ctrl_menu_layout;
      LinearLayout llCtrlMenuLayout = ViewBindings.findChildViewById(rootView, id);
      if (llCtrlMenuLayout == null) {
        break missingId;
      }

      // The root is cast only after every child has been found; a root of any other type throws
      // ClassCastException here.
      return new FragmentRemotePlaybackVideoBinding((FitsConstraintLayout) rootView,
          cameraPlaybackView, fileDeleteBtnLay, fileDownloadBtnLay, fileFilterBtnLay,
          fileShareBtnLay, fileSnapshotBtnLay, fileUploadCloudAlbum, llCtrlMenuLayout);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
