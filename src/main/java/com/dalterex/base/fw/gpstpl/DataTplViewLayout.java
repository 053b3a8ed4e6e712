package com.dalterex.base.fw.gpstpl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.dalterex.base.fw.gpstpl.widget.AbsGpsWidget;
import com.dalterex.base.fw.gpstpl.widget.UserInfoWidget;

import java.util.Collections;
import java.util.List;

import ae.RealTimeMessage;
import gps.GpsRecord;
import media.MediaInfo;
import media.MediaPlay;
import pa.WidgetStyle;

/**
 * The GPS data template drawn over a video: its widgets are styled by the template and get, once a
 * second, the track record at the player's position.
 */
public class DataTplViewLayout extends FrameLayout {
    private List<GpsRecord> records = Collections.emptyList();
    private MediaPlay mediaPlay;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            GpsRecord record = recordAt(mediaPlay.getCurrentPosition());
            if (record != null) {
                RealTimeMessage message = new RealTimeMessage(record);
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (child instanceof AbsGpsWidget) ((AbsGpsWidget<?>) child).setRealTimeData(message);
                }
            }
            postDelayed(this, 1000);
        }
    };

    public DataTplViewLayout(Context context) {
        super(context);
    }

    public DataTplViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DataTplViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Takes the track records of the played file. */
    public void bindDataSource(MediaInfo dataSource) {
        records = dataSource.getTrack().getGnrmcs(false);
    }

    /** Styles the template's widgets and starts following the player. */
    @SuppressWarnings("unchecked")
    public void setDataTpl(WidgetStyle style, MediaPlay mediaPlay) {
        this.mediaPlay = mediaPlay;
        if (getChildCount() == 0) addView(new UserInfoWidget(getContext()));
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof AbsGpsWidget) ((AbsGpsWidget<WidgetStyle>) child).setParams(style);
        }
        removeCallbacks(tick);
        post(tick);
    }

    /** The last record at or before the track's first time + position (ms), or null without records. */
    private GpsRecord recordAt(long position) {
        if (records.isEmpty()) return null;
        long time = records.get(0).time + position;
        GpsRecord found = records.get(0);
        for (GpsRecord record : records) {
            if (record.time > time) break;
            found = record;
        }
        return found;
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
