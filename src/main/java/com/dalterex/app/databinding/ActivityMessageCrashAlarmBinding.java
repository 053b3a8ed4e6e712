/*
 * Binds the activity_message_crash_alarm layout to typed fields for a screen that holds a map, a
 * file-list container and several text views. inflate builds the tree and hands the root to bind,
 * which looks up seven required children in a fixed order and throws on the first missing one.
 * Only after all seven are found is the root cast to FitsLinearLayout and the instance built.
 * Every field is final and set once, so the binding stays tied to that single tree.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.app.core.map.MapView;
import com.dalterex.base.widget.FitsLinearLayout;

public final class ActivityMessageCrashAlarmBinding implements ViewBinding {
  @NonNull
  public final FitsLinearLayout rootView;

  /**
   * Read from the id acitonbar_layout_ver, so any search of the layout for this field must use
   * that spelling.
   */
  @NonNull
  public final RelativeLayout actionbarLayoutVer;

  @NonNull
  public final LinearLayout filelistContainer;

  /**
   * Typed as MapView from com.dalterex.app.core.map, so the view under mapview must be that class
   * or a subclass of it.
   */
  @NonNull
  public final MapView mapView;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvDev;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitleVer;

  /**
   * Stores the arguments without null checks. Callers that bypass bind must pass non-null views
   * themselves.
   */
  public ActivityMessageCrashAlarmBinding(@NonNull FitsLinearLayout rootView,
      @NonNull RelativeLayout actionbarLayoutVer, @NonNull LinearLayout filelistContainer,
      @NonNull MapView mapView, @NonNull TextView tvAddress, @NonNull TextView tvDev,
      @NonNull TextView tvTime, @NonNull TextView tvTitleVer) {
    this.rootView = rootView;
    this.actionbarLayoutVer = actionbarLayoutVer;
    this.filelistContainer = filelistContainer;
    this.mapView = mapView;
    this.tvAddress = tvAddress;
    this.tvDev = tvDev;
    this.tvTime = tvTime;
    this.tvTitleVer = tvTitleVer;
  }

  @Override
  @NonNull
  public FitsLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMessageCrashAlarmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMessageCrashAlarmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, with parent only supplying layout params. Attaching with a null parent
    // throws NullPointerException at addView before bind runs.
    View root = inflater.inflate(R.layout.activity_message_crash_alarm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMessageCrashAlarmBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    missingId: {
      // The lookup order decides which id is named when several are absent: with
      // filelist_container and tv_time both gone, the message names filelist_container.
      id = R.id.acitonbar_layout_ver;
      RelativeLayout actionbarLayoutVer = ViewBindings.findChildViewById(rootView, id);
      if (actionbarLayoutVer == null) {
        break missingId;
      }

      id = R.id.filelist_container;
      LinearLayout filelistContainer = ViewBindings.findChildViewById(rootView, id);
      if (filelistContainer == null) {
        break missingId;
      }

      id = R.id.mapview;
      // The result is cast to com.dalterex.app.core.map.MapView. A different view class under the
      // mapview id throws ClassCastException here instead of the missing-view error.
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.tv_address;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tv_dev;
      TextView tvDev = ViewBindings.findChildViewById(rootView, id);
      if (tvDev == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_title_ver;
      TextView tvTitleVer = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleVer == null) {
        break missingId;
      }

      // Reached only when all seven lookups return non-null views. The root cast comes last and
      // throws ClassCastException for a root that is not a FitsLinearLayout.
      return new ActivityMessageCrashAlarmBinding((FitsLinearLayout) rootView, actionbarLayoutVer,
          filelistContainer, mapView, tvAddress, tvDev, tvTime, tvTitleVer);
    }
    // id still holds the failed lookup's id, and getResourceName turns it into the
    // package:type/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
