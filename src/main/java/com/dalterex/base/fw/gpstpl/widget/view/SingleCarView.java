/*
 * Draws one detected vehicle as a marker whose size shrinks as its distance grows from 10 m to 30
 * m. The caller sets style and car data, optionally the real car size, and then calls updateSize,
 * which computes the current and measured sizes and invalidates. The first onDraw with data builds
 * the paints and decodes the style bitmaps, since they need style. It then draws either the plate
 * layout (car image, distance text and a plate strip showing a recognised plate image or the plate
 * text) or a ring layout (spinning arcs with the whole-metre distance), plus an optional speed
 * banner. rotate advances the angle used by the arcs and the car rotation.
 */
package com.dalterex.base.fw.gpstpl.widget.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.View;

import androidx.annotation.NonNull;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.libs.ar.model.CarInfoData;

import java.util.Locale;

import ma.TextDrawUtil;

import app.timer.StringUtils;

import pa.CarStyleConfig;

import app.ar.detect.CarDetUtils;

import app.membership.DensityUtil;

public class SingleCarView extends View {

    public Paint paint;
    public Path arrowPath;

    /**
     * Distance band in metres for the size interpolation; updateSize uses these in its formula but
     * hard-codes the same 10 and 30 as thresholds.
     */
    public int maxDistance;
    public int minDistance;
    //车辆信息
    public CarInfoData carInfo;
    //上限宽高，全部风格
    public int maxWidth;
    public int maxHeight;
    //下限宽高，全部风格
    public int minWidth;
    public int minHeight;
    //当前宽高，全部风格
    public int currentWidth;
    public int currentHeight;
    //车辆风格
    public CarStyleConfig style;
    public final Matrix matrix = new Matrix();

    /**
     * Degrees; advanced by 6 per rotate() call and used as the ring arcs' start and the car bitmap
     * rotation.
     */
    public int angle = 1;

    public boolean showSpeed = false;


    public final RectF arcRect = new RectF();
    /**
     * Set after the first onDraw with car data, so initPaints runs only once.
     */
    public boolean initialized = false;
    public Bitmap carBmpNear;
    public Bitmap carBmpMid;
    public Bitmap carBmpFar;
    public Bitmap plateBmpFar;
    public Bitmap plateBmpMidLight;
    public Bitmap plateBmpNearLight;
    public Bitmap plateBmpFarLight;
    public Bitmap plateBmpMid;
    public Bitmap plateBmpNear;
    public Bitmap plateIconDay;
    public Bitmap plateIconNight;
    public TextPaint textPaint;
    public int themeColor;
    /**
     * Car area size in px; set by setCarRealSize and only ever raised by updateSize.
     */
    public int carWidth, carHeight;
    /**
     * Plate strip size in px, derived from the car area.
     */
    public int measuredWidth;
    public int measuredHeight;
    //是否显示车牌
    public boolean showPlate = true;
    public int plateTextColor;
    //模式
    public final int plateType = DalterexSDK.configMgr.config.getPlateType();
    /**
     * Case-insensitive unit check that picks which of the two icon bitmaps is drawn.
     */
    public final boolean isMph = DalterexSDK.configMgr.config.speedUnit.equalsIgnoreCase("MPH");

    public SingleCarView(Context context) {
        super(context, null, 0);
        initScale();
    }

    public final void initScale() {
        float scale = 1f;
        // The context must be a BaseActivity, otherwise this cast throws ClassCastException during
        // construction.
        boolean screenLandscape = ((BaseActivity) getContext()).isLandscape();
        if (screenLandscape) {
            scale = 1.2f;
        }
        minDistance = 10;
        maxDistance = 30;

        // Limits are in dp and converted to px in updateSize; landscape scales them by 1.2, so
        // maxWidth 80 becomes 96.
        maxWidth = (int) (80f * scale);
        maxHeight = (int) (90f * scale);
        minWidth = (int) (30f * scale);
        minHeight = (int) (34f * scale);
    }

