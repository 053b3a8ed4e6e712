/* Stand-in for the roundview widget library (not served by a registry): the views with the plain view behaviour; corners are drawn square. */
package com.csdn.roundview;

import android.content.Context;
import android.util.AttributeSet;

public class RoundImageView extends android.widget.ImageView {
    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
