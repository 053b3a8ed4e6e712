/*
 * Binds the fragment_camera_album_category layout, whose FitsLinearLayout root carries an included
 * title bar and four file categories: all, emergency, parking and snapshot. Each category
 * contributes a ConstraintLayout container, a RoundImageView, a count TextView and a title
 * TextView, giving sixteen children plus the include. Both inflate overloads end in bind, which
 * resolves those seventeen views by id in a fixed order: containers, the include, images, then
 * count and title pairs. The binding exists only if every lookup succeeds; otherwise the first
 * absent id is reported through a NullPointerException.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.csdn.roundview.RoundImageView;
import com.dalterex.app.R;
import com.dalterex.base.widget.FitsLinearLayout;

/**
 * Once built, every field is final and non-null, so holders of the binding need no null checks on
 * its views.
 */
public final class FragmentCameraAlbumCategoryBinding implements ViewBinding {
  @NonNull
  public final FitsLinearLayout rootView;

  @NonNull
  public final ConstraintLayout allFileContain;

  @NonNull
  public final ConstraintLayout emergencyFileContain;

  @NonNull
  public final ConstraintLayout parkingFileContain;

  @NonNull
  public final ConstraintLayout snapshotFileContain;

  /**
   * Typed as plain View because it is the root of an included layout; callers needing a narrower
   * type must cast it.
   */
  @NonNull
  public final View titleBack;

  @NonNull
  public final RoundImageView allFileImage;

  @NonNull
  public final RoundImageView emergencyFileImage;

  @NonNull
  public final RoundImageView parkingFileImage;

  @NonNull
  public final RoundImageView snapshotFileImage;

  /**
   * One count view and one title view per category, following the same all, emergency, parking,
   * snapshot order as the containers and images.
   */
  @NonNull
  public final TextView allFileCount;

  @NonNull
  public final TextView allFileTitle;

  @NonNull
  public final TextView emergencyFileCount;

  @NonNull
  public final TextView emergencyFileTitle;

  @NonNull
  public final TextView parkingFileCount;

  @NonNull
  public final TextView parkingFileTitle;

  @NonNull
  public final TextView snapshotFileCount;

  @NonNull
  public final TextView snapshotFileTitle;

  /**
   * Assigns fields in parameter order. Many arguments share a type (four containers, four images,
   * eight text views), so swapping two of them in a call still compiles and silently binds the
   * wrong view.
   */
  public FragmentCameraAlbumCategoryBinding(@NonNull FitsLinearLayout rootView,
      @NonNull ConstraintLayout allFileContain, @NonNull ConstraintLayout emergencyFileContain,
      @NonNull ConstraintLayout parkingFileContain, @NonNull ConstraintLayout snapshotFileContain,
      @NonNull View titleBack, @NonNull RoundImageView allFileImage,
      @NonNull RoundImageView emergencyFileImage, @NonNull RoundImageView parkingFileImage,
      @NonNull RoundImageView snapshotFileImage, @NonNull TextView allFileCount,
      @NonNull TextView allFileTitle, @NonNull TextView emergencyFileCount,
      @NonNull TextView emergencyFileTitle, @NonNull TextView parkingFileCount,
      @NonNull TextView parkingFileTitle, @NonNull TextView snapshotFileCount,
      @NonNull TextView snapshotFileTitle) {
    this.rootView = rootView;
    this.allFileContain = allFileContain;
    this.emergencyFileContain = emergencyFileContain;
    this.parkingFileContain = parkingFileContain;
    this.snapshotFileContain = snapshotFileContain;
    this.titleBack = titleBack;
    this.allFileImage = allFileImage;
    this.emergencyFileImage = emergencyFileImage;
    this.parkingFileImage = parkingFileImage;
    this.snapshotFileImage = snapshotFileImage;
    this.allFileCount = allFileCount;
    this.allFileTitle = allFileTitle;
    this.emergencyFileCount = emergencyFileCount;
    this.emergencyFileTitle = emergencyFileTitle;
    this.parkingFileCount = parkingFileCount;
    this.parkingFileTitle = parkingFileTitle;
    this.snapshotFileCount = snapshotFileCount;
    this.snapshotFileTitle = snapshotFileTitle;
  }

  @Override
  @NonNull
  public FitsLinearLayout getRoot() {
    // Narrows the ViewBinding return type to FitsLinearLayout, so callers get the concrete root
    // without casting.
    return rootView;
  }