    public void initPaints() {
        // Requires style to be set, since every colour and image path comes from it.
        plateTextColor = Color.parseColor("#FFFFFF");
        themeColor = style.mainColor;
        arrowPath = new Path();
        paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(style.mainColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSkewX(-0.2f);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);

        // Bitmaps are decoded only in plate mode when the style names a car image; otherwise they
        // stay null, and each draw step that needs one checks for null and skips it.
        if (showPlate && !StringUtils.isEmpty(style.carFarImage)) {
            plateBmpFar = BitmapFactory.decodeFile(style.getFilePath(style.plateFarImage));
            plateBmpMidLight = BitmapFactory.decodeFile(style.getFilePath(style.plateMidImage));
            plateBmpNearLight = BitmapFactory.decodeFile(style.getFilePath(style.plateNearImage));
            plateBmpFarLight = BitmapFactory.decodeFile(style.getFilePath(style.plateFarLightImage));
            plateBmpMid = BitmapFactory.decodeFile(style.getFilePath(style.plateMidLightImage));
            plateBmpNear = BitmapFactory.decodeFile(style.getFilePath(style.plateNearLightImage));
            carBmpNear = BitmapFactory.decodeFile(style.getFilePath(style.carFarImage));
            carBmpMid = BitmapFactory.decodeFile(style.getFilePath(style.carMidImage));
            carBmpFar = BitmapFactory.decodeFile(style.getFilePath(style.carNearImage));
            plateIconDay = BitmapFactory.decodeFile(style.getFilePath(style.mphIconImage));
            plateIconNight = BitmapFactory.decodeFile(style.getFilePath(style.kmhIconImage));
        }
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public void updateSize() {
        // With no car data the current size collapses to zero, while the plate sizes keep their
        // values.
        if (carInfo == null) {
            currentWidth = currentHeight = 0;
        } else {
            float mDistance = carInfo.getDistanceM();
            // At 30 m or more the size is the minimum, under 10 m the maximum, and in between
            // linear: 20 m with widths 30 to 80 dp gives 30 + 10*50/20 = 55 dp. A NaN distance
            // matches no branch and keeps the previous size.
            if (mDistance >= 30f) {
                currentWidth = DensityUtil.dp2px(getContext(), minWidth);
                currentHeight = DensityUtil.dp2px(getContext(), minHeight);
            } else if (mDistance >= 10f) {
                currentWidth = DensityUtil.dp2px(getContext(), minWidth + (maxDistance - mDistance) * (maxWidth - minWidth) / (maxDistance - minDistance));
                currentHeight = DensityUtil.dp2px(getContext(), minHeight + (maxDistance - mDistance) * (maxHeight - minHeight) / (maxDistance - minDistance));
            } else if (mDistance < 10) {
                currentWidth = DensityUtil.dp2px(getContext(), maxWidth);
                currentHeight = DensityUtil.dp2px(getContext(), maxHeight);
            }
        }

        if (showPlate && carBmpNear != null) {
            //总宽度
            carWidth = Math.max(carWidth, currentWidth / 2);
            carHeight = Math.max(carHeight, currentHeight / 2);
            //车牌宽度
            measuredWidth = (int) Math.max(carWidth * 1.02f, currentWidth * 1.02f);
            measuredHeight = Math.max(carHeight / 3, currentHeight / 3);
        }

        // In plate mode height covers the plate strip and the car area below it, otherwise the car
        // area only. Width is the wider of the plate strip and the car.
        setMeasuredDimension(Math.max(measuredWidth, carWidth), showPlate ? measuredHeight + carHeight : carHeight);
        invalidate();
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);

        // Without car data nothing is drawn, and initPaints waits until data arrives.
        if (carInfo == null) {
            return;
        }
        if (!initialized) {
            initPaints();
            initialized = true;
        }
        //自身缩放比例
        final float modH = currentHeight * 1.0f / maxHeight;
        final float moeW = currentWidth * 1.0f / maxWidth;

        //画速度
        if (showSpeed) {
            paint.setStyle(Paint.Style.FILL);
            String speed = String.valueOf((int) carInfo.getAbsoluteSpeed());
            paint.setTextSize(modH * 25);
            paint.setColor(style.speedTextColor);
            // Digits are drawn right to left in fixed 15-unit slots: the last at 34.5, then 19.5,
            // then 4.5 (times moeW); a fourth digit would land at negative x.
            for (int i = 0; i < speed.length(); i++) {
                canvas.drawText(speed.substring(speed.length() - i - 1, speed.length() - i), (4.5f + 25f * 0.6f * (2 - i)) * moeW, modH * 27f, paint);
            }

            paint.setTextSize(modH * 7);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawText("km/h", 50f * moeW, modH * 15f, paint);

            // Banner outline: a box across the top with a slanted lower-right edge, filled with
            // the background colour and then stroked with the border colour.
            arrowPath.reset();
            arrowPath.moveTo(0, modH * 2);
            arrowPath.lineTo(currentWidth, modH * 2);
            arrowPath.lineTo(currentWidth, 19 * modH);
            arrowPath.lineTo(57 * moeW, 32 * modH);
            arrowPath.lineTo(0, 32 * modH);
            arrowPath.lineTo(0, modH * 2);
            arrowPath.close();

            paint.setStyle(Paint.Style.FILL);
            paint.setColor(style.bgColor);


            canvas.drawPath(arrowPath, paint);


            paint.setStyle(Paint.Style.STROKE);


            paint.setColor(style.borderColor);
            paint.setStrokeWidth(modH * 0.5f);
            canvas.drawPath(arrowPath, paint);

            arrowPath.reset();
            arrowPath.moveTo(65f * moeW, 22 * modH);
            arrowPath.lineTo(60f * moeW, modH * 27);


            paint.setStyle(Paint.Style.STROKE);

            paint.setColor(style.mainColor);
            paint.setStrokeWidth(modH * 3);
            canvas.drawPath(arrowPath, paint);

            // Small downward-pointing triangle at the banner's bottom centre.
            arrowPath.reset();
            arrowPath.moveTo(currentWidth / 2f - moeW * 4, 32 * modH);
            arrowPath.lineTo(currentWidth / 2f, 35 * modH);
            arrowPath.lineTo(currentWidth / 2f + moeW * 4, 32 * modH);
            arrowPath.close();
            paint.setColor(style.mainColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawPath(arrowPath, paint);

            // Two joined top strokes in the line colour, 3 units thick from x 10 to 25 and 2 units
            // thick from 25 to 35.
            arrowPath.reset();
            arrowPath.moveTo(10 * moeW, 1.5f * modH);
            arrowPath.lineTo(10 * moeW + 15 * moeW, 1.5f * modH);
            paint.setStrokeWidth(modH * 3);
            paint.setColor(style.lineColor);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(arrowPath, paint);

            arrowPath.reset();
            arrowPath.moveTo(10 * moeW + 15 * moeW, 1.5f * modH);
            arrowPath.lineTo(10 * moeW + 15 * moeW + 10 * moeW, 1.5f * modH);
            paint.setStrokeWidth(modH * 2);
            paint.setColor(style.lineColor);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(arrowPath, paint);
        }

        //根据距离变色
        float mDistance = carInfo.getDistanceM();
        //是否显示车牌
        if (showPlate) {
            float centreX;
            float centreY;
            Bitmap carBitmap;
            // Centre of the car area, which lies below the plate strip of height measuredHeight.
            centreX = measuredWidth / 2f;
            centreY = measuredHeight + this.carHeight / 2f;
            // Bands: up to 5 m, above 5 up to 10 m, above 10 m; each picks a car bitmap and a
            // theme colour.
            if (mDistance <= 5) {
                carBitmap = carBmpFar;
                this.themeColor = style.nearThemeColor;
            } else if (mDistance > 5 && mDistance <= 10) {
                carBitmap = carBmpMid;
                this.themeColor = style.midThemeColor;
            } else {
                carBitmap = carBmpNear;
                this.themeColor = style.farThemeColor;
            }
            //相对width 一半款
            float scale = carBitmap == null ? 0f : currentWidth / 2f / carBitmap.getWidth();
            matrix.reset();
            matrix.setScale(scale, scale);
            matrix.postTranslate(centreX - currentWidth / 4f, centreY - currentWidth / 4f);
            if (style.rotateEnabled) {
                // Rotating about the centre point turns the car in place.
                matrix.postRotate(angle % 360, centreX, centreY);
            }
            paint.setStyle(Paint.Style.FILL);
            if (!CarDetUtils.isOnlySupportShowCarPlate && carBitmap != null) {
                canvas.drawBitmap(carBitmap, matrix, paint);
            }

            // The unit icon reuses the car's scale and offset but not its rotation.
            if (plateIconDay != null && plateIconNight != null) {
                matrix.reset();
                matrix.postScale(scale, scale);
                matrix.postTranslate(centreX - currentWidth / 4f, centreY - currentWidth / 4f);
                if (!CarDetUtils.isOnlySupportShowCarPlate) {
                    canvas.drawBitmap(isMph ? plateIconDay : plateIconNight, matrix, paint);
                }

            }

            //画距离
            textPaint.setColor(style.distanceTextColor);
            String speed;
            // Under 10 m the distance shows one decimal with a dot separator on any device locale
            // (7.26 gives 7.3); otherwise it is truncated (23.9 gives 23).
            if (mDistance < 10) {
                speed = String.format(Locale.ENGLISH, "%.1f", mDistance);
            } else {
                speed = String.valueOf((int) mDistance);
            }
            textPaint.setTextSkewX(-0.2f);
            textPaint.setTypeface(Typeface.DEFAULT_BOLD);
            // The box passed for fitting is a fifth of currentWidth wide and about a sixth high.
            TextDrawUtil.fitTextSize(textPaint, (int) (currentWidth / 2f / 2.5), (int) (currentWidth / 2f) / 3, speed);
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            if (!CarDetUtils.isOnlySupportShowCarPlate) {
                // Subtracting (bottom+top)/2 centres the text vertically on centreY; it is then
                // raised by currentWidth/16.
                canvas.drawText(speed, centreX, centreY - (fontMetrics.bottom + fontMetrics.top) / 2 - currentWidth / 2f / 8f, textPaint);
            }

            String plate = this.carInfo.getPlate();
            Bitmap plateBackNorBmp;
            Bitmap plateBackLightBmp;
            // Same bands as above, now choosing the plate background; themeColor is assigned the
            // same values again.
            if (mDistance <= 5) {
                plateBackNorBmp = plateBmpNearLight;
                plateBackLightBmp = plateBmpNear;
                this.themeColor = style.nearThemeColor;
            } else if (mDistance > 5 && mDistance <= 10) {
                plateBackNorBmp = plateBmpMidLight;
                plateBackLightBmp = plateBmpMid;
                this.themeColor = style.midThemeColor;
            } else {
                plateBackNorBmp = plateBmpFar;
                plateBackLightBmp = plateBmpFarLight;
                this.themeColor = style.farThemeColor;
            }
            float moveY;
            //模块2 自定义车牌处理
            if (plateType == 2 && this.carInfo.plateBitmap != null
                    && !this.carInfo.plateBitmap.isRecycled()
                    && plateBackLightBmp != null
                    && !plateBackLightBmp.isRecycled()) {
                // The background is stretched separately in x and y to fill the plate strip; in
                // plate-only mode it is pushed down by 40 source pixels times scaleY.
                float scaleX = (float) measuredWidth / plateBackLightBmp.getWidth();
                float scaleY = (float) measuredHeight / plateBackLightBmp.getHeight();
                moveY = CarDetUtils.isOnlySupportShowCarPlate ? 40 * scaleY : 0f;
                matrix.reset();
                matrix.setScale(scaleX, scaleY);
                matrix.postTranslate(centreX - measuredWidth / 2f, moveY);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawBitmap(plateBackLightBmp, matrix, paint);
                //处理车牌图片，
                int bitmapWidth = this.carInfo.plateBitmap.getWidth();
                int bitmapHeight = this.carInfo.plateBitmap.getHeight();
                // The plate image is squeezed into half the strip width and 65% of its height,
                // centred horizontally with moveX clamped at 0, and placed 3 px below the strip
                // top.
                double restrictX = measuredWidth * 0.50;
                float scaleX2 = (float) (restrictX / bitmapWidth);
                float scaleY2 = (float) (measuredHeight * 0.65 / bitmapHeight);
                matrix.reset();
                matrix.setScale(scaleX2, scaleY2);
                float moveX = (measuredWidth - bitmapWidth * scaleX2) / 2;
                moveX = moveX < 0 ? 0 : moveX;
                matrix.postTranslate(moveX, moveY + 3);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawBitmap(this.carInfo.plateBitmap, matrix, paint);

            } else if (!StringUtils.isEmpty(plate) && plateBackNorBmp != null) {
                float scaleX = (float) measuredWidth / plateBackNorBmp.getWidth();
                float scaleY = (float) measuredHeight / plateBackNorBmp.getHeight();
                moveY = CarDetUtils.isOnlySupportShowCarPlate ? 40 * scaleY : 0f;
                matrix.reset();
                matrix.setScale(scaleX, scaleY);
                matrix.postTranslate(centreX - measuredWidth / 2f, moveY);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawBitmap(plateBackNorBmp, matrix, paint);
                //白色字体
                textPaint.setColor(plateTextColor);
                textPaint.setTextSkewX(0f);
                // Plate text is white and unskewed, fitted to two thirds of the strip width and
                // 2/4.5 of its height.
                int plateWidth = (int) (measuredWidth / 1.5f);
                int textHeight = (int) (measuredHeight * 2 / 4.5f);
                TextDrawUtil.fitTextSize(
                        textPaint,
                        plateWidth,
                        textHeight,
                        plate);
                Paint.FontMetrics fontMetrics2 = textPaint.getFontMetrics();
                // This baseline puts the text's vertical middle at a third of the strip height; x
                // is centreX because textPaint is centre-aligned.
                int baseY = (int) (measuredHeight / 3.0f + (fontMetrics2.bottom - fontMetrics2.top) / 2 - fontMetrics2.bottom);
                canvas.drawText(plate, centreX, baseY + moveY, textPaint);
            }
        }
        else {//只显示距离
            // The ring colour follows the same distance bands as plate mode.
            int mColor = mDistance <= 5 ? style.mainColor : mDistance > 5 && mDistance <= 10 ? style.midRingColor : style.farRingColor;
            float centreX = currentWidth / 2f;
            float centreY = 55f * modH;
            // The ring has a radius of a quarter of the current width and is centred 55 scaled
            // units down; the fill is 0.5 px smaller so the stroke covers its edge.
            float radius = currentWidth / 4f;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(style.bgColor);
            canvas.drawCircle(centreX, centreY, radius - 0.5f, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(mColor);
            paint.setStrokeWidth(0.5f * modH);

            canvas.drawCircle(centreX, centreY, radius, paint);
            arcRect.set(centreX - radius + 0.5f, centreY - radius + 0.5f, centreX + radius - 0.5f, centreY + radius - 0.5f);

            paint.setStrokeWidth(2 * modH);
            paint.setStyle(Paint.Style.STROKE);
            // Three 60° arcs start 120° apart from angle, leaving equal gaps; each rotate() call
            // turns them by 6°.
            canvas.drawArc(arcRect, angle % 360, 60, false, paint);

            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2 * modH);
            canvas.drawArc(arcRect, (angle + 60 + 60) % 360, 60, false, paint);

            paint.setStrokeWidth(2 * modH);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawArc(arcRect, (angle + 60 + 60 + 60 + 60) % 360, 60, false, paint);

            paint.setColor(style.distanceTextColor);
            paint.setTextSize(20 * modH);
            paint.setStyle(Paint.Style.FILL);
            String mDistanceSTr = String.valueOf((int) mDistance);
            // Only one- or two-digit distances are drawn, with the two-digit start 4.5 units
            // further left; 100 m or more shows no number.
            if (mDistanceSTr.length() == 1) {
                canvas.drawText(mDistanceSTr, 28.5f * moeW, modH * 59f, paint);
            }
            if (mDistanceSTr.length() == 2) {
                canvas.drawText(mDistanceSTr, 24f * moeW, modH * 59f, paint);
            }

            paint.setTextSize(7 * modH);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawText("m", 32f * moeW, modH * 68f, paint);
        }

    }


    //车辆实际尺寸
    public void setCarRealSize(int width, int height) {
        // Sets the car area in px and derives the plate strip as 1.02 times its width and a third
        // of its height; updateSize may later raise these.
        carWidth = width;
        carHeight = height;
        measuredWidth = (int) (width * 1.02f);
        measuredHeight = height / 3;
    }

    public void rotate() {
        // The angle grows without bound; each use takes it modulo 360.
        angle += 6;
    }


    public void setCarData(CarInfoData dataModel) {
        // Only stores the data; updateSize must run for the size and the redraw to follow.
        carInfo = dataModel;
    }


}
