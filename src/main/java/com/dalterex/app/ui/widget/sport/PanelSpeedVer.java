package com.dalterex.app.ui.widget.sport;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** The vertical speed gauge of the live sport panel: a bar filled up to the speed (of 0..240 km/h). */
public class PanelSpeedVer extends View {
    public static final float MAX_SPEED = 240f;
    public float speed;
    public float distance;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PanelSpeedVer(Context context) {
        this(context, null);
    }

    public PanelSpeedVer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Speed in km/h and the distance covered in metres. */
    public void setSpeed(float speed, float distance) {
        this.speed = speed;
        this.distance = distance;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float fill = Math.max(0f, Math.min(1f, speed / MAX_SPEED));
        paint.setColor(0x40FFFFFF);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setColor(fill > 0.5f ? 0xFFF44336 : 0xFF2074FF);
        canvas.drawRect(0, getHeight() * (1 - fill), getWidth(), getHeight(), paint);
    }
}
