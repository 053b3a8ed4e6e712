/*
 * Gives typed fields for the sixteen child views of activity_sport_gps_record, found by id under a
 * LinearLayout root. inflate builds the layout and hands it to bind. bind looks each id up in a
 * fixed order, throws on the first one missing, and passes the found views on as an array whose
 * positions the constructor reads back into the fields. Adding a view means adding its id to the
 * ids array and its cast at the same index in the constructor.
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

import com.dalterex.app.R;
import com.dalterex.app.widget.TerminateBar;

/** Binds activity_sport_gps_record, the GPS assistant screen. */
public final class ActivitySportGpsRecordBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final TextView btnTrackList;
    @NonNull
    public final ImageView ivGuide;
    @NonNull
    public final TextView tvRecord;
    @NonNull
    public final TerminateBar tbView;
    @NonNull
    public final ImageView ivSignal;
    @NonNull
    public final TextView tvSupportBgLocation;
    @NonNull
    public final TextView tvDuration;
    @NonNull
    public final TextView tvSpeed;
    @NonNull
    public final TextView tvSpeedUnit;
    @NonNull
    public final TextView tvDistance;
    @NonNull
    public final TextView tvDistanceLabel;
    @NonNull
    public final TextView tvAltitude;
    @NonNull
    public final TextView tvAltitudeLabel;
    @NonNull
    public final TextView tvGValue;
    @NonNull
    public final TextView tvGLabel;
    @NonNull
    public final TextView tvLatLng;

    /**
     * views[k] holds the view found for ids[k], so each index here must match the id at that place
     * in bind; index 3 is tb_view, cast to TerminateBar.
     */
    private ActivitySportGpsRecordBinding(@NonNull LinearLayout rootView, View[] views) {
        this.rootView = rootView;
        this.btnTrackList = (TextView) views[0];
        this.ivGuide = (ImageView) views[1];
        this.tvRecord = (TextView) views[2];
        this.tbView = (TerminateBar) views[3];
        this.ivSignal = (ImageView) views[4];
        this.tvSupportBgLocation = (TextView) views[5];
        this.tvDuration = (TextView) views[6];
        this.tvSpeed = (TextView) views[7];
        this.tvSpeedUnit = (TextView) views[8];
        this.tvDistance = (TextView) views[9];
        this.tvDistanceLabel = (TextView) views[10];
        this.tvAltitude = (TextView) views[11];
        this.tvAltitudeLabel = (TextView) views[12];
        this.tvGValue = (TextView) views[13];
        this.tvGLabel = (TextView) views[14];
        this.tvLatLng = (TextView) views[15];
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySportGpsRecordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySportGpsRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false returns the layout's own root, which bind needs.
        // parent still supplies the layout params, and the view is attached by hand below.
        View root = inflater.inflate(R.layout.activity_sport_gps_record, parent, false);
        if (attachToParent) {
            // Passing true with a null parent throws here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySportGpsRecordBinding bind(@NonNull View rootView) {
        int[] ids = {R.id.btn_track_list, R.id.iv_guide, R.id.tv_record, R.id.tb_view, R.id.iv_signal, R.id.tv_support_bg_location, R.id.tv_duration, R.id.tv_speed, R.id.tv_speed_unit, R.id.tv_distance, R.id.tv_distance_label, R.id.tv_altitude, R.id.tv_altitude_label, R.id.tv_g_value, R.id.tv_g_label, R.id.tv_lat_lng};
        View[] views = new View[ids.length];
        for (int k = 0; k < ids.length; k++) {
            // The first id not found ends binding with a NullPointerException naming that
            // resource, so a layout lacking any of the sixteen views never yields a binding with
            // null fields.
            views[k] = ViewBindings.findChildViewById(rootView, ids[k]);
            if (views[k] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[k])));
            }
        }
        // The layout's root must be a LinearLayout, or this cast throws.
        return new ActivitySportGpsRecordBinding((LinearLayout) rootView, views);
    }
}
