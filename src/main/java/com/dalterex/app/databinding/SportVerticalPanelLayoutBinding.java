/*
 * Binds the sport_vertical_panel_layout layout to twenty-seven typed child fields under a
 * RelativeLayout root: nine LinearLayouts, five ImageViews, eleven TextViews, a MapView and a
 * PanelSpeedVer. inflate creates the tree, and bind resolves each child by ID in alphabetical
 * order of the ID names before calling the constructor. Any missing child aborts binding with an
 * exception naming it. The iv_location, iv_offline and mapview IDs are the same resource IDs that
 * SportVerticalMapLayoutBinding looks up, and each class resolves them only beneath the root it is
 * given.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.app.core.map.MapView;
import com.dalterex.app.ui.widget.sport.PanelSpeedVer;

public final class SportVerticalPanelLayoutBinding implements ViewBinding {
    /**
     * The same object bind received as rootView, cast to RelativeLayout; getRoot returns this
     * field, and every other field is a view found somewhere beneath it.
     */
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final LinearLayout gpsHolder;

    @NonNull
    public final LinearLayout gpsTitle;

    @NonNull
    public final ImageView ivBtnMode;

    @NonNull
    public final ImageView ivGpsStatus;

    @NonNull
    public final ImageView ivLocation;

    @NonNull
    public final ImageView ivOffline;

    @NonNull
    public final ImageView ivSimpleMode;

    @NonNull
    public final LinearLayout llOsdAltitudeCurrent;

    @NonNull
    public final LinearLayout llOsdAltitudeUp;

    @NonNull
    public final LinearLayout llOsdSensorSpeed;

    @NonNull
    public final LinearLayout llPanelOsdMap;

    @NonNull
    public final LinearLayout llPanelOsdNor;

    @NonNull
    public final LinearLayout llSpeedBar;

    /**
     * Looked up with R.id.mapview, the ID SportVerticalMapLayoutBinding also uses, so if both
     * layouts sit in one hierarchy each binding only sees the MapView under the root it was bound
     * to.
     */
    @NonNull
    public final MapView mapview;

    /**
     * Typed as PanelSpeedVer, so the view inflated for panel_speed1 must be that class or a
     * subclass; otherwise the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final PanelSpeedVer panelSpeed1;

    @NonNull
    public final TextView previewResWarnTxt;

    @NonNull
    public final LinearLayout speedCycleLayout;

    @NonNull
    public final TextView tvGpsAssistant;

    /**
     * tvOsdAltitudeCurrent, tvOsdAltitudeUp and tvOsdSensorSpeed are found by their own IDs, apart
     * from the ll_osd_* LinearLayouts; bind only checks that each TextView exists somewhere under
     * the root, not that it sits inside the matching LinearLayout.
     */
    @NonNull
    public final TextView tvOsdAltitudeCurrent;

    @NonNull
    public final TextView tvOsdAltitudeUp;

    @NonNull
    public final TextView tvOsdSensorSpeed;

    /**
     * tvSpeedCycleUnit and tvSpeedCycleValue are separate lookups, unit before value, so when both
     * are absent the error names tv_speed_cycle_unit.
     */
    @NonNull
    public final TextView tvSpeedCycleUnit;

    @NonNull
    public final TextView tvSpeedCycleValue;

    @NonNull
    public final TextView tvTitleSpeed;

    @NonNull
    public final TextView tvUnitAltitudeCurrent;

    @NonNull
    public final TextView tvUnitAltitudeUp;

    @NonNull
    public final TextView tvUnitSensorSpeed;

    /**
     * Takes the root and the twenty-seven children in field order and stores them unchanged. It
     * does no lookup or null check of its own; bind is where each view's presence is verified
     * before this is called.
     */
    public SportVerticalPanelLayoutBinding(@NonNull RelativeLayout rootLayout,
            @NonNull LinearLayout gpsHolder, @NonNull LinearLayout gpsTitle,
            @NonNull ImageView ivBtnMode, @NonNull ImageView ivGpsStatus,
            @NonNull ImageView ivLocation, @NonNull ImageView ivOffline,
            @NonNull ImageView ivSimpleMode, @NonNull LinearLayout llOsdAltitudeCurrent,
            @NonNull LinearLayout llOsdAltitudeUp, @NonNull LinearLayout llOsdSensorSpeed,
            @NonNull LinearLayout llPanelOsdMap, @NonNull LinearLayout llPanelOsdNor,
            @NonNull LinearLayout llSpeedBar, @NonNull MapView mapview,
            @NonNull PanelSpeedVer panelSpeed1, @NonNull TextView previewResWarnTxt,
            @NonNull LinearLayout speedCycleLayout, @NonNull TextView tvGpsAssistant,
            @NonNull TextView tvOsdAltitudeCurrent, @NonNull TextView tvOsdAltitudeUp,
            @NonNull TextView tvOsdSensorSpeed, @NonNull TextView tvSpeedCycleUnit,
            @NonNull TextView tvSpeedCycleValue, @NonNull TextView tvTitleSpeed,
            @NonNull TextView tvUnitAltitudeCurrent, @NonNull TextView tvUnitAltitudeUp,
            @NonNull TextView tvUnitSensorSpeed) {
        this.rootLayout = rootLayout;
        this.gpsHolder = gpsHolder;
        this.gpsTitle = gpsTitle;
        this.ivBtnMode = ivBtnMode;
        this.ivGpsStatus = ivGpsStatus;
        this.ivLocation = ivLocation;
        this.ivOffline = ivOffline;
        this.ivSimpleMode = ivSimpleMode;
        this.llOsdAltitudeCurrent = llOsdAltitudeCurrent;
        this.llOsdAltitudeUp = llOsdAltitudeUp;
        this.llOsdSensorSpeed = llOsdSensorSpeed;
        this.llPanelOsdMap = llPanelOsdMap;
        this.llPanelOsdNor = llPanelOsdNor;
        this.llSpeedBar = llSpeedBar;
        this.mapview = mapview;
        this.panelSpeed1 = panelSpeed1;
        this.previewResWarnTxt = previewResWarnTxt;
        this.speedCycleLayout = speedCycleLayout;
        this.tvGpsAssistant = tvGpsAssistant;
        this.tvOsdAltitudeCurrent = tvOsdAltitudeCurrent;
        this.tvOsdAltitudeUp = tvOsdAltitudeUp;
        this.tvOsdSensorSpeed = tvOsdSensorSpeed;
        this.tvSpeedCycleUnit = tvSpeedCycleUnit;
        this.tvSpeedCycleValue = tvSpeedCycleValue;
        this.tvTitleSpeed = tvTitleSpeed;
        this.tvUnitAltitudeCurrent = tvUnitAltitudeCurrent;
        this.tvUnitAltitudeUp = tvUnitAltitudeUp;
        this.tvUnitSensorSpeed = tvUnitSensorSpeed;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        // When attachToParent was true, inflate has already added this root to parent, and adding
        // it to another container would fail because a view can have only one parent.
        return rootLayout;
    }

    @NonNull
    public static SportVerticalPanelLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the layout params written on the root element are not applied until the
        // root is added to some container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SportVerticalPanelLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached so the call returns the RelativeLayout root that bind expects; parent,
        // when given, still supplies layout params for it.
        View root = inflater.inflate(R.layout.sport_vertical_panel_layout, parent, false);
        // An attached call requires a non-null parent, because the root is added to it here, after
        // inflation and before bind.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SportVerticalPanelLayoutBinding bind(@NonNull View rootView) {
        // Stops at the first missing child and reports its resource name.
        int id;
        // With twenty-seven lookups, the id variable is what lets one shared exit report the right
        // view: each step overwrites it before searching, and a break leaves it on the failing ID.
        missingId: {
            id = R.id.gps_holder;
            LinearLayout gpsHolder = ViewBindings.findChildViewById(rootView, id);
            if (gpsHolder == null) {
                break missingId;
            }

            id = R.id.gps_title;
            LinearLayout gpsTitle = ViewBindings.findChildViewById(rootView, id);
            if (gpsTitle == null) {
                break missingId;
            }

            id = R.id.iv_btn_mode;
            ImageView ivBtnMode = ViewBindings.findChildViewById(rootView, id);
            if (ivBtnMode == null) {
                break missingId;
            }

            id = R.id.iv_gps_status;
            ImageView ivGpsStatus = ViewBindings.findChildViewById(rootView, id);
            if (ivGpsStatus == null) {
                break missingId;
            }

            id = R.id.iv_location;
            ImageView ivLocation = ViewBindings.findChildViewById(rootView, id);
            if (ivLocation == null) {
                break missingId;
            }

            id = R.id.iv_offline;
            ImageView ivOffline = ViewBindings.findChildViewById(rootView, id);
            if (ivOffline == null) {
                break missingId;
            }

            id = R.id.iv_simple_mode;
            ImageView ivSimpleMode = ViewBindings.findChildViewById(rootView, id);
            if (ivSimpleMode == null) {
                break missingId;
            }

            id = R.id.ll_osd_altitude_current;
            LinearLayout llOsdAltitudeCurrent = ViewBindings.findChildViewById(rootView, id);
            if (llOsdAltitudeCurrent == null) {
                break missingId;
            }

            id = R.id.ll_osd_altitude_up;
            LinearLayout llOsdAltitudeUp = ViewBindings.findChildViewById(rootView, id);
            if (llOsdAltitudeUp == null) {
                break missingId;
            }

            id = R.id.ll_osd_sensor_speed;
            LinearLayout llOsdSensorSpeed = ViewBindings.findChildViewById(rootView, id);
            if (llOsdSensorSpeed == null) {
                break missingId;
            }

            id = R.id.ll_panel_osd_map;
            LinearLayout llPanelOsdMap = ViewBindings.findChildViewById(rootView, id);
            if (llPanelOsdMap == null) {
                break missingId;
            }

            id = R.id.ll_panel_osd_nor;
            LinearLayout llPanelOsdNor = ViewBindings.findChildViewById(rootView, id);
            if (llPanelOsdNor == null) {
                break missingId;
            }

            id = R.id.ll_speed_bar;
            LinearLayout llSpeedBar = ViewBindings.findChildViewById(rootView, id);
            if (llSpeedBar == null) {
                break missingId;
            }

            id = R.id.mapview;
            MapView mapview = ViewBindings.findChildViewById(rootView, id);
            if (mapview == null) {
                break missingId;
            }

            // If every view through mapview is found but panel_speed1 is not, fourteen lookups
            // succeed, id equals R.id.panel_speed1, and no later child is searched.
            id = R.id.panel_speed1;
            PanelSpeedVer panelSpeed1 = ViewBindings.findChildViewById(rootView, id);
            if (panelSpeed1 == null) {
                break missingId;
            }

            id = R.id.preview_res_warn_txt;
            TextView previewResWarnTxt = ViewBindings.findChildViewById(rootView, id);
            if (previewResWarnTxt == null) {
                break missingId;
            }

            id = R.id.speed_cycle_layout;
            LinearLayout speedCycleLayout = ViewBindings.findChildViewById(rootView, id);
            if (speedCycleLayout == null) {
                break missingId;
            }

            id = R.id.tv_gps_assistant;
            TextView tvGpsAssistant = ViewBindings.findChildViewById(rootView, id);
            if (tvGpsAssistant == null) {
                break missingId;
            }

            id = R.id.tv_osd_altitude_current;
            TextView tvOsdAltitudeCurrent = ViewBindings.findChildViewById(rootView, id);
            if (tvOsdAltitudeCurrent == null) {
                break missingId;
            }

            id = R.id.tv_osd_altitude_up;
            TextView tvOsdAltitudeUp = ViewBindings.findChildViewById(rootView, id);
            if (tvOsdAltitudeUp == null) {
                break missingId;
            }

            id = R.id.tv_osd_sensor_speed;
            TextView tvOsdSensorSpeed = ViewBindings.findChildViewById(rootView, id);
            if (tvOsdSensorSpeed == null) {
                break missingId;
            }

            id = R.id.tv_speed_cycle_unit;
            TextView tvSpeedCycleUnit = ViewBindings.findChildViewById(rootView, id);
            if (tvSpeedCycleUnit == null) {
                break missingId;
            }

            id = R.id.tv_speed_cycle_value;
            TextView tvSpeedCycleValue = ViewBindings.findChildViewById(rootView, id);
            if (tvSpeedCycleValue == null) {
                break missingId;
            }

            id = R.id.tv_title_speed;
            TextView tvTitleSpeed = ViewBindings.findChildViewById(rootView, id);
            if (tvTitleSpeed == null) {
                break missingId;
            }

            id = R.id.tv_unit_altitude_current;
            TextView tvUnitAltitudeCurrent = ViewBindings.findChildViewById(rootView, id);
            if (tvUnitAltitudeCurrent == null) {
                break missingId;
            }

            id = R.id.tv_unit_altitude_up;
            TextView tvUnitAltitudeUp = ViewBindings.findChildViewById(rootView, id);
            if (tvUnitAltitudeUp == null) {
                break missingId;
            }

            id = R.id.tv_unit_sensor_speed;
            TextView tvUnitSensorSpeed = ViewBindings.findChildViewById(rootView, id);
            if (tvUnitSensorSpeed == null) {
                break missingId;
            }

            // Reached only after all twenty-seven lookups succeed. The RelativeLayout cast applies
            // to the root, so a root of another type fails here with ClassCastException even
            // though every child was found.
            return new SportVerticalPanelLayoutBinding((RelativeLayout) rootView, gpsHolder, gpsTitle,
                    ivBtnMode, ivGpsStatus, ivLocation, ivOffline, ivSimpleMode,
                    llOsdAltitudeCurrent, llOsdAltitudeUp, llOsdSensorSpeed, llPanelOsdMap,
                    llPanelOsdNor, llSpeedBar, mapview, panelSpeed1, previewResWarnTxt,
                    speedCycleLayout, tvGpsAssistant, tvOsdAltitudeCurrent, tvOsdAltitudeUp,
                    tvOsdSensorSpeed, tvSpeedCycleUnit, tvSpeedCycleValue, tvTitleSpeed,
                    tvUnitAltitudeCurrent, tvUnitAltitudeUp, tvUnitSensorSpeed);
        }
        // Uses the ID left by the failing step. Resolving the name needs the resources of
        // rootView, so the message carries the full package:id/entry name, such as one ending in
        // tv_unit_sensor_speed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
