/*
 * Gives typed access to the views of the layout_playback_track layout: a VerticalMapView, a
 * DataTplViewLayout and a TextView beneath a ConstraintLayout root. Both inflate overloads build
 * the view tree and pass its root to bind. bind finds each required child by ID and calls the
 * constructor, or throws naming the first child it cannot find. Callers then reach the views
 * through the final fields and getRoot.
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

import com.dalterex.app.R;
import com.dalterex.app.ui.widget.sport.views.VerticalMapView;
import com.dalterex.base.fw.gpstpl.DataTplViewLayout;

public final class LayoutPlaybackTrackBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final VerticalMapView sportMap;

    @NonNull
    public final DataTplViewLayout sportWatermark;

    @NonNull
    public final TextView tvGpsSourceFromPhone;

    public LayoutPlaybackTrackBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull VerticalMapView sportMap, @NonNull DataTplViewLayout sportWatermark,
            @NonNull TextView tvGpsSourceFromPhone) {
        this.rootLayout = rootLayout;
        this.sportMap = sportMap;
        this.sportWatermark = sportWatermark;
        this.tvGpsSourceFromPhone = tvGpsSourceFromPhone;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static LayoutPlaybackTrackBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutPlaybackTrackBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here: with true the inflater would return parent instead of
        // the layout's own root, and bind needs that root. Passing parent still gives the root
        // layout params suited to that container.
        View root = inflater.inflate(R.layout.layout_playback_track, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutPlaybackTrackBinding bind(@NonNull View rootView) {
        // Stops at the first missing child and reports its resource name.
        int id;
        // Each failed lookup breaks out of this labeled block with id still holding the ID just
        // tried, so the code after it can name that view; the return inside is reached only when
        // all three children are found.
        missingId: {
            id = R.id.sport_map;
            VerticalMapView sportMap = ViewBindings.findChildViewById(rootView, id);
            if (sportMap == null) {
                break missingId;
            }

            id = R.id.sport_watermark;
            DataTplViewLayout sportWatermark = ViewBindings.findChildViewById(rootView, id);
            if (sportWatermark == null) {
                break missingId;
            }

            id = R.id.tv_gps_source_from_phone;
            TextView tvGpsSourceFromPhone = ViewBindings.findChildViewById(rootView, id);
            if (tvGpsSourceFromPhone == null) {
                break missingId;
            }

            return new LayoutPlaybackTrackBinding((ConstraintLayout) rootView, sportMap,
                    sportWatermark, tvGpsSourceFromPhone);
        }
        // getResourceName gives the package:type/entry form, so if sport_watermark is absent the
        // message ends with the package name, then id/sport_watermark.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
