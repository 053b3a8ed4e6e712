package com.dalterex.app.ui.handler;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A list page that its host screen drives: refresh and clear its content, and follow the host's
 * pause, resume and destroy. A refresh asked for while paused runs on resume.
 */
public abstract class AbsHandlerViewLayout extends LinearLayout {

    protected boolean paused;
    protected boolean destroyed;
    private boolean refreshPending;

    public AbsHandlerViewLayout(Context context) {
        super(context);
    }

    public AbsHandlerViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsHandlerViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Reloads the shown content; subclasses call super first. */
    public void refresh() {
        refreshPending = paused;
    }

    /** Drops the shown content. */
    public void clear() {
    }

    public void onPause() {
        paused = true;
    }

    public void onResume() {
        paused = false;
        if (refreshPending && !destroyed) {
            refresh();
        }
        onResume2();
    }

    /** The page's own resume work; onResume runs it. */
    public void onResume2() {
    }

    public String getString(int resId) {
        return getContext().getString(resId);
    }

    public void onDestroy() {
        destroyed = true;
        clear();
    }
}
