/*
 * An image view that fits its bitmap to the view with FIT_CENTER and, while zoomable, scales it
 * with a pinch through a ScaleGestureDetector. scale tracks the total zoom so the matrix can be
 * held between 1x and 4x. Turning zoom off or setting a new bitmap resets the view to fit, and
 * touch events stop reaching the parent's intercept while zoomed.
 */
package com.dalterex.app.ui.widget.photoviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that fits its picture to the view and, when zoomable, scales it (1x..4x) with a
 * pinch around the fingers.
 */
public class PhotoView extends AppCompatImageView {
    private final ScaleGestureDetector scaleDetector;
    private boolean zoomable;
    /**
     * The total zoom relative to the fitted picture, from 1 to 4.
     */
    private float scale = 1f;

    public PhotoView(@NonNull Context context) {
        this(context, null);
    }

    public PhotoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(@NonNull ScaleGestureDetector detector) {
                // The zoom is clamped to the range. At scale 3 a pinch factor of 2 gives 4, so the
                // applied factor is 4/3; at scale 1 a factor of 0.5 gives 1, so nothing changes.
                float target = Math.max(1f, Math.min(4f, scale * detector.getScaleFactor()));
                float factor = target / scale;
                scale = target;
                // Starts from the matrix the view currently draws with, so the first pinch scales
                // the fitted picture rather than the raw bitmap.
                Matrix matrix = new Matrix(getImageMatrix());
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                // In MATRIX mode the view draws with the matrix set on the next line.
                setScaleType(ScaleType.MATRIX);
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
        if (!zoomable) {
            resetZoom();
        }
    }

    public boolean isZoomable() {
        return zoomable;
    }

    public float getScale() {
        return scale;
    }

    public void setBitmap(Bitmap bitmap) {
        // The zoom is reset first so that the new bitmap is shown fitted.
        resetZoom();
        setImageBitmap(bitmap);
    }

    private void resetZoom() {
        scale = 1f;
        // FIT_CENTER recomputes the fit, which discards any matrix zoom.
        setScaleType(ScaleType.FIT_CENTER);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!zoomable) {
            return super.onTouchEvent(event);
        }
        // Every event goes to the detector. Only pinches change the view, so a one-finger drag
        // does not move the picture.
        scaleDetector.onTouchEvent(event);
        // While zoomed in the pager must not take the gesture.
        getParent().requestDisallowInterceptTouchEvent(scale > 1f || event.getPointerCount() > 1);
        // Consuming every event keeps the whole gesture here, so while zoomable the view does not
        // run the clicks handled by super.
        return true;
    }
}
