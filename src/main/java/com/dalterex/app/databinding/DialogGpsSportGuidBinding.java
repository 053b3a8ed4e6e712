/*
 * Binds the dialog_gps_sport_guid layout, whose LinearLayout root holds a close icon, a guide
 * image, a confirm button and two text views. Either inflate overload inflates the layout and
 * passes its root to bind. bind resolves the five children by id in declaration order and
 * constructs the binding only when every one is found. A missing child stops the lookup at once
 * and raises a NullPointerException naming its resource.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.csdn.roundview.RoundImageView;
import com.csdn.roundview.RoundTextView;
import com.dalterex.app.R;

public final class DialogGpsSportGuidBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final RoundImageView guideImage;

  @NonNull
  public final RoundTextView confirmButton;

  @NonNull
  public final TextView guideDesc;

  @NonNull
  public final TextView titleText;

  /**
   * Field names differ from the ids: closeIcon is iv_close, guideImage iv_guide, confirmButton
   * tv_confirm, guideDesc tv_guide_desc and titleText tv_title.
   */
  public DialogGpsSportGuidBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeIcon,
      @NonNull RoundImageView guideImage, @NonNull RoundTextView confirmButton,
      @NonNull TextView guideDesc, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.closeIcon = closeIcon;
    this.guideImage = guideImage;
    this.confirmButton = confirmButton;
    this.guideDesc = guideDesc;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGpsSportGuidBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGpsSportGuidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only for layout params; attaching here would make inflate return the parent
    // instead of the layout root.
    View root = inflater.inflate(R.layout.dialog_gps_sport_guid, parent, false);
    // Passing true for attachToParent with a null parent throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGpsSportGuidBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks to the throw below with id still set to the view that was not
    // found.
    missingId: {
      id = R.id.iv_close;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.iv_guide;
      RoundImageView guideImage = ViewBindings.findChildViewById(rootView, id);
      if (guideImage == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      RoundTextView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.tv_guide_desc;
      TextView guideDesc = ViewBindings.findChildViewById(rootView, id);
      if (guideDesc == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast fails with ClassCastException unless the layout root is a LinearLayout.
      return new DialogGpsSportGuidBinding((LinearLayout) rootView, closeIcon, guideImage,
          confirmButton, guideDesc, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
