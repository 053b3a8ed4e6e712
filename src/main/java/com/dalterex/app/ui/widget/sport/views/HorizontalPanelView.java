/*
 * Shows the speed and altitude of a track at a playback offset. setTrack takes the track's records
 * and the optional playback source, then setOffsetMs finds the record in effect at that offset and
 * writes its values into two text views. Speed is converted to the configured unit, with km/h when
 * no config is loaded.
 */
package com.dalterex.app.ui.widget.sport.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dalterex.app.core.modules.album.model.VTrack;
import com.dalterex.app.core.modules.base.DalterexSDK;

import java.util.List;
import java.util.Locale;

import app.timer.BinaryReader;
import gps.GpsRecord;

/** The sport data of a track at one moment (speed and altitude), laid out in a row, e.g. as a video watermark. */
public class HorizontalPanelView extends LinearLayout {
    public final TextView speedText;
    public final TextView altitudeText;
    public List<GpsRecord> trackPoints;
    @Nullable
    public VerticalMapView.PlaybackSource playbackSource;
    public GpsRecord current;

    public HorizontalPanelView(Context context) {
        this(context, null);
    }

    public HorizontalPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        speedText = new TextView(context);
        altitudeText = new TextView(context);
        speedText.setTextColor(Color.WHITE);
        altitudeText.setTextColor(Color.WHITE);
        addView(speedText);
        addView(altitudeText);
    }

    public void setTrack(VTrack track, @Nullable VerticalMapView.PlaybackSource playbackSource) {
        this.playbackSource = playbackSource;
        // A null track leaves trackPoints null; setOffsetMs then returns early and the texts keep
        // what they showed before.
        trackPoints = track != null ? track.getGnrmcs(false) : null;
        setOffsetMs(playbackSource != null ? playbackSource.getOffset() : 0);
    }

    /** Shows the last record at or before the track start plus offsetMs. */
    public void setOffsetMs(long offsetMs) {
        if (trackPoints == null || trackPoints.isEmpty()) {
            return;
        }
        // Offsets count from the first record's time. The scan expects records in time order and
        // keeps the last one not later than the target. Example: times 1000, 2000, 3000 with
        // offset 1500 give target 2500, so the 2000 record is shown.
        long at = trackPoints.get(0).time + offsetMs;
        GpsRecord shown = trackPoints.get(0);
        for (GpsRecord r : trackPoints) {
            if (r.time > at) {
                break;
            }
            shown = r;
        }
        current = shown;
        String unit = DalterexSDK.configMgr != null ? DalterexSDK.configMgr.config.speedUnit : "km/h";
        speedText.setText(String.format(Locale.ENGLISH, "%.0f %s", BinaryReader.convertSpeed(shown.speed, unit), unit));
        // Without an altitude the field is blanked, rather than keeping the previous record's
        // value.
        altitudeText.setText(shown.hasAltitude() ? String.format(Locale.ENGLISH, "  %.0f m", shown.altitude) : "");
    }
}
