package com.dalterex.app.ui.handler;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** A page view that follows its host's lifecycle: the host forwards pause, resume and destroy. */
public abstract class AbsHandlerViewLayout extends LinearLayout {

    public AbsHandlerViewLayout(Context context) {
        super(context);
    }

    public AbsHandlerViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsHandlerViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void onResume() {
        onResume2();
    }

    /** The page's own resume work; onResume runs it. */
    public void onResume2() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void refresh() {
    }

    public void clear() {
    }

    public String getString(int resId) {
        return getContext().getString(resId);
    }
}
