package graphics.option

import android.graphics.Color

/** How a page indicator looks: slider count and size, gap, colours, and the selected page. */
class IndicatorOptions {
    var pageSize = 0
    var currentPosition = 0
    var sliderWidth = 20f
    var sliderHeight = 8f
    var sliderGap = 8f
    var normalColor = Color.LTGRAY
    var checkedColor = Color.DKGRAY
}
