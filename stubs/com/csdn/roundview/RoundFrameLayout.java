/* Stand-in for the roundview widget library (not served by a registry): the views with the plain view behaviour; corners are drawn square. */
package com.csdn.roundview;

import android.content.Context;
import android.util.AttributeSet;

public class RoundFrameLayout extends android.widget.FrameLayout {
    public RoundFrameLayout(Context context) {
        super(context);
    }

    public RoundFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
