package com.dalterex.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A FrameLayout that keeps its content clear of the system bars. */
public class FitsFrameLayout extends FrameLayout {

    public FitsFrameLayout(Context context) {
        this(context, null);
    }

    public FitsFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFitsSystemWindows(true);
    }
}
