package com.dalterex.base.widget;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.LinearLayout;

/** A LinearLayout that keeps its content clear of the system bars (fitsSystemWindows). */
public class FitsLinearLayout extends LinearLayout {

    public FitsLinearLayout(Context context) {
        this(context, null);
    }

    public FitsLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFitsSystemWindows(true);
    }
}
