package graphics.indicator

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import graphics.option.IndicatorOptions

/**
 * Draws a page indicator: one slider per page in a row, the current one in the checked colour.
 * A subclass draws the slider shape in [rect] with [paint].
 */
abstract class BaseIndicator(val options: IndicatorOptions) {

    private val rectF = RectF()
    private val paintObj = Paint(Paint.ANTI_ALIAS_FLAG)

    fun measureWidth(): Float =
        if (options.pageSize <= 0) 0f else options.pageSize * options.sliderWidth + (options.pageSize - 1) * options.sliderGap

    /** Draws every slider; rx/ry are the corner radii. */
    fun drawAll(canvas: Canvas, rx: Float, ry: Float) {
        for (i in 0 until options.pageSize) {
            val left = i * (options.sliderWidth + options.sliderGap)
            rectF.set(left, 0f, left + options.sliderWidth, options.sliderHeight)
            paintObj.color = if (i == options.currentPosition) options.checkedColor else options.normalColor
            draw(canvas, rx, ry)
        }
    }

    fun rect(): RectF = rectF

    fun paint(): Paint = paintObj

    abstract fun draw(canvas: Canvas, rx: Float, ry: Float)
}
