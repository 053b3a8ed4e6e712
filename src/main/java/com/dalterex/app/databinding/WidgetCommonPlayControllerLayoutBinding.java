/*
 * Binds the widget_common_play_controller_layout layout to typed fields: a RelativeLayout root
 * with three ImageViews, a LinearLayout, a SeekBar, three TextViews and a ProgressBar. inflate
 * creates the tree and passes the root to bind. bind checks the nine children in a fixed order and
 * builds the binding only when all of them exist; otherwise it throws naming the first missing ID.
 * The constructor just stores the views, and getRoot returns the root for the caller to display or
 * attach.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;

public final class WidgetCommonPlayControllerLayoutBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final ImageView ivPlay;

    @NonNull
    public final ImageView ivPlayPause;

    @NonNull
    public final LinearLayout llPlayerProgressLayout;

    @NonNull
    public final SeekBar seekbar;

    @NonNull
    public final TextView tvCurrentTime;

    /**
     * Declared ImageView despite its tv prefix, matching the lookup type in bind; code that treats
     * it as a TextView will not compile against this field.
     */
    @NonNull
    public final ImageView tvPlayScreenSwitch;

    @NonNull
    public final TextView tvPlaySpeed;

    @NonNull
    public final TextView tvTotalTime;

    @NonNull
    public final ProgressBar waitProgress;

    /**
     * Stores the nine children and the root exactly as given, with no checks. Creating a binding
     * through bind is what ensures each argument was actually found under the root.
     */
    public WidgetCommonPlayControllerLayoutBinding(@NonNull RelativeLayout rootLayout,
            @NonNull ImageView ivPlay, @NonNull ImageView ivPlayPause,
            @NonNull LinearLayout llPlayerProgressLayout, @NonNull SeekBar seekbar,
            @NonNull TextView tvCurrentTime, @NonNull ImageView tvPlayScreenSwitch,
            @NonNull TextView tvPlaySpeed, @NonNull TextView tvTotalTime,
            @NonNull ProgressBar waitProgress) {
        this.rootLayout = rootLayout;
        this.ivPlay = ivPlay;
        this.ivPlayPause = ivPlayPause;
        this.llPlayerProgressLayout = llPlayerProgressLayout;
        this.seekbar = seekbar;
        this.tvCurrentTime = tvCurrentTime;
        this.tvPlayScreenSwitch = tvPlayScreenSwitch;
        this.tvPlaySpeed = tvPlaySpeed;
        this.tvTotalTime = tvTotalTime;
        this.waitProgress = waitProgress;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static WidgetCommonPlayControllerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and leaves the root detached, so the caller must add getRoot to
        // a container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WidgetCommonPlayControllerLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Not attaching here keeps the returned view as the RelativeLayout root rather than
        // parent; with attachToParent true the root is added below and then bound.
        View root = inflater.inflate(R.layout.widget_common_play_controller_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WidgetCommonPlayControllerLayoutBinding bind(@NonNull View rootView) {
        // Stops at the first missing child and reports its resource name.
        int id;
        // The nine lookups run in this order, and a break leaves id on the failing one. For
        // example, if iv_play through tv_current_time are found but tv_play_screen_switch is not,
        // five lookups succeed and the message names tv_play_screen_switch.
        missingId: {
            id = R.id.iv_play;
            ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
            if (ivPlay == null) {
                break missingId;
            }

            id = R.id.iv_play_pause;
            ImageView ivPlayPause = ViewBindings.findChildViewById(rootView, id);
            if (ivPlayPause == null) {
                break missingId;
            }

            id = R.id.ll_player_progress_layout;
            LinearLayout llPlayerProgressLayout = ViewBindings.findChildViewById(rootView, id);
            if (llPlayerProgressLayout == null) {
                break missingId;
            }

            id = R.id.seekbar;
            SeekBar seekbar = ViewBindings.findChildViewById(rootView, id);
            if (seekbar == null) {
                break missingId;
            }

            id = R.id.tv_current_time;
            TextView tvCurrentTime = ViewBindings.findChildViewById(rootView, id);
            if (tvCurrentTime == null) {
                break missingId;
            }

            id = R.id.tv_play_screen_switch;
            // Assigned to an ImageView, so if the view with ID tv_play_screen_switch is of another
            // type the assignment throws ClassCastException, not the missing-view
            // NullPointerException.
            ImageView tvPlayScreenSwitch = ViewBindings.findChildViewById(rootView, id);
            if (tvPlayScreenSwitch == null) {
                break missingId;
            }

            id = R.id.tv_play_speed;
            TextView tvPlaySpeed = ViewBindings.findChildViewById(rootView, id);
            if (tvPlaySpeed == null) {
                break missingId;
            }

            id = R.id.tv_total_time;
            TextView tvTotalTime = ViewBindings.findChildViewById(rootView, id);
            if (tvTotalTime == null) {
                break missingId;
            }

            id = R.id.wait_progress;
            ProgressBar waitProgress = ViewBindings.findChildViewById(rootView, id);
            if (waitProgress == null) {
                break missingId;
            }

            // Only reached when all nine children were found; the root itself is cast to
            // RelativeLayout, so a root of another type fails here.
            return new WidgetCommonPlayControllerLayoutBinding((RelativeLayout) rootView, ivPlay,
                    ivPlayPause, llPlayerProgressLayout, seekbar, tvCurrentTime,
                    tvPlayScreenSwitch, tvPlaySpeed, tvTotalTime, waitProgress);
        }
        // getResourceName turns the last ID tried into its package:id/entry name for the message.
        // The exception is a NullPointerException, so callers that catch it see the missing view's
        // name in getMessage.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