  @NonNull
  public static FragmentCameraAlbumCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCameraAlbumCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation keeps the layout root as the return value; parent supplies layout
    // params only.
    View root = inflater.inflate(R.layout.fragment_camera_album_category, parent, false);
    // Requires a non-null parent whenever attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCameraAlbumCategoryBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order and stop at the first miss, leaving id pointing at that view.
    missingId: {
      // Container ids carry a cl_ prefix that the fields drop; for example, cl_all_file_contain
      // becomes allFileContain.
      id = R.id.cl_all_file_contain;
      ConstraintLayout allFileContain = ViewBindings.findChildViewById(rootView, id);
      if (allFileContain == null) {
        break missingId;
      }

      id = R.id.cl_emergency_file_contain;
      ConstraintLayout emergencyFileContain = ViewBindings.findChildViewById(rootView, id);
      if (emergencyFileContain == null) {
        break missingId;
      }

      id = R.id.cl_parking_file_contain;
      ConstraintLayout parkingFileContain = ViewBindings.findChildViewById(rootView, id);
      if (parkingFileContain == null) {
        break missingId;
      }

      id = R.id.cl_snapshot_file_contain;
      ConstraintLayout snapshotFileContain = ViewBindings.findChildViewById(rootView, id);
      if (snapshotFileContain == null) {
        break missingId;
      }

      // Found under R.id.include_title_back; the view returned is the include's root, held as a
      // plain View.
      id = R.id.include_title_back;
      View titleBack = ViewBindings.findChildViewById(rootView, id);
      if (titleBack == null) {
        break missingId;
      }

      id = R.id.iv_all_file;
      RoundImageView allFileImage = ViewBindings.findChildViewById(rootView, id);
      if (allFileImage == null) {
        break missingId;
      }

      id = R.id.iv_emergency_file;
      RoundImageView emergencyFileImage = ViewBindings.findChildViewById(rootView, id);
      if (emergencyFileImage == null) {
        break missingId;
      }

      id = R.id.iv_parking_file;
      RoundImageView parkingFileImage = ViewBindings.findChildViewById(rootView, id);
      if (parkingFileImage == null) {
        break missingId;
      }

      id = R.id.iv_snapshot_file;
      RoundImageView snapshotFileImage = ViewBindings.findChildViewById(rootView, id);
      if (snapshotFileImage == null) {
        break missingId;
      }

      id = R.id.tv_all_file_count;
      TextView allFileCount = ViewBindings.findChildViewById(rootView, id);
      if (allFileCount == null) {
        break missingId;
      }

      id = R.id.tv_all_file_title;
      TextView allFileTitle = ViewBindings.findChildViewById(rootView, id);
      if (allFileTitle == null) {
        break missingId;
      }

      id = R.id.tv_emergency_file_count;
      TextView emergencyFileCount = ViewBindings.findChildViewById(rootView, id);
      if (emergencyFileCount == null) {
        break missingId;
      }

      id = R.id.tv_emergency_file_title;
      TextView emergencyFileTitle = ViewBindings.findChildViewById(rootView, id);
      if (emergencyFileTitle == null) {
        break missingId;
      }

      id = R.id.tv_parking_file_count;
      TextView parkingFileCount = ViewBindings.findChildViewById(rootView, id);
      if (parkingFileCount == null) {
        break missingId;
      }

      id = R.id.tv_parking_file_title;
      TextView parkingFileTitle = ViewBindings.findChildViewById(rootView, id);
      if (parkingFileTitle == null) {
        break missingId;
      }

      id = R.id.tv_snapshot_file_count;
      TextView snapshotFileCount = ViewBindings.findChildViewById(rootView, id);
      if (snapshotFileCount == null) {
        break missingId;
      }

      id = R.id.tv_snapshot_file_title;
      TextView snapshotFileTitle = ViewBindings.findChildViewById(rootView, id);
      if (snapshotFileTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the layout root is a FitsLinearLayout.
      return new FragmentCameraAlbumCategoryBinding((FitsLinearLayout) rootView, allFileContain,
          emergencyFileContain, parkingFileContain, snapshotFileContain, titleBack, allFileImage,
          emergencyFileImage, parkingFileImage, snapshotFileImage, allFileCount, allFileTitle,
          emergencyFileCount, emergencyFileTitle, parkingFileCount, parkingFileTitle,
          snapshotFileCount, snapshotFileTitle);
    }
    // Example: with all four containers present and include_title_back absent, id equals
    // R.id.include_title_back. The message then ends with that resource's full name, and the later
    // views are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
