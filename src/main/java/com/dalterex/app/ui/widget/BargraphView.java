/*
 * Draws each value as one vertical bar on a 0..max scale, over horizontal grid lines placed every
 * step. Values come in as text through setDatas or setDataStrArray and are parsed into the public
 * values list. Each setter triggers a redraw.
 */
package com.dalterex.app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** A bar graph of the satellites' signal values, on a scale of 0..max with a grid line every step. */
public class BargraphView extends View {
    /**
     * Public and read by onDraw on every draw, so direct edits show up only after the next
     * invalidate.
     */
    public final List<Float> values = new ArrayList<>();
    public int step = 10;
    public int max = 50;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BargraphView(Context context) {
        this(context, null);
    }

    public BargraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScale(int step, int max) {
        this.step = step;
        this.max = max;
        invalidate();
    }

    /** Values as text; entries that are not numbers count as 0. */
    public void setDataStrArray(String[] data) {
        values.clear();
        if (data != null) {
            for (String s : data) {
                values.add(parse(s));
            }
        }
        invalidate();
    }

    /** Values in one text, separated by commas, semicolons or spaces. */
    public void setDatas(String data) {
        // Trimming before the split keeps the first token from being empty. For example "10, 20;30
        // 40" gives four values, and null or blank text clears the graph.
        setDataStrArray(data == null || data.trim().isEmpty() ? null : data.trim().split("[,;\\s]+"));
    }

    private static float parse(String s) {
        try {
            // Negative numbers become 0. Text that fails to parse, or a null entry, ends in the
            // catch and also becomes 0.
            return Math.max(0f, Float.parseFloat(s.trim()));
        } catch (Exception e) {
            return 0f;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        // With max at 0 or below every height would divide by it, so nothing is drawn.
        if (w == 0 || h == 0 || max <= 0) {
            return;
        }
        paint.setColor(0xFFDDDDDD);
        // The step > 0 check stops a step of 0 or below from looping forever, and then no grid
        // lines are drawn. For h=100, max=50 and step=10 the lines fall at y 80, 60, 40, 20 and 0.
        for (int v = step; step > 0 && v <= max; v += step) {
            float y = h - h * v / (float) max;
            canvas.drawLine(0, y, w, y, paint);
        }
        if (values.isEmpty()) {
            return;
        }
        float slot = w / (float) values.size();
        for (int i = 0; i < values.size(); i++) {
            // Values above max are clipped so a bar never rises above the top.
            float v = Math.min(values.get(i), max);
            // At 60 percent of max or more a bar takes the first color, at 30 percent or more the
            // second, otherwise the third. With max 50 that is 30 and up, then 15 to 29.9, then
            // below 15.
            paint.setColor(v >= max * 0.6f ? 0xFF4CAF50 : v >= max * 0.3f ? 0xFFFFC107 : 0xFFF44336);
            // Each bar fills the middle 60 percent of its slot. With w=300 and 5 values the slot
            // is 60, so bar 0 spans x 12..48.
            canvas.drawRect(i * slot + slot * 0.2f, h - h * v / max, (i + 1) * slot - slot * 0.2f, h, paint);
        }
    }
}
