/*
 * Binds the fragment_album_file_list layout, whose only tracked view is its FrameLayout root. bind
 * does no child lookup: it checks for null, then hands the same root to the constructor twice, so
 * rootView and fileListContainer refer to one object.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalterex.app.R;

public final class FragmentAlbumFileListBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout fileListContainer;

  public FragmentAlbumFileListBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout fileListContainer) {
    this.rootView = rootView;
    this.fileListContainer = fileListContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAlbumFileListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAlbumFileListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_album_file_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAlbumFileListBinding bind(@NonNull View rootView) {
    // The explicit check is needed because no lookup runs here that would otherwise fail on a null
    // root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The container is the root itself, so views added to fileListContainer become direct children
    // of what getRoot returns.
    FrameLayout fileListContainer = (FrameLayout) rootView;

    return new FragmentAlbumFileListBinding((FrameLayout) rootView, fileListContainer);
  }
}
