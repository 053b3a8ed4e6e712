/*
 * Binds the layout_bubble_export_spedal view: a LinearLayout root holding a gpx set and a kml set
 * of views. Each set has a ConstraintLayout group, a tag ImageView, and title and description
 * TextViews. inflate builds the view and delegates to bind, and bind also accepts a view inflated
 * elsewhere. bind resolves all eight children in declaration order. The first one absent stops the
 * search, and its resource name goes into the thrown exception, so a returned binding has every
 * field non-null.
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

public final class LayoutBubbleExportSpedalBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Found by id under rootView, like every field except rootView. The tag, title and description
   * views are also searched from rootView, not from inside these groups.
   */
  @NonNull
  public final ConstraintLayout clGpx;

  @NonNull
  public final ConstraintLayout clKml;

  @NonNull
  public final ImageView ivGpxTag;

  @NonNull
  public final ImageView ivKmlTag;

  @NonNull
  public final TextView tvGpxDesc;

  @NonNull
  public final TextView tvGpxTitle;

  @NonNull
  public final TextView tvKmlDesc;

  @NonNull
  public final TextView tvKmlTitle;

  public LayoutBubbleExportSpedalBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clGpx, @NonNull ConstraintLayout clKml,
      @NonNull ImageView ivGpxTag, @NonNull ImageView ivKmlTag, @NonNull TextView tvGpxDesc,
      @NonNull TextView tvGpxTitle, @NonNull TextView tvKmlDesc, @NonNull TextView tvKmlTitle) {
    this.rootView = rootView;
    this.clGpx = clGpx;
    this.clKml = clKml;
    this.ivGpxTag = ivGpxTag;
    this.ivKmlTag = ivKmlTag;
    this.tvGpxDesc = tvGpxDesc;
    this.tvGpxTitle = tvGpxTitle;
    this.tvKmlDesc = tvKmlDesc;
    this.tvKmlTitle = tvKmlTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBubbleExportSpedalBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout params from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBubbleExportSpedalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here. The addView below attaches the root, so parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_bubble_export_spedal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBubbleExportSpedalBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // Lookup order decides which id is reported. If both cl_gpx and tv_kml_title are absent, the
      // exception names cl_gpx, because the first break skips every later lookup.
      id = R.id.cl_gpx;
      ConstraintLayout clGpx = ViewBindings.findChildViewById(rootView, id);
      if (clGpx == null) {
        break missingId;
      }

      id = R.id.cl_kml;
      ConstraintLayout clKml = ViewBindings.findChildViewById(rootView, id);
      if (clKml == null) {
        break missingId;
      }

      id = R.id.iv_gpx_tag;
      ImageView ivGpxTag = ViewBindings.findChildViewById(rootView, id);
      if (ivGpxTag == null) {
        break missingId;
      }

      id = R.id.iv_kml_tag;
      ImageView ivKmlTag = ViewBindings.findChildViewById(rootView, id);
      if (ivKmlTag == null) {
        break missingId;
      }

      id = R.id.tv_gpx_desc;
      TextView tvGpxDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvGpxDesc == null) {
        break missingId;
      }

      id = R.id.tv_gpx_title;
      TextView tvGpxTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvGpxTitle == null) {
        break missingId;
      }

      id = R.id.tv_kml_desc;
      TextView tvKmlDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvKmlDesc == null) {
        break missingId;
      }

      id = R.id.tv_kml_title;
      TextView tvKmlTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvKmlTitle == null) {
        break missingId;
      }

      // The cast to LinearLayout comes only after all eight lookups pass. A wrong root type
      // therefore surfaces here as ClassCastException, not as a missing-view error.
      return new LayoutBubbleExportSpedalBinding((LinearLayout) rootView, clGpx, clKml, ivGpxTag,
          ivKmlTag, tvGpxDesc, tvGpxTitle, tvKmlDesc, tvKmlTitle);
    }
    // The name has the form package:type/entry, e.g. "com.dalterex.app:id/iv_kml_tag".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
