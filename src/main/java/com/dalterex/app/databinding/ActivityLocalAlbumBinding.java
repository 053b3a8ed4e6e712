/*
 * Binds the views of the activity_local_album layout to typed fields, so callers reach them
 * without their own findViewById calls. The two inflate methods build the view tree from the
 * layout and hand its root to bind. bind looks up twenty required child views in a fixed order and
 * stops at the first one that is absent. A successful bind returns an instance whose final fields
 * all point into that one tree, with getRoot giving back the top FitsFrameLayout for the caller to
 * display.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.app.ui.widget.viewpager.MyViewPager;
import com.dalterex.base.widget.FitsFrameLayout;

/**
 * Holds references only: it creates no views itself and keeps no state beyond the final fields,
 * which the constructor sets once.
 */
public final class ActivityLocalAlbumBinding implements ViewBinding {
  /**
   * Top of the inflated tree. bind casts the passed root to FitsFrameLayout, so a layout with
   * another root class fails there with ClassCastException.
   */
  @NonNull
  public final FitsFrameLayout rootView;

  @NonNull
  public final TextView btnAlbumAudio;

  @NonNull
  public final TextView btnAlbumImage;

  @NonNull
  public final TextView btnAlbumPark;

  @NonNull
  public final TextView btnAlbumPip;

  @NonNull
  public final TextView btnAlbumRace;

  @NonNull
  public final TextView btnAlbumSdSwitch;

  @NonNull
  public final TextView btnAlbumSelect;

  @NonNull
  public final TextView btnAlbumUrgent;

  @NonNull
  public final TextView btnAlbumVideo;

  @NonNull
  public final TextView btnIntoAlbum;

  /**
   * Filled from the view with id fl_album_container, not from an id named after the field, so a
   * search of the layout for this field must use that id.
   */
  @NonNull
  public final MyViewPager pager;

  @NonNull
  public final ImageView albumBack;

  @NonNull
  public final RelativeLayout remindTitleLayout;

  @NonNull
  public final LinearLayout tabLayout;

  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final RelativeLayout topBarLayout;

  @NonNull
  public final TextView albumAllSelect;

  @NonNull
  public final TextView albumTitle;

  @NonNull
  public final TextView intoAlbumAttention;

  @NonNull
  public final LinearLayout waitProgressLayout;

  /**
   * Stores the views as given without checking them. bind is the path that makes sure every
   * argument is non-null and comes from the same tree.
   */
  public ActivityLocalAlbumBinding(@NonNull FitsFrameLayout rootView,
      @NonNull TextView btnAlbumAudio, @NonNull TextView btnAlbumImage,
      @NonNull TextView btnAlbumPark, @NonNull TextView btnAlbumPip,
      @NonNull TextView btnAlbumRace, @NonNull TextView btnAlbumSdSwitch,
      @NonNull TextView btnAlbumSelect, @NonNull TextView btnAlbumUrgent,
      @NonNull TextView btnAlbumVideo, @NonNull TextView btnIntoAlbum, @NonNull MyViewPager pager,
      @NonNull ImageView albumBack, @NonNull RelativeLayout remindTitleLayout,
      @NonNull LinearLayout tabLayout, @NonNull ProgressBar loadingBar,
      @NonNull RelativeLayout topBarLayout, @NonNull TextView albumAllSelect,
      @NonNull TextView albumTitle, @NonNull TextView intoAlbumAttention,
      @NonNull LinearLayout waitProgressLayout) {
    this.rootView = rootView;
    this.btnAlbumAudio = btnAlbumAudio;
    this.btnAlbumImage = btnAlbumImage;
    this.btnAlbumPark = btnAlbumPark;
    this.btnAlbumPip = btnAlbumPip;
    this.btnAlbumRace = btnAlbumRace;
    this.btnAlbumSdSwitch = btnAlbumSdSwitch;
    this.btnAlbumSelect = btnAlbumSelect;
    this.btnAlbumUrgent = btnAlbumUrgent;
    this.btnAlbumVideo = btnAlbumVideo;
    this.btnIntoAlbum = btnIntoAlbum;
    this.pager = pager;
    this.albumBack = albumBack;
    this.remindTitleLayout = remindTitleLayout;
    this.tabLayout = tabLayout;
    this.loadingBar = loadingBar;
    this.topBarLayout = topBarLayout;
    this.albumAllSelect = albumAllSelect;
    this.albumTitle = albumTitle;
    this.intoAlbumAttention = intoAlbumAttention;
    this.waitProgressLayout = waitProgressLayout;
  }

