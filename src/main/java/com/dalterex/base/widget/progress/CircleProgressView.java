/*
 * Draws an arc from the stored progress and max on each onDraw. Both setters store the value and
 * call postInvalidate, so they may be called off the UI thread. The ring is a white, anti-aliased
 * stroke 4 dp wide.
 */
package com.dalterex.base.widget.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A ring that fills clockwise with the progress. */
public class CircleProgressView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int maxProgress = 100;
    private int progress;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // Converts 4 dp to pixels; for example, a density of 2.0 gives 8 px.
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.WHITE);
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        postInvalidate();
    }

    /** Sets the progress from any thread. */
    public void setProgressNotInUiThread(int progress) {
        this.progress = progress;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insets the oval by half the stroke width so the whole stroke stays inside the view's
        // bounds.
        float inset = paint.getStrokeWidth() / 2;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // Starts at -90°, twelve o'clock. For example, progress 25 of 100 sweeps 90°. Math.max
        // turns a max of zero or less into 1, so the division never uses zero.
        canvas.drawArc(oval, -90, 360f * progress / Math.max(1, maxProgress), false, paint);
    }
}
