/* Stand-in for the roundview library (com.csdn.roundview, not served by a registry): the view with
 * its corners clipped to a radius (the attribute rv_cornerRadius is not read; a fixed 8dp). */
package com.csdn.roundview;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

/** A FrameLayout with rounded corners. */
public class RoundFrameLayout extends android.widget.FrameLayout {

    private float radius;

    public RoundFrameLayout(Context context) {
        this(context, null);
    }

    public RoundFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 8 * context.getResources().getDisplayMetrics().density;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(true);
    }

    public float getRadius() {
        return radius;
    }

    /** Corner radius in pixels. */
    public void setRadius(float radius) {
        this.radius = radius;
        invalidateOutline();
    }
}
