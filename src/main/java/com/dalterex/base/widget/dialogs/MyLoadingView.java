package com.dalterex.base.widget.dialogs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** The spinning wait indicator shown over a screen's content while it loads. */
public class MyLoadingView extends ProgressBar {

    public MyLoadingView(Context context) {
        super(context);
    }

    public MyLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
