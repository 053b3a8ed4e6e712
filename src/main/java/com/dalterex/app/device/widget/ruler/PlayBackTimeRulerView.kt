/*
 * Draws a horizontal playback timeline that the user can drag and fling, and maps between its
 * pixel position and playback timestamps. Segments (RouteDatePart) and their parts (TimePart)
 * carry pixel ranges (startFraction/endFraction) and time ranges, and binary searches over both
 * turn a scroll position into a time and back. scrollPosition is the content pixel shown under the
 * view's horizontal center; touch, the Scroller and setCurrentTime/smoothScrollTo all move it and
 * then redraw. Each draw paints the visible segments as colored bars with minute ticks and HH:mm
 * labels. User-driven changes are reported through onTimeChangedListener; programmatic ones go
 * through onTimeAutoChangedListener.
 */
package com.dalterex.app.device.widget.ruler

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.widget.Scroller

import androidx.core.content.ContextCompat

import com.dalterex.app.R

import app.membership.DensityUtil

import java.text.SimpleDateFormat
import java.util.Locale

import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

import timeline.TimePart

/**
 * 视频回放时间刻度尺
 */
class PlayBackTimeRulerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    // 动画是否正在执行
    private var autoScrolling = false

    private var minorTickY = 0f//小刻度线所在画布的y坐标
    private var majorTickY = 0f//大刻度线所在画布的y坐标
    /**
     * Touch x from the previous event, stored on every event so that ACTION_MOVE can take the
     * delta; ACTION_DOWN stores the new gesture's start point.
     */
    private var lastX = 0f
    private var viewWidth = 0
    private var viewHeight = 0
    /**
     * Half the view width: content pixel p is drawn at screen x = centerX - scrollPosition + p, so
     * scrollPosition always sits at the center.
     */
    private var centerX = 0
    /**
     * 内容画笔
     */
    private val paint = Paint().apply { isAntiAlias = true }
    private val tickPaint = Paint(paint)
    private val textPaint = Paint(paint)
    private val emptyTextPaint = Paint(paint)
    /**
     * Paints the colored part bars along y = 0; its stroke width is set in onSizeChanged so the
     * bar reaches down to just above the tick marks.
     */
    private val linePaint = Paint()

    //小刻度线长度
    private val minorTickLength = 20

    //大刻度线长度
    private val majorTickLength = 30

    //默认的滑动工具
    private val scroller = Scroller(context)

    //滑动灵敏度配置
    private val minFlingVelocity =
        ViewConfiguration.get(context).scaledMinimumFlingVelocity.toFloat()
    private val maxFlingVelocity =
        ViewConfiguration.get(context).scaledMaximumFlingVelocity.toFloat()
    /**
     * Obtained on the first touch event of a gesture and recycled and cleared on ACTION_UP.
     */
    private var velocityTracker: VelocityTracker? = null

    /**
     * Searched by bisection on startFraction and on dateStartTimestamp, so the list must be
     * ascending in both; timeToPixel takes each segment's pixel start as the previous segment's
     * endFraction, so the pixel ranges lie end to end.
     */
    private val segments = ArrayList<RouteDatePart>() //所有的数据集合
    var maxTime = 0L //当前最大时间戳
        private set
    /**
     * Upper bound for scrollPosition in clampScroll and for flings; 0 also signals that there is
     * no data to draw the empty text for.
     */
    private var maxScrollX = 0f //当前最大滑动距离

    //右侧空文本
    private var rightEmptyText = ""
    //用于记录拖动时在画布滑动的上的位置
    private var scrollPosition = 0f

    var initDataTime = 0L //数据原始时间
        private set
    var currentTime = 0L //当前滑动时间戳
        private set
    /**
     * Set on ACTION_DOWN and cleared only by endTouch. While it is true, setCurrentTime is
     * ignored, so playback updates do not fight a drag.
     */
    private var userTouching = false //用户是否主动触控界面 false程序自动刷新时间

    /**
     * Shared between drawRuler and drawTicks: drawTicks leaves the screen x and accumulated
     * duration at the end of the segment it drew, and the next segment starts from there. drawTime
     * is a sum of segment totalDuration values counted from the first segment, not a wall-clock
     * time.
     */
    private var drawX = 0f//drawRuler时 记录最后一次drawTicks计算后的刻度X坐标
    private var drawTime = 0L//drawRuler时 记录最后一次drawTicks计算后的刻度X坐标对应的时间戳

    private var onTimeChangedListener: ((currentDatePart: RouteDatePart?, currentTimePart: TimePart?, time: Long) -> Unit)? =
        null
    private var onTimeAutoChangedListener: ((currentDatePart: RouteDatePart?, currentTimePart: TimePart?, time: Long) -> Unit)? =
        null

    /**
     * 帧动画，根据滑动画scroller的当前值更新[scrollPosition] 并刷新画布
     */
    override fun computeScroll() {
        // Each frame of a fling or smooth scroll copies the scroller's x and clamps it;
        // clampScroll invalidates, which schedules the next computeScroll until the scroller
        // finishes.
        if (scroller.computeScrollOffset()) {
            scrollPosition = scroller.currX.toFloat()
            clampScroll()
        } else if (autoScrolling) {
            autoScrolling = false
            notifyScrollTime()
        }
    }

    /**
     * 将时间戳转成数轴上的像素位置
     */
    private fun timeToPixel(
        currentSegment: RouteDatePart, currentPart: TimePart, time: Long
    ): Float {
        //计算当前日期的开始占横坐标位置
        val index = segments.indexOf(currentSegment)
        // Starts at the segment's left edge, then adds whole part durations up to the target part.
        // Example: parts of 60000 and 120000 ms and a time 30000 ms into the second part give
        // prev.endFraction + 90000 * pixelsPerMs.
        var position =
            if (index <= 0) 0f else segments.getOrNull(index - 1)?.endFraction ?: 0f
        //叠加
        for (i in currentSegment.timePartList) {
            if (i == currentPart) {
                position += (time - i.startTime) * pixelsPerMs
                break
            } else {
                position += i.duration * pixelsPerMs
            }
        }
        return position
    }

    /**
     * 设置最大时长
     */
    private fun setMaxTime(maxTime: Long) {
        // A maxTime that falls in no segment or part lets the whole data be scrolled.
        val currentSegment = segmentAtTime(maxTime)
        // If the segment lookup fails, the part lookup is skipped and currentPart stays null.
        val currentPart = currentSegment?.let { partAtTime(maxTime, it) }
        this.maxTime = maxTime
        // A maxTime inside some part caps scrolling at that time's pixel; any other value,
        // including 0, allows scrolling to the end of the last segment.
        this.maxScrollX = if (currentSegment != null && currentPart != null) {
            timeToPixel(currentSegment, currentPart, maxTime)
        } else segments.lastOrNull()?.endFraction ?: 0f
    }

    /**
     * 绘制整个尺子
     */
    private fun drawRuler(canvas: Canvas) {
        //当前中点直线
        val scrollPosition = scrollPosition
        // Screen x of content pixel 0; the offset of the first visible segment is added below.
        drawX = (centerX - scrollPosition)
        drawTime = 0L
        //标记画布边界
        //左边界
        val minX = max(scrollPosition - centerX, 0f)
        //右边界
        val maxX = min(scrollPosition + centerX, maxScrollX)
        // 当前滑动到的位置的时间片段
        val current = segmentAtPixel(this.scrollPosition)
        // Finds the segment holding the left visible edge minX. If no segment holds it, the last
        // probed index is used. The else branch (startFraction equal to minX but outside the
        // segment) skips all segment drawing.
        run {
            //循环时间片段点 基本是二分法
            var left = 0
            var index = segments.size - 1
            var drawX = 0f//时间片偏移量
            var duration = 0L//偏移量时间
            var right = index
            while (left <= right) {
                index = (left + right) / 2
                val segment = segments[index]
                when {
                    minX >= segment.startFraction && minX < segment.endFraction -> {
                        break
                    }

                    segment.startFraction < minX -> left = index + 1
                    segment.startFraction > minX -> right = index - 1
                    else -> return@run
                }
            }
            // Pixel start of the first segment to draw. Segment 0 starts at 0 because
            // getOrNull(-1) is null.
            drawX = segments.getOrNull(index - 1)?.endFraction ?: 0f
            //计算时间位置偏移
            for ((i, segment) in segments.withIndex()) {
                if (i >= index) break
                duration += segment.totalDuration
            }
            //从画布左边界所在的片段开始向右遍历
            var appliedOffset = 0f//已叠加的偏移量
            // Walks right from the first visible segment and stops at the first one that neither
            // touches minX or maxX nor lies wholly between them.
            for (i in index until segments.size) {
                val segment = segments.getOrNull(i) ?: break
                if (!segment.containsFraction(minX) && !segment.containsFraction(maxX)) {
                    if (minX <= segment.startFraction && maxX >= segment.endFraction) {
                    } else {
                        break
                    }
                }
                // The offset to the first drawn segment is applied once; later segments continue
                // from the drawX/drawTime that drawTicks left behind.
                if (appliedOffset == 0f) {
                    this.drawX += drawX
                    this.drawTime += duration
                    appliedOffset = drawX
                }
                // Bars are drawn before ticks, so the ticks and labels appear above the bars.
                drawSegment(canvas, segment, current, this.drawX)
                drawTicks(canvas, segment, this.drawX, this.drawTime)
            }
        }

        //文本提示内容
        if (rightEmptyText.isNotEmpty()) {
            // When the right visible edge reaches the end of the data, the text is drawn 40 px
            // right of where the last segment ended.
            if (maxX > 0f && maxX == maxScrollX) {
                canvas.drawText(
                    rightEmptyText, this.drawX + 40,
                    ((viewHeight - emptyTextPaint.textSize) / 2), emptyTextPaint
                )
            } else if (maxScrollX == 0f) {
                //数据不存在
                val textWidth = emptyTextPaint.measureText(rightEmptyText)
                // With no data, drawX stays at centerX (scroll is clamped to 0), so the text is
                // centered horizontally in the view.
                canvas.drawText(
                    rightEmptyText, this.drawX - textWidth.div(2),
                    ((viewHeight - emptyTextPaint.textSize) / 2), emptyTextPaint
                )
            }
        }

    }

    /**
     * 绘制刻度
     */
    private fun drawTicks(
        canvas: Canvas, segment: RouteDatePart, startX: Float, startTime: Long
    ) {
        var currentX = startX
        var currentTime = startTime
        var drawnDuration = 0L//已绘制的时长
        //首个刻度对齐到整分钟
        var shouldAlign = (currentTime % MINUTE_MS) > 0
        var isRemLoop = false//处理累计误差，最后的几厘米
        // Runs at least once for a non-negative totalDuration. Each pass places a tick at
        // currentTime and then advances by one minute, or by the gap to the next whole minute on
        // the first pass.
        while (drawnDuration <= segment.totalDuration) {
            // Ticks are positioned by accumulated duration, not by wall-clock time: multiples of
            // 10 minutes get a major tick with a label, other whole minutes get a minor tick.
            if (currentTime % TEN_MINUTES_MS == 0L) {
                //画大刻度
                canvas.drawLine(
                    currentX, majorTickY, currentX, majorTickY + majorTickLength, tickPaint
                )
                // Screen x is mapped back to content pixels, truncated to two decimals and rounded
                // up to one, and clamped at 0. The label shows the time at that pixel within the
                // part under it.
                val position =
                    ceil((scrollPosition - (((centerX - currentX) * 100).toInt() / 100f)) * 10) / 10
                // The label is looked up only in this segment's parts. If the pixel falls outside
                // them, the tick is drawn without text.
                val time = partAtPixel(if (position < 0) 0f else position, segment)
                if (time != null) {//绘制时间文本
                    // The label shows the real time at that pixel (part.startTime plus the pixel
                    // offset converted back to ms), so it can differ from the tick's accumulated
                    // time. The text is drawn at the paint's default left alignment, with its
                    // baseline 2 px above the bottom.
                    canvas.drawText(
                        hourMinSdf.format(time.startTime + ((max(position, 0f) - time.startFraction) / pixelsPerMs).toLong()),
                        currentX, viewHeight - 2f, textPaint
                    )
                }
            } else if (currentTime % MINUTE_MS == 0L) {
                //画小刻度
                canvas.drawLine(
                    currentX, minorTickY, currentX, minorTickY + minorTickLength, tickPaint
                )
            }
            // Example: starting at 90000 gives timeDiff 30000, so the next tick lands at 120000
            // and moves right by 30000 * pixelsPerMs; the first pass draws nothing because 90000
            // is not a whole minute.
            if (shouldAlign) {
                val timeDiff = MINUTE_MS - currentTime % MINUTE_MS
                currentX += timeDiff * pixelsPerMs
                currentTime += timeDiff
                drawnDuration += timeDiff
                shouldAlign = false
                isRemLoop = true
            } else {
                isRemLoop = true
                currentX += tickSpacing.toFloat()
                currentTime += MINUTE_MS
                drawnDuration += MINUTE_MS
            }
        }
        if (isRemLoop) {
            // The last whole-minute step overshoots the segment end, so the excess is subtracted.
            // Example: totalDuration 150000 from 0 ticks at 0, 60000 and 120000, stops at 180000,
            // then steps back 30000 to end at 150000. This also covers an alignment step that
            // passes the segment end.
            currentX -= (drawnDuration - segment.totalDuration) * pixelsPerMs
            currentTime -= (drawnDuration - segment.totalDuration)
        }
        // Hands the segment's right edge back to drawRuler so the next segment starts exactly
        // where this one ended.
        drawX = currentX
        drawTime = currentTime
    }

    /**
     * 绘制片段
     */
    private fun drawSegment(
        canvas: Canvas, segment: RouteDatePart, current: RouteDatePart?, drawX: Float
    ) {
        // 0 marks "no run started yet", and startX 0f marks "run start not set". Consecutive parts
        // with the same color are merged into one bar.
        var lastColor = 0
        var startX = 0f
        var endX = 0f
        val zero = segment.startFraction
        for (event in segment.timePartList) {
            // Color comes from the part's makeType, through colorForPart.
            val with = colorForPart(event)
            when (lastColor) {
                0 -> {
                    //第一次执行
                    lastColor = with
                }

                // Same color as the open run: only endX is extended below.
                with -> {
                    //颜色没有变 不做处理，可能会出现已经绘画过了，但是横坐标没式清零
                }

                else -> {
                    //颜色改变 修改
                    //改变颜色 = 半透明
                    if (current != segment) {
                        // Bars of segments other than the one under the center are drawn at half
                        // alpha (128).
                        lastColor = Color.argb(
                            128, Color.red(lastColor), Color.green(lastColor), Color.blue(lastColor)
                        )
                    }
                    linePaint.color = lastColor
                    canvas.drawLine(startX, 0f, endX, 0f, linePaint)
                    //当前区域绘制完毕 重置状态
                    startX = 0f
                    lastColor = with
                }
            }
            //写入起始结束位置
            if (startX == 0f) startX = drawX + (event.startFraction - zero)
            // Positions are taken relative to the segment's own startFraction and placed from
            // drawX, so a bar spans from its run's first part start to its last part end,
            // including any gaps between them.
            endX = drawX + (event.endFraction - zero)
        }
        //清屏后画到最后时 剩一个颜色线 在这里处理
        if (startX != 0f && endX != 0f && lastColor != 0) {
            // Draws the run that was still open when the loop ended, with the same half-alpha rule
            // for non-current segments.
            linePaint.color =
                if (current != segment) Color.argb(
                    128, Color.red(lastColor), Color.green(lastColor), Color.blue(lastColor)
                ) else lastColor
            //画线
            canvas.drawLine(startX, 0f, endX, 0f, linePaint)
        }
    }

    /**
     * 使用二分法查询当前[position]所在[RouteDatePart]
     * @param position 当前位置
     * @return [RouteDatePart] 失败时返回null
     */
    private fun segmentAtPixel(position: Float): RouteDatePart? {
        var left = 0
        var right = segments.size - 1
        var index = segments.size - 1
        while (left <= right) {
            index = (left + right) / 2
            val segment = segments[index]
            when {
                // Ranges are half-open [startFraction, endFraction), so a position on a boundary
                // belongs to the right-hand segment.
                position < segment.startFraction || position >= segment.endFraction -> {
                    when {
                        segment.startFraction < position -> left = index + 1
                        segment.startFraction > position -> right = index - 1
                        else -> {
                            // Reached only when startFraction equals position but the segment does
                            // not contain it, as with a zero-width segment.
                            return null
                        }
                    }
                }

                else -> break
            }
        }
        // If no segment contains the position, this returns the last probed segment rather than
        // null; it is null only for an empty list or the branch above. Callers such as
        // notifyScrollTime rely on partAtPixel to reject such positions.
        return segments.getOrNull(index)
    }

    /**
     * 使用二分法查询当前[time]所在[RouteDatePart]
     * @param time 当前时间戳
     * @return [RouteDatePart] 失败时返回null
     */
    private fun segmentAtTime(time: Long): RouteDatePart? {
        var left = 0
        var right = segments.size - 1
        var index = segments.size - 1
        while (left <= right) {
            index = (left + right) / 2
            val segment = segments[index]
            val start = segment.dateStartTimestamp
            // A segment covers times from its own dateStartTimestamp up to the next segment's, and
            // the last segment extends without limit.
            val nextStart = segments.getOrNull(index + 1)?.dateStartTimestamp ?: Long.MAX_VALUE
            when {
                time < start || time >= nextStart -> {
                    when {
                        start < time -> left = index + 1
                        start > time -> right = index - 1
                        else -> {
                            // Reached only when time equals start but lies outside the range,
                            // which requires two segments with the same start.
                            return null
                        }
                    }
                }

                else -> break
            }
        }
        // A time before the first segment ends on index 0 and returns that segment; partAtTime
        // then rejects it.
        return segments.getOrNull(index)
    }

    /**
     * 根据给的像素[position] 和 片段[segment] 算出当前的时间 使用二分法
     */
    private fun partAtPixel(position: Float, segment: RouteDatePart): TimePart? {
        val list = segment.timePartList
        // The pre-check lets position == the last endFraction through, but the half-open search
        // below then finds no part and returns null at the end.
        if (list.isEmpty() || list[0].startFraction > position || list[list.size - 1].endFraction < position) {
            return null
        }
        var left = 0
        var right = list.size - 1
        while (left <= right) {
            val index = (left + right) / 2
            val time = list[index]
            //因为左闭右开 所以已经处理了time.endFraction == position 的情况 没有相等的条件
            when {
                position < time.startFraction || position >= time.endFraction -> {
                    when {
                        time.startFraction < position -> left = index + 1
                        time.startFraction > position -> right = index - 1
                        else -> {
                            return null
                        }
                    }
                }

                else -> return time
            }
        }
        return null
    }

    /**
     * 根据给的时间戳[time] 和 片段[segment] 算出当前的时间分片 使用二分法
     */
    private fun partAtTime(time: Long, segment: RouteDatePart): TimePart? {
        val list = segment.timePartList
        // Same bounds and half-open rules as partAtPixel, applied to startTime/endTime instead of
        // pixels.
        if (list.isEmpty() || list[0].startTime > time || list[list.size - 1].endTime < time) {
            return null
        }
        var left = 0
        var right = list.size - 1
        while (left <= right) {
            val index = (left + right) / 2
            val part = list[index]
            //因为左闭右开 所以已经处理了part.endTime == time 的情况
            when {
                time < part.startTime || time >= part.endTime -> {
                    when {
                        part.startTime < time -> left = index + 1
                        part.startTime > time -> right = index - 1
                        else -> {
                            return null
                        }
                    }
                }

                else -> return part
            }
        }
        return null
    }

    /**
     * 停止动画
     */
    private fun stopScroller() {
        // Used on ACTION_DOWN so a finger stops a running fling; the scroller's position is left
        // where it stopped.
        if (!scroller.isFinished) scroller.forceFinished(true)
    }

    /**
     * 根据事件片段[timePart] 获取事件类型颜色
     */
    fun colorForPart(timePart: TimePart): Int {
        // makeType 1 maps to redColor, 8 to parkColor, and every other value to normalColor.
        return when (timePart.file.makeType) {
            1 -> redColor
            8 -> parkColor
            else -> normalColor
        }
    }

    /**
     * 重置
     */
    fun reset() {
        // Clears positions and times only: segments, listeners and the empty text stay as they
        // are, and no redraw is requested.
        maxTime = 0L
        maxScrollX = 0f
        initDataTime = 0L
        currentTime = 0L
        scrollPosition = 0f
    }

    /**
     * 正常绘制
     */
    override fun onDraw(canvas: Canvas) {
        drawRuler(canvas)
    }

    /**
     * 初始化宽高以及中心点坐标
     */
    override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
        super.onSizeChanged(width, height, oldWidth, oldHeight)
        viewWidth = this.width
        viewHeight = this.height
        centerX = viewWidth / 2
        // Example: height 100 and a 24 px text size give majorTickY 41 and minorTickY 46, so 30 px
        // major and 20 px minor ticks share a vertical center.
        majorTickY = (viewHeight - majorTickLength - timeTextSize - 5).toFloat()
        minorTickY = majorTickY + (majorTickLength - minorTickLength) / 2
        // The bar is a line at y = 0, so half its width, majorTickY - 2.5, lies on screen and ends
        // just above the major ticks.
        linePaint.strokeWidth = 2 * majorTickY - 5
    }

    /**
     * 触控事件，有三种状态
     *      ACTION_DOWN 停止动画、标记用户触控
     *      ACTION_MOVE 更新当前滑动位置
     *      ACTION_UP 计算滑动速度、执行fling
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x

        // Every event of the gesture is fed to the tracker, including ACTION_DOWN, so the
        // ACTION_UP velocity covers the whole drag.
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain()
        velocityTracker?.addMovement(event)

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                stopScroller()
                // userTouching is not cleared on ACTION_UP; endTouch must be called for
                // setCurrentTime to take effect again.
                userTouching = true
            }

            MotionEvent.ACTION_MOVE -> {
                // Dragging right (x grows) moves to earlier content, because the content slides
                // with the finger.
                scrollPosition -= (x - lastX)
                //限制滑动范围在 0 到 maxScrollX 之间
                clampScroll()
            }

            MotionEvent.ACTION_UP -> {
                // Computes the velocity in pixels per second, capped at the system maximum.
                velocityTracker?.computeCurrentVelocity(1000, maxFlingVelocity)
                val velocity = velocityTracker?.xVelocity ?: 0f
                // The velocity is negated for fling because content moves opposite to the finger.
                // Each fling frame then reports through clampScroll, since autoScrolling is false.
                if (abs(velocity) > minFlingVelocity) {
                    //启动fling
                    scroller.fling(
                        scrollPosition.toInt(), 0,
                        -velocity.toInt(), 0,
                        0, maxScrollX.toInt(), 0, 0
                    )
                    invalidate()
                }
                // The tracker is released after every gesture end, whether or not a fling started.
                velocityTracker?.recycle()
                velocityTracker = null
            }
        }

        // Stored after handling so the next ACTION_MOVE measures from this event.
        lastX = x
        return true
    }

    /**
     * 设置当前时间
     */
    fun setCurrentTime(time: Long, clicked: Boolean) {
        // Programmatic time updates are dropped while the user is touching.
        if (userTouching) return
        currentTime = time
        notifyCurrentTime(clicked)

        invalidate()
    }

    /**
     * 限制 scrollPosition 在 0 到 maxScrollX 之间
     * 任何给scrollPosition赋值的情况都需要这里刷新一下scrollPosition
     */
    private fun clampScroll() {
        scrollPosition = min(maxScrollX, max(0f, scrollPosition))
        // Notifies on every clamp except during smoothScrollTo, which reports once in
        // computeScroll when it finishes.
        if (!autoScrolling) notifyScrollTime()
        invalidate()
    }

    /**
     * 平滑滚动到指定时间
     */
    fun smoothScrollTo(time: Long) {
        if (time == currentTime) return
        // Set before notifyCurrentTime so that no clamp-triggered notification fires during the
        // animation.
        autoScrolling = true
        currentTime = time
        val start = scrollPosition
        // Moves scrollPosition straight to the target, only to measure the shift; the scroller
        // then restarts from start, and computeScroll overwrites scrollPosition on each frame. If
        // the time maps to no part, the shift is 0.
        notifyCurrentTime(false)
        val shift = scrollPosition - start
        // Animates over 150 ms. The int conversion drops sub-pixel fractions of both start and
        // shift.
        scroller.startScroll(start.toInt(), 0, shift.toInt(), 0, 150)
        invalidate()
    }

    /**
     * 设置右侧提示文本
     */
    fun setRightEmptyText(text: String) {
        this.rightEmptyText = text
    }

    /**
     * 设置用户拖动时的时间变化回调
     */
    fun setOnTimeChangedListener(onTimeChanged: (currentDatePart: RouteDatePart?, currentTimePart: TimePart?, time: Long) -> Unit) {
        onTimeChangedListener = onTimeChanged
    }

    /**
     * 设置程序自动刷新时的时间变化回调
     */
    fun setOnTimeAutoChangedListener(onTimeChanged: (currentDatePart: RouteDatePart?, currentTimePart: TimePart?, time: Long) -> Unit) {
        onTimeAutoChangedListener = onTimeChanged
    }

    /**
     * 设置数据
     * @param date 数据集合
     * @param initTime 初始时间
     * @param maxTime 最大时间
     */
    fun setTimeData(date: List<RouteDatePart>, initTime: Long = 0, maxTime: Long = 0) {
        // The new segments must be in place before setMaxTime and setCurrentTime, because both
        // search them.
        segments.clear()
        segments.addAll(date)
        this.initDataTime = initTime
        this.setMaxTime(maxTime)
        // Reports through the auto listener, and is skipped entirely if the user is touching, in
        // which case the scroll position is not moved to initTime.
        this.setCurrentTime(initTime, false)
    }

    /**
     * 计算当前currentTime 时的滑动到的地方
     */
    private fun notifyCurrentTime(clicked: Boolean) {
        val time = currentTime
        // Non-positive times jump to the start without calling any listener.
        if (time <= 0) {
            scrollPosition = 0f
            return
        }
        // An unmapped time leaves scrollPosition unchanged and calls no listener.
        val segment = segmentAtTime(time) ?: return
        val part = partAtTime(time, segment) ?: return
        // The result is not clamped here; with setMaxTime below the data end, it can exceed
        // maxScrollX until the next clampScroll.
        scrollPosition = timeToPixel(segment, part, time)
        if (clicked) onTimeChangedListener?.invoke(segment, part, currentTime)
        else onTimeAutoChangedListener?.invoke(segment, part, currentTime)
    }

    /**
     * 根据当前滑动位置 算出当时间戳 并通过[onTimeChangedListener]抛出去更新时间显示
     */
    private fun notifyScrollTime() {

        val position = scrollPosition

        val segment = segmentAtPixel(position) ?: return
        val part = partAtPixel(position, segment) ?: return

        // Example: with a 24 px tickSpacing (pixelsPerMs 0.0004), a position 24 px into a part
        // gives part.startTime + 60000.
        val time = part.startTime + ((position - part.startFraction) / pixelsPerMs).toLong()
        currentTime = time
        onTimeChangedListener?.invoke(segment, part, time)
    }

    /**
     * 结束用户触控状态
     */
    fun endTouch() {
        // Must be called once the user is done, to let setCurrentTime move the ruler again.
        userTouching = false
    }

    companion object {
        private const val MINUTE_MS = 60000L       // 每分钟毫秒数
        private const val TEN_MINUTES_MS = 600000L   // 每10分钟毫秒数
        /**
         * Width in pixels of one minute on the ruler.
         */
        private val tickSpacing = DensityUtil.dp2px(8)//刻度间距
        /**
         * Pixels per millisecond, shared by every time/pixel conversion here; the segment and part
         * fractions are compared with pixels computed from it.
         */
        val pixelsPerMs = tickSpacing.toFloat() / MINUTE_MS  // 每毫秒像素数
    }

    private val normalColor = ContextCompat.getColor(context, R.color.color_rule_normal)
    private val redColor = ContextCompat.getColor(context, R.color.color_red_ff0000)
    private val parkColor = ContextCompat.getColor(context, R.color.color_rule_park)
    /**
     * Formats in the default locale and the device's default time zone.
     */
    private val hourMinSdf by lazy { SimpleDateFormat("HH:mm", Locale.getDefault()) } //时:分格式
    private val timeTextSize by lazy { DensityUtil.dp2px(8) }//刻度上文本的大小
    private val emptyTextSize by lazy { DensityUtil.dp2px(16) }//空提示文本大小

    /**
     * Runs after all property initializers above, so the color fields and lazy sizes are ready
     * when the paints are configured.
     */
    init {
        tickPaint.apply {
            color = ContextCompat.getColor(context, R.color.color_font_normal)
            strokeWidth = 2f
        }
        textPaint.apply {
            textSize = timeTextSize.toFloat()
            color = ContextCompat.getColor(context, R.color.color_font_normal)
        }
        emptyTextPaint.apply {
            textSize = emptyTextSize.toFloat()
            color = ContextCompat.getColor(context, R.color.color_font_normal_hit)
        }
    }
}
