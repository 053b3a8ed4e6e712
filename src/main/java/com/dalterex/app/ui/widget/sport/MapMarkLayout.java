package com.dalterex.app.ui.widget.sport;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.netdev.model.DevGpsPoint;

import java.util.Locale;

import gps.GpsRecord;

/** The moving marker of a track replay: the position dot with the speed (km/h) above it. */
public class MapMarkLayout extends LinearLayout {

    public final TextView speedText;

    public MapMarkLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        speedText = new TextView(context);
        speedText.setTextSize(11);
        addView(speedText);
        ImageView dot = new ImageView(context);
        dot.setImageResource(R.drawable.gps_icon_point_01);
        addView(dot);
    }

    /** Shows the point's speed; a special track has none, so its label stays empty. */
    public void update(DevGpsPoint point, boolean isSpecialTrack) {
        speedText.setText(isSpecialTrack ? "" : String.format(Locale.ENGLISH, "%.0f km/h", point.speed));
    }

    public void bindData(GpsRecord record) {
        speedText.setText(String.format(Locale.ENGLISH, "%.0f km/h", record.speed));
    }
}
