/*
 * Holds typed references to the FitsRelativeLayout root and sixteen required child views of the
 * activity_app_setting layout: thirteen ConfigTableView rows, a RelativeLayout, a ScrollView and a
 * TextView. inflate inflates the layout without attaching it, optionally adds it to the parent,
 * and passes the root to bind. bind checks the children one by one in a fixed order and builds the
 * instance only if none is missing.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.app.ui.widget.config.ConfigTableView;
import com.dalterex.base.widget.FitsRelativeLayout;

public final class ActivityAppSettingBinding implements ViewBinding {
  @NonNull
  public final FitsRelativeLayout rootView;

  /**
   * Bound from the id acitonbar_layout_ver, whose spelling differs from this field's name.
   * Renaming the field leaves the id that bind looks up unchanged.
   */
  @NonNull
  public final RelativeLayout actionbarLayoutVer;

  /**
   * This and the following ConfigTableView fields, through appToolTestLayout, are the thirteen
   * rows. Each is found in bind in the same order as declared here.
   */
  @NonNull
  public final ConfigTableView appSettingAutoDownImgLayout;

  @NonNull
  public final ConfigTableView appSettingDarkmodeLayout;

  @NonNull
  public final ConfigTableView appSettingGpsAssistant;

  @NonNull
  public final ConfigTableView appSettingLanguageLayout;

  @NonNull
  public final ConfigTableView appSettingOfflineMapLayout;

  @NonNull
  public final ConfigTableView appSettingPlateType;

  @NonNull
  public final ConfigTableView appSettingSoftDecoder;

  @NonNull
  public final ConfigTableView appSettingSpeedUnitLayout;

  @NonNull
  public final ConfigTableView appSettingTimeformatLayout;

  @NonNull
  public final ConfigTableView appSettingUserDelete;

  @NonNull
  public final ConfigTableView appSettingUserLogin;

  @NonNull
  public final ConfigTableView appSettingUserLogout;

  @NonNull
  public final ConfigTableView appToolTestLayout;

  /**
   * Unlike the rows, this is a ScrollView; bind fails if the view with this id is missing.
   */
  @NonNull
  public final ScrollView deviceSettingScrollView;

  @NonNull
  public final TextView tvTitleVer;

  /**
   * Stores each argument as given, without null checks. Only bind guarantees that every one was
   * found in the layout.
   */
  public ActivityAppSettingBinding(@NonNull FitsRelativeLayout rootView,
      @NonNull RelativeLayout actionbarLayoutVer,
      @NonNull ConfigTableView appSettingAutoDownImgLayout,
      @NonNull ConfigTableView appSettingDarkmodeLayout,
      @NonNull ConfigTableView appSettingGpsAssistant,
      @NonNull ConfigTableView appSettingLanguageLayout,
      @NonNull ConfigTableView appSettingOfflineMapLayout,
      @NonNull ConfigTableView appSettingPlateType, @NonNull ConfigTableView appSettingSoftDecoder,
      @NonNull ConfigTableView appSettingSpeedUnitLayout,
      @NonNull ConfigTableView appSettingTimeformatLayout,
      @NonNull ConfigTableView appSettingUserDelete, @NonNull ConfigTableView appSettingUserLogin,
      @NonNull ConfigTableView appSettingUserLogout, @NonNull ConfigTableView appToolTestLayout,
      @NonNull ScrollView deviceSettingScrollView, @NonNull TextView tvTitleVer) {
    this.rootView = rootView;
    this.actionbarLayoutVer = actionbarLayoutVer;
    this.appSettingAutoDownImgLayout = appSettingAutoDownImgLayout;
    this.appSettingDarkmodeLayout = appSettingDarkmodeLayout;
    this.appSettingGpsAssistant = appSettingGpsAssistant;
    this.appSettingLanguageLayout = appSettingLanguageLayout;
    this.appSettingOfflineMapLayout = appSettingOfflineMapLayout;
    this.appSettingPlateType = appSettingPlateType;
    this.appSettingSoftDecoder = appSettingSoftDecoder;
    this.appSettingSpeedUnitLayout = appSettingSpeedUnitLayout;
    this.appSettingTimeformatLayout = appSettingTimeformatLayout;
    this.appSettingUserDelete = appSettingUserDelete;
    this.appSettingUserLogin = appSettingUserLogin;
    this.appSettingUserLogout = appSettingUserLogout;
    this.appToolTestLayout = appToolTestLayout;
    this.deviceSettingScrollView = deviceSettingScrollView;
    this.tvTitleVer = tvTitleVer;
  }

  /**
   * Returns the root with its concrete FitsRelativeLayout type, which narrows the View return type
   * declared by ViewBinding.
   */
  @Override
  @NonNull
  public FitsRelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no container layout params and is never attached.
   */
  @NonNull
  public static ActivityAppSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflating, so bind sees the layout root rather than
    // the parent. A true flag with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_app_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppSettingBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Lookups run in field declaration order and stop at the first failure. When several views
      // are missing, only the first in this order is reported, and the later ones are never
      // checked.
      id = R.id.acitonbar_layout_ver;
      RelativeLayout actionbarLayoutVer = ViewBindings.findChildViewById(rootView, id);
      if (actionbarLayoutVer == null) {
        break missingId;
      }

      id = R.id.app_setting_auto_down_img_layout;
      ConfigTableView appSettingAutoDownImgLayout = ViewBindings.findChildViewById(rootView, id);
      if (appSettingAutoDownImgLayout == null) {
        break missingId;
      }

      id = R.id.app_setting_darkmode_layout;
      ConfigTableView appSettingDarkmodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (appSettingDarkmodeLayout == null) {
        break missingId;
      }

      id = R.id.app_setting_gps_assistant;
      ConfigTableView appSettingGpsAssistant = ViewBindings.findChildViewById(rootView, id);
      if (appSettingGpsAssistant == null) {
        break missingId;
      }

      id = R.id.app_setting_language_layout;
      ConfigTableView appSettingLanguageLayout = ViewBindings.findChildViewById(rootView, id);
      if (appSettingLanguageLayout == null) {
        break missingId;
      }

      id = R.id.app_setting_offline_map_layout;
      ConfigTableView appSettingOfflineMapLayout = ViewBindings.findChildViewById(rootView, id);
      if (appSettingOfflineMapLayout == null) {
        break missingId;
      }

      id = R.id.app_setting_plate_type;
      ConfigTableView appSettingPlateType = ViewBindings.findChildViewById(rootView, id);
      if (appSettingPlateType == null) {
        break missingId;
      }

      id = R.id.app_setting_soft_decoder;
      ConfigTableView appSettingSoftDecoder = ViewBindings.findChildViewById(rootView, id);
      if (appSettingSoftDecoder == null) {
        break missingId;
      }

      id = R.id.app_setting_speed_unit_layout;
      ConfigTableView appSettingSpeedUnitLayout = ViewBindings.findChildViewById(rootView, id);
      if (appSettingSpeedUnitLayout == null) {
        break missingId;
      }

      id = R.id.app_setting_timeformat_layout;
      ConfigTableView appSettingTimeformatLayout = ViewBindings.findChildViewById(rootView, id);
      if (appSettingTimeformatLayout == null) {
        break missingId;
      }

      id = R.id.app_setting_user_delete;
      ConfigTableView appSettingUserDelete = ViewBindings.findChildViewById(rootView, id);
      if (appSettingUserDelete == null) {
        break missingId;
      }

      id = R.id.app_setting_user_login;
      ConfigTableView appSettingUserLogin = ViewBindings.findChildViewById(rootView, id);
      if (appSettingUserLogin == null) {
        break missingId;
      }

      id = R.id.app_setting_user_logout;
      ConfigTableView appSettingUserLogout = ViewBindings.findChildViewById(rootView, id);
      if (appSettingUserLogout == null) {
        break missingId;
      }

      id = R.id.app_tool_test_layout;
      ConfigTableView appToolTestLayout = ViewBindings.findChildViewById(rootView, id);
      if (appToolTestLayout == null) {
        break missingId;
      }

      id = R.id.device_setting_scroll_view;
      ScrollView deviceSettingScrollView = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingScrollView == null) {
        break missingId;
      }

      id = R.id.tv_title_ver;
      TextView tvTitleVer = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleVer == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FitsRelativeLayout. Any other root type throws
      // ClassCastException even when all sixteen children were found.
      return new ActivityAppSettingBinding((FitsRelativeLayout) rootView, actionbarLayoutVer,
          appSettingAutoDownImgLayout, appSettingDarkmodeLayout, appSettingGpsAssistant,
          appSettingLanguageLayout, appSettingOfflineMapLayout, appSettingPlateType,
          appSettingSoftDecoder, appSettingSpeedUnitLayout, appSettingTimeformatLayout,
          appSettingUserDelete, appSettingUserLogin, appSettingUserLogout, appToolTestLayout,
          deviceSettingScrollView, tvTitleVer);
    }
    // Reached only through a break, with id holding the failed lookup. For example, if only
    // tv_title_ver is missing, fifteen lookups succeed and getResourceName turns its id into the
    // full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
