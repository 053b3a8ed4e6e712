/*
 * Base for template widgets that draw GPS data. setParams stores the style and runs the subclass's
 * init, and setRealTimeData marks that data has arrived. onDraw calls drawWidget only once both a
 * style and data are present, so nothing is drawn before that.
 */
package com.dalterex.base.fw.gpstpl.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import ae.RealTimeMessage;

/**
 * A widget of a GPS video template, styled by S. setParams styles it and runs init(); it draws
 * itself (drawWidget) once real-time data has made it ready.
 */
public abstract class AbsGpsWidget<S> extends View {
    public S params;
    /**
     * Set by the first real-time message and never cleared here.
     */
    public boolean dataReady;
    public int centerX;
    public final Context context;

    public AbsGpsWidget(Context context) {
        this(context, null);
    }

    public AbsGpsWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsGpsWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * init runs before invalidate, so any state it prepares from params is ready for the next
     * drawWidget.
     */
    public void setParams(S params) {
        this.params = params;
        init();
        invalidate();
    }

    public abstract void init();

    public abstract void drawWidget(Canvas canvas);

    public void setRealTimeData(RealTimeMessage data) {
        dataReady = true;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Half the width in pixels, updated on each size change; for example 300 for a 600 px
        // view.
        centerX = w / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dataReady && params != null) {
            drawWidget(canvas);
        }
    }
}
