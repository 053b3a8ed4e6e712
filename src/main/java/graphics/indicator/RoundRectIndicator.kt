/*
 * Draws the indicator as a rounded rectangle from the base class's rect() and paint(), using the
 * given corner radii.
 */
package graphics.indicator

import android.graphics.Canvas
import graphics.option.IndicatorOptions

/**
 * The round rect of indicator.
 */
class RoundRectIndicator(indicatorOptions: IndicatorOptions) :
    BaseIndicator(indicatorOptions) {

    override fun draw(canvas: Canvas, rx: Float, ry: Float) {
        canvas.drawRoundRect(rect(), rx, ry, paint())
    }
}
