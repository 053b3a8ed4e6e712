package com.dalterex.app.ui.widget.sport;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalterex.app.core.modules.netdev.model.DevGpsPoint;

import java.util.Locale;

import gps.GpsRecord;

/** The moving map marker of a track: a bubble with the speed at that point, drawn into the marker icon. */
public class MapMarkLayout extends LinearLayout {
    public final TextView speedText;

    public MapMarkLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        speedText = new TextView(context);
        speedText.setTextColor(Color.WHITE);
        speedText.setBackgroundColor(0xFF2074FF);
        speedText.setPadding(12, 6, 12, 6);
        addView(speedText);
    }

    /** A point of a cloud track; a special track (no speed) shows only the bubble. */
    public void update(DevGpsPoint point, boolean isSpecialTrack) {
        speedText.setText(isSpecialTrack ? "" : String.format(Locale.ENGLISH, "%.0f km/h", point.speed));
    }

    /** A point of a camera track. */
    public void bindData(GpsRecord record) {
        speedText.setText(String.format(Locale.ENGLISH, "%.0f km/h", Math.max(0f, record.speed)));
    }
}
