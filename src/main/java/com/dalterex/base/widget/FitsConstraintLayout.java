package com.dalterex.base.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

/** A page root that keeps its content clear of the status bar (fits system windows). */
public class FitsConstraintLayout extends ConstraintLayout {

    public FitsConstraintLayout(Context context) {
        this(context, null);
    }

    public FitsConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FitsConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFitsSystemWindows(true);
    }
}
