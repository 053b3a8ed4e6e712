/*
 * Binds the customer-service web layout, whose root is a FitsRelativeLayout, to typed fields for
 * its action bar, dialog layer, web-view parent frame, refresh button, title, submit-log text and
 * wait progress bar. inflate always delegates to bind, which looks the children up in a fixed
 * order and throws on the first one absent, so every looked-up field of a built binding refers to
 * a found view. rootView and rootContainer hold the same object, since bind assigns the root to
 * both.
 */
package com.dalterex.web.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.base.widget.FitsRelativeLayout;
import com.dalterex.web.R;

public final class ActivityCsWebviewLayoutBinding implements ViewBinding {
  @NonNull
  public final FitsRelativeLayout rootView;

  @NonNull
  public final LinearLayout acitonbarLayout;

  @NonNull
  public final RelativeLayout dlgLayout;

  @NonNull
  public final FrameLayout parentLayout;

  @NonNull
  public final ImageView refreshBtn;

  /**
   * Not looked up by id: bind assigns the root view itself here, so it is always the same object
   * as rootView.
   */
  @NonNull
  public final FitsRelativeLayout rootContainer;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView tvSubmitLog;

  @NonNull
  public final ProgressBar waitProgress;

  public ActivityCsWebviewLayoutBinding(@NonNull FitsRelativeLayout rootView,
      @NonNull LinearLayout acitonbarLayout, @NonNull RelativeLayout dlgLayout,
      @NonNull FrameLayout parentLayout, @NonNull ImageView refreshBtn,
      @NonNull FitsRelativeLayout rootContainer, @NonNull TextView titleText,
      @NonNull TextView tvSubmitLog, @NonNull ProgressBar waitProgress) {
    this.rootView = rootView;
    this.acitonbarLayout = acitonbarLayout;
    this.dlgLayout = dlgLayout;
    this.parentLayout = parentLayout;
    this.refreshBtn = refreshBtn;
    this.rootContainer = rootContainer;
    this.titleText = titleText;
    this.tvSubmitLog = tvSubmitLog;
    this.waitProgress = waitProgress;
  }

  @Override
  @NonNull
  public FitsRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCsWebviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCsWebviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so parent only supplies layout params; addView attaches it
    // when attachToParent is set, and bind runs either way.
    View root = inflater.inflate(R.layout.activity_cs_webview_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCsWebviewLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so breaking out of this block leaves it holding the id of the
    // first missing child; the checks run action bar, dialog layout, parentLayout, refresh button,
    // title, submit-log text, progress bar.
    missingId: {
      id = R.id.acitonbar_layout_ver;
      LinearLayout acitonbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (acitonbarLayout == null) {
        break missingId;
      }

      id = R.id.dlg_layout;
      RelativeLayout dlgLayout = ViewBindings.findChildViewById(rootView, id);
      if (dlgLayout == null) {
        break missingId;
      }

      id = R.id.parentLayout;
      FrameLayout parentLayout = ViewBindings.findChildViewById(rootView, id);
      if (parentLayout == null) {
        break missingId;
      }

      id = R.id.refresh_btn;
      ImageView refreshBtn = ViewBindings.findChildViewById(rootView, id);
      if (refreshBtn == null) {
        break missingId;
      }

      // Taken from the root instead of a lookup, so it cannot trigger the missing-id path; the
      // cast requires the inflated root to be a FitsRelativeLayout.
      FitsRelativeLayout rootContainer = (FitsRelativeLayout) rootView;

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tv_submit_log;
      TextView tvSubmitLog = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmitLog == null) {
        break missingId;
      }

      id = R.id.wait_progress;
      ProgressBar waitProgress = ViewBindings.findChildViewById(rootView, id);
      if (waitProgress == null) {
        break missingId;
      }

      return new ActivityCsWebviewLayoutBinding((FitsRelativeLayout) rootView, acitonbarLayout,
          dlgLayout, parentLayout, refreshBtn, rootContainer, titleText, tvSubmitLog, waitProgress);
    }
    // Reached only through a break; converts the stored id into its resource name so the exception
    // says which child the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
