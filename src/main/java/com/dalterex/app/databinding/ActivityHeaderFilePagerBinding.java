/*
 * Wraps an already inflated root view without looking up any child, so bind cannot fail on a
 * missing id. There is no inflate here, so the caller inflates or includes the layout itself.
 */
package com.dalterex.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** View binding of activity_header_file_pager, the title bar included by activity_goplus_player. */
public final class ActivityHeaderFilePagerBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  private ActivityHeaderFilePagerBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHeaderFilePagerBinding bind(@NonNull View rootView) {
    return new ActivityHeaderFilePagerBinding(rootView);
  }
}
