/*
 * An image view that draws nothing when its drawable is a bitmap that has already been recycled,
 * and otherwise draws normally.
 */
package com.dalterex.app.ui.widget.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** An image view that skips drawing a bitmap that was already recycled (a thumbnail freed elsewhere). */
public class RecycledImageView extends AppCompatImageView {

    public RecycledImageView(Context context) {
        super(context);
    }

    public RecycledImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        // Canvas throws when asked to draw a recycled bitmap, so that case returns early. The view
        // stays blank until it is next invalidated with a usable drawable.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null
                && ((BitmapDrawable) drawable).getBitmap().isRecycled()) {
            return;
        }
        super.onDraw(canvas);
    }
}
