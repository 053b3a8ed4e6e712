package com.dalterex.base.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

/** A ConstraintLayout that keeps its content clear of the system bars (fitsSystemWindows). */
public class FitsConstraintLayout extends ConstraintLayout {

    public FitsConstraintLayout(Context context) {
        this(context, null);
    }

    public FitsConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFitsSystemWindows(true);
    }
}
