/*
 * Draws a custom scanner overlay over the zxing ViewfinderView: a frame bitmap on the framing
 * rectangle, a mask around it, a scan line sweeping from the frame's top to its bottom, and dots
 * for candidate result points. The first onDraw that finds both framingRect and previewSize set
 * starts a repeating ValueAnimator. Its updates store the line's Y in scanLinePosition and request
 * a redraw, and onDraw reads that field. Detaching cancels a running animator and drops it, so a
 * later draw builds a new one.
 */
package com.dalterex.zxingscan;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.Size;
import com.journeyapps.barcodescanner.ViewfinderView;

import java.util.List;

import app.membership.DensityUtil;

/**
 *二维码拍摄自定义取景器
 */
public class CommonViewfinderView extends ViewfinderView {
    //取景器框位图，使用代码解析生成
    public final Bitmap frameBitmap;
    //扫描线Y
    public int scanLinePosition;
    //扫描线Rect
    public final Rect scanLineRect;
    //扫描线位图，使用代码解析生成
    public final Bitmap scanLineBitmap;
    //扫描线横向间隔
    public final int framePadding;
    //扫描线纵向动画
    public ValueAnimator scanAnimator;


    public CommonViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        frameBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_camera_frame);
        scanLineBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_scan_center_line);
        // 25 dp converted to pixels; the scan line is inset by this much from both the left and
        // right edges of the frame.
        framePadding = DensityUtil.dp2px(context, 25.0F);
        scanLineRect = new Rect();
    }

    /**
     * 动画更新
     */
    private void updateScanLine(ValueAnimator animation) {
        // The animator is built with ofInt, so the value is an Integer between framingRect.top and
        // framingRect.bottom; postInvalidate can be called from any thread.
        scanLinePosition = (Integer) animation.getAnimatedValue();
        postInvalidate(); // 绘制动画
    }

    /**
     * 启动扫描动画
     */
    public void startScanAnimation() {
        // 这里使用动画更新属性变量，然后重绘
        scanAnimator = ValueAnimator.ofInt(framingRect.top, framingRect.bottom);
        // framingRect is read once when the animator is built, so the sweep range stays fixed to
        // the frame seen on the first draw. Each pass takes 4000 ms at constant speed, and each
        // repeat restarts from the top.
        scanAnimator.setDuration(4000);
        scanAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scanAnimator.setInterpolator(new LinearInterpolator());
        scanAnimator.addUpdateListener(this::updateScanLine);
        scanAnimator.start();
    }

    /**
     * 关闭窗口时取消动画
     */
    @Override
    public void onDetachedFromWindow() {
        // 退出时取消动画
        if (scanAnimator != null && scanAnimator.isRunning()) {
            scanAnimator.cancel();
            // Clearing the field lets onDraw start a fresh animation if the view is drawn again.
            scanAnimator = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Refreshes framingRect and previewSize in the parent class; until both are non-null
        // nothing is drawn and no animation starts.
        refreshSizes();

        if ((framingRect != null && previewSize != null)) {
            final Rect frame = framingRect;
            Size size = previewSize;
            final int width = getWidth();
            final int height = getHeight();
            // 动画
            if (scanAnimator == null) {
                // The animation is started lazily here because framingRect is only known once
                // sizes are available.
                startScanAnimation();
            }


            // Draw custom frame
            paint.setAlpha(255);
            canvas.drawBitmap(frameBitmap, null, frame, paint);

            // Draw scan line bitmap (animated)
            int scanLineY = scanLinePosition;

            // Draw the mask outside the frame
            paint.setColor(resultBitmap != null ? resultColor : maskColor);
            // Four strips cover everything outside the frame: top, left, right and bottom. The +1
            // treats right and bottom as inclusive; for a frame spanning x 100..300, the left
            // strip ends at 100 and the right strip starts at 301.
            canvas.drawRect(0, 0, width, frame.top, paint);
            canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
            canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
            canvas.drawRect(0, frame.bottom + 1, width, height, paint);

            // Once a result bitmap is set, it is drawn faded over the frame, and the scan line,
            // points and delayed repaint are all skipped.
            if (resultBitmap != null) {
                // Draw the result bitmap over the scanning rectangle
                paint.setAlpha(160);
                canvas.drawBitmap(resultBitmap, null, frame, paint);
            } else {
                // The line bitmap is stretched into a 10 px tall strip starting at the animated Y.
                // Without it, a 3 px bar centred on that Y is drawn instead.
                if (scanLineBitmap != null) {
                    // Use bitmap if its available
                    scanLineRect.set(frame.left + framePadding, scanLineY, frame.right - framePadding, scanLineY + 10); // 调整扫描线高度
                    paint.setAlpha(255);
                    canvas.drawBitmap(scanLineBitmap, null, scanLineRect, paint);
                } else {
                    // Fallback: Solid color line
                    paint.setColor(laserColor);
                    canvas.drawRect(frame.left + framePadding, scanLineY - 1, frame.right - framePadding, scanLineY + 2, paint);
                }

                // Draw result points (upper layer)
                float scaleX = frame.width() / (float) size.width;
                // Maps preview coordinates into the frame. For a 600 px wide frame and a 1200 px
                // wide preview, scaleX is 0.5, so a point at x=400 is drawn at frame.left + 200.
                float scaleY = frame.height() / (float) size.height;
                int frameLeft = frame.left;
                int frameTop = frame.top;

                // Draw semi-transparent possible points
                if (!lastPossibleResultPoints.isEmpty()) {
                    paint.setAlpha(80);
                    paint.setColor(resultPointColor);
                    for (ResultPoint point : lastPossibleResultPoints) {
                        canvas.drawCircle(frameLeft + (int) (point.getX() * scaleX), frameTop + (int) (point.getY() * scaleY), 3.0F, paint);
                    }
                    // Previous points are drawn faded once with a small radius and then discarded.
                    lastPossibleResultPoints.clear();
                }

                // Draw current points (more opaque)
                if (!possibleResultPoints.isEmpty()) {
                    paint.setAlpha(160);
                    paint.setColor(resultPointColor);
                    for (ResultPoint point : possibleResultPoints) {
                        canvas.drawCircle(frameLeft + (int) (point.getX() * scaleX), frameTop + (int) (point.getY() * scaleY), 6.0F, paint);
                    }
                    // Swap lists to reuse allocated memory
                    List<ResultPoint> temp = possibleResultPoints;
                    // After the swap, the current points become the previous ones and are drawn
                    // faded on the next frame. The list cleared here is the one already emptied
                    // above.
                    possibleResultPoints = lastPossibleResultPoints;
                    lastPossibleResultPoints = temp;
                    possibleResultPoints.clear();
                }

                // Request another update at the animation interval, repainting only the frame area
                postInvalidateDelayed(80L, frame.left - 6, frame.top - 6, frame.right + 6, frame.bottom + 6);
            }
        }
    }
}