  /**
   * Returns the narrower FitsFrameLayout type, which the covariant override of ViewBinding.getRoot
   * allows, so callers need no cast.
   */
  @Override
  @NonNull
  public FitsFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLocalAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no parent-derived layout params and stays
    // detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLocalAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach always false and adds the view by hand below. parent here only supplies
    // layout params for the root, so with a null parent the root's XML layout attributes are not
    // turned into params.
    View root = inflater.inflate(R.layout.activity_local_album, parent, false);
    // Precondition: when attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing child view throws only after the root has already
    // been added to parent.
    return bind(root);
  }

  /**
   * Works on any existing tree whose descendants carry these ids, not only on one produced by
   * inflate.
   */
  @NonNull
  public static ActivityLocalAlbumBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    // The labeled block lets each failed lookup jump past the constructor call to the shared throw
    // below, with id holding the id of the lookup that failed. Because the checks run in a fixed
    // order, if both btn_album_image and loading are absent, only btn_album_image is reported.
    missingId: {
      id = R.id.btn_album_audio;
      // findChildViewById searches the root's descendants and returns null when none has the id.
      // The result is cast to the variable's type, so a view of another class under that id throws
      // ClassCastException instead of taking the missing-view path.
      TextView btnAlbumAudio = ViewBindings.findChildViewById(rootView, id);
      if (btnAlbumAudio == null) {
        break missingId;
      }

      id = R.id.btn_album_image;
      TextView btnAlbumImage = ViewBindings.findChildViewById(rootView, id);
      if (btnAlbumImage == null) {
        break missingId;
      }

      id = R.id.btn_album_park;
      TextView btnAlbumPark = ViewBindings.findChildViewById(rootView, id);
      if (btnAlbumPark == null) {
        break missingId;
      }

      id = R.id.btn_album_pip;
      TextView btnAlbumPip = ViewBindings.findChildViewById(rootView, id);
      if (btnAlbumPip == null) {
        break missingId;
      }

      id = R.id.btn_album_race;
      TextView btnAlbumRace = ViewBindings.findChildViewById(rootView, id);
      if (btnAlbumRace == null) {
        break missingId;
      }

      id = R.id.btn_album_sd_switch;
      TextView btnAlbumSdSwitch = ViewBindings.findChildViewById(rootView, id);
      if (btnAlbumSdSwitch == null) {
        break missingId;
      }

      id = R.id.btn_album_select;
      TextView btnAlbumSelect = ViewBindings.findChildViewById(rootView, id);
      if (btnAlbumSelect == null) {
        break missingId;
      }

      id = R.id.btn_album_urgent;
      TextView btnAlbumUrgent = ViewBindings.findChildViewById(rootView, id);
      if (btnAlbumUrgent == null) {
        break missingId;
      }

      id = R.id.btn_album_video;
      TextView btnAlbumVideo = ViewBindings.findChildViewById(rootView, id);
      if (btnAlbumVideo == null) {
        break missingId;
      }

      id = R.id.btn_into_album;
      TextView btnIntoAlbum = ViewBindings.findChildViewById(rootView, id);
      if (btnIntoAlbum == null) {
        break missingId;
      }

      // A MyViewPager must sit under fl_album_container. Any other view class there throws
      // ClassCastException at this assignment.
      id = R.id.fl_album_container;
      MyViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.iv_album_back;
      ImageView albumBack = ViewBindings.findChildViewById(rootView, id);
      if (albumBack == null) {
        break missingId;
      }

      id = R.id.ll_remind_title;
      RelativeLayout remindTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (remindTitleLayout == null) {
        break missingId;
      }

      id = R.id.ll_tab_layout;
      LinearLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = R.id.rl_top_bar;
      RelativeLayout topBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (topBarLayout == null) {
        break missingId;
      }

      id = R.id.tv_album_all_select;
      TextView albumAllSelect = ViewBindings.findChildViewById(rootView, id);
      if (albumAllSelect == null) {
        break missingId;
      }

      id = R.id.tv_album_title;
      TextView albumTitle = ViewBindings.findChildViewById(rootView, id);
      if (albumTitle == null) {
        break missingId;
      }

      id = R.id.tv_into_album_attention;
      TextView intoAlbumAttention = ViewBindings.findChildViewById(rootView, id);
      if (intoAlbumAttention == null) {
        break missingId;
      }

      id = R.id.wait_progress;
      LinearLayout waitProgressLayout = ViewBindings.findChildViewById(rootView, id);
      if (waitProgressLayout == null) {
        break missingId;
      }

      // The root cast runs only after all twenty lookups succeed, so a missing child is reported
      // even when the root class is also wrong.
      return new ActivityLocalAlbumBinding((FitsFrameLayout) rootView, btnAlbumAudio, btnAlbumImage,
          btnAlbumPark, btnAlbumPip, btnAlbumRace, btnAlbumSdSwitch, btnAlbumSelect, btnAlbumUrgent,
          btnAlbumVideo, btnIntoAlbum, pager, albumBack, remindTitleLayout, tabLayout, loadingBar,
          topBarLayout, albumAllSelect, albumTitle, intoAlbumAttention, waitProgressLayout);
    }
    // id still holds the failed lookup's id. getResourceName turns it into a package:type/entry
    // name, so a missing btn_album_audio gives a message ending in id/btn_album_audio.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so callers never receive a partly bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
