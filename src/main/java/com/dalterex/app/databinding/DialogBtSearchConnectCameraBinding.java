/*
 * Binds the dialog_bt_search_connect_camera layout to final, typed view fields, so callers reach
 * each child without further lookups. Both inflate overloads end in bind. bind looks up seventeen
 * children by resource id in a fixed order and calls the constructor only after all of them are
 * found. The constructor stores what it is given and checks nothing itself. A binding is therefore
 * either complete or not built at all: the first child that cannot be found aborts bind with a
 * NullPointerException naming that id.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.csdn.roundview.RoundConstraintLayout;
import com.csdn.roundview.RoundTextView;
import com.dalterex.app.R;

/**
 * Once built, every field is final and non-null, so holders of the binding need no null checks on
 * its views.
 */
public final class DialogBtSearchConnectCameraBinding implements ViewBinding {
  /**
   * The same object that was passed to bind, cast to its concrete type; getRoot returns it.
   */
  @NonNull
  public final RoundConstraintLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivDeviceCover;

  @NonNull
  public final LinearLayout llBtListContain;

  @NonNull
  public final ConstraintLayout llErrorContain;

  @NonNull
  public final LinearLayout llLoadingContain;

  @NonNull
  public final LinearLayout llSelectDeviceContain;

  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final RecyclerView rvBtList;

  @NonNull
  public final RoundTextView tvConnectDevice;

  @NonNull
  public final RoundTextView tvConnectOtherDevice1;

  @NonNull
  public final RoundTextView tvConnectOtherDevice2;

  @NonNull
  public final RoundTextView tvCopyPwd;

  @NonNull
  public final TextView tvDeviceModel;

  @NonNull
  public final TextView tvErrorDesc;

  @NonNull
  public final TextView tvErrorTitle;

  @NonNull
  public final RoundTextView tvManualConnectWifi;

  @NonNull
  public final TextView tvTitle;

  /**
   * Stores the given views without checking them; bind is what guarantees each one is present, so
   * calling this directly gives no such guarantee.
   */
  public DialogBtSearchConnectCameraBinding(@NonNull RoundConstraintLayout rootView,
      @NonNull ImageView ivClose, @NonNull ImageView ivDeviceCover,
      @NonNull LinearLayout llBtListContain, @NonNull ConstraintLayout llErrorContain,
      @NonNull LinearLayout llLoadingContain, @NonNull LinearLayout llSelectDeviceContain,
      @NonNull ProgressBar loadingBar, @NonNull RecyclerView rvBtList,
      @NonNull RoundTextView tvConnectDevice, @NonNull RoundTextView tvConnectOtherDevice1,
      @NonNull RoundTextView tvConnectOtherDevice2, @NonNull RoundTextView tvCopyPwd,
      @NonNull TextView tvDeviceModel, @NonNull TextView tvErrorDesc, @NonNull TextView tvErrorTitle,
      @NonNull RoundTextView tvManualConnectWifi, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivDeviceCover = ivDeviceCover;
    this.llBtListContain = llBtListContain;
    this.llErrorContain = llErrorContain;
    this.llLoadingContain = llLoadingContain;
    this.llSelectDeviceContain = llSelectDeviceContain;
    this.loadingBar = loadingBar;
    this.rvBtList = rvBtList;
    this.tvConnectDevice = tvConnectDevice;
    this.tvConnectOtherDevice1 = tvConnectOtherDevice1;
    this.tvConnectOtherDevice2 = tvConnectOtherDevice2;
    this.tvCopyPwd = tvCopyPwd;
    this.tvDeviceModel = tvDeviceModel;
    this.tvErrorDesc = tvErrorDesc;
    this.tvErrorTitle = tvErrorTitle;
    this.tvManualConnectWifi = tvManualConnectWifi;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RoundConstraintLayout getRoot() {
    // Narrows the ViewBinding return type to RoundConstraintLayout, so callers get the concrete
    // root without casting.
    return rootView;
  }

  @NonNull
  public static DialogBtSearchConnectCameraBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBtSearchConnectCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attachment. Here parent only supplies layout params, and with true
    // inflate would return the parent instead of the layout root that bind needs.
    View root = inflater.inflate(R.layout.dialog_bt_search_connect_camera, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBtSearchConnectCameraBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each failed lookup breaks past the return below, leaving id set to the view
    // that was missing.
    missingId: {
      id = R.id.iv_close;
      // findChildViewById searches below rootView, not rootView itself, and returns null when
      // nothing under it has this id.
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_device_cover;
      ImageView ivDeviceCover = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceCover == null) {
        break missingId;
      }

      id = R.id.ll_bt_list_contain;
      LinearLayout llBtListContain = ViewBindings.findChildViewById(rootView, id);
      if (llBtListContain == null) {
        break missingId;
      }

      id = R.id.ll_error_contain;
      ConstraintLayout llErrorContain = ViewBindings.findChildViewById(rootView, id);
      if (llErrorContain == null) {
        break missingId;
      }

      id = R.id.ll_loading_contain;
      LinearLayout llLoadingContain = ViewBindings.findChildViewById(rootView, id);
      if (llLoadingContain == null) {
        break missingId;
      }

      id = R.id.ll_select_device_contain;
      LinearLayout llSelectDeviceContain = ViewBindings.findChildViewById(rootView, id);
      if (llSelectDeviceContain == null) {
        break missingId;
      }

      // The progress bar is found under R.id.loading, whose name differs from the field
      // loadingBar.
      id = R.id.loading;
      ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = R.id.rv_bt_list;
      RecyclerView rvBtList = ViewBindings.findChildViewById(rootView, id);
      if (rvBtList == null) {
        break missingId;
      }

      id = R.id.tv_connect_device;
      RoundTextView tvConnectDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectDevice == null) {
        break missingId;
      }

      id = R.id.tv_connect_other_device1;
      RoundTextView tvConnectOtherDevice1 = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectOtherDevice1 == null) {
        break missingId;
      }

      id = R.id.tv_connect_other_device2;
      RoundTextView tvConnectOtherDevice2 = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectOtherDevice2 == null) {
        break missingId;
      }

      id = R.id.tv_copy_pwd;
      RoundTextView tvCopyPwd = ViewBindings.findChildViewById(rootView, id);
      if (tvCopyPwd == null) {
        break missingId;
      }

      id = R.id.tv_device_model;
      TextView tvDeviceModel = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceModel == null) {
        break missingId;
      }

      id = R.id.tv_error_desc;
      TextView tvErrorDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorDesc == null) {
        break missingId;
      }

      id = R.id.tv_error_title;
      TextView tvErrorTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorTitle == null) {
        break missingId;
      }

      id = R.id.tv_manual_connect_wifi;
      RoundTextView tvManualConnectWifi = ViewBindings.findChildViewById(rootView, id);
      if (tvManualConnectWifi == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeeded; the cast throws ClassCastException if
      // the layout's root is not a RoundConstraintLayout.
      return new DialogBtSearchConnectCameraBinding((RoundConstraintLayout) rootView, ivClose,
          ivDeviceCover, llBtListContain, llErrorContain, llLoadingContain, llSelectDeviceContain,
          loadingBar, rvBtList, tvConnectDevice, tvConnectOtherDevice1, tvConnectOtherDevice2,
          tvCopyPwd, tvDeviceModel, tvErrorDesc, tvErrorTitle, tvManualConnectWifi, tvTitle);
    }
    // Example: if iv_close is found but iv_device_cover is not, id still holds
    // R.id.iv_device_cover, and getResourceName yields its full package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Raised as NullPointerException although nothing was dereferenced, so code guarding against a
    // missing child must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
