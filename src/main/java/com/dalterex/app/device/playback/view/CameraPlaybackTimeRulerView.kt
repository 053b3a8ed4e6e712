/*
 * Shows a playback time ruler under a horizontal strip of date parts, and keeps the ruler, the
 * strip, the time label and the shared view model in step. setDateList passes the dates to the
 * adapter, padded with an empty part at each end, and to the ruler. When the ruler's time changes,
 * the listener writes the current part into the view model, marks the matching date as selected
 * and centres the strip on it. Listeners and the history observer are wired on attach, and only
 * once a lifecycle owner is found. In full screen the ruler area is hidden and the thumbnail
 * container is stretched to screen height.
 */
package com.dalterex.app.device.playback.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.timer.BitmapUtils
import com.dalterex.app.R
import com.dalterex.app.databinding.LayoutPlaybackTimeRulerBinding
import com.dalterex.app.device.playback.adapter.PlaybackDatePartAdapter
import com.dalterex.app.device.widget.ruler.RouteDatePart
import decoration.SpacingItemDecoration
import playback.CameraPlaybackViewModel
import timeline.TimePart
import util.ScreenUtils
import common.ViewUtils
import videowindow.ScreenStatus
import videowindow.VideoWindowHelper
import videowindow.VideoWindowView
import java.text.SimpleDateFormat
import java.util.Locale

@SuppressLint("ViewConstructor")
class CameraPlaybackTimeRulerView(
    context: Context,
    private val viewModel: CameraPlaybackViewModel,
    val controller: CameraPlaybackControllerView
) : FrameLayout(context), VideoWindowView {
    private val binding = LayoutPlaybackTimeRulerBinding.inflate(LayoutInflater.from(context), this, true)
    private val adapterLazy = lazy { PlaybackDatePartAdapter() }
    private val timeFormat = SimpleDateFormat("HH:mm:ss", Locale.ENGLISH)
    /**
     * Index into the unpadded date list, or -1 when nothing has been centred yet; scrollToIndex
     * adds 1 for the leading empty part.
     */
    private var selectedIndex = -1
    /**
     * Forces the label colours to be applied on the first update after creation or resetTimeline,
     * even when the part has not changed.
     */
    private var firstTimeUpdate = true
    /**
     * Remembers which owner already has the historyStore observer, so re-attaching with the same
     * owner does not register it again.
     */
    private var observedOwner: LifecycleOwner? = null

    override fun getView(): View = this
    override fun setVisible(visible: Boolean) {}
    override fun getStatus(): Int = VideoWindowHelper.getStatus(this)

    override fun setScreenStatus(windowStatus: ScreenStatus) {
        with(binding){
            val layoutParams = flThumbContainer.layoutParams as ConstraintLayout.LayoutParams
            when (windowStatus) {
                ScreenStatus.STATUE_NORMAL -> {
                    // Re-centres the last selected date on return to normal mode; this does
                    // nothing while selectedIndex is -1.
                    scrollToIndex(selectedIndex)
                    layoutParams.height = 0
                    clTimeRulerContainer.isVisible = true
                }

                ScreenStatus.STATUE_FULL_SCREEN -> {
                    layoutParams.height = ScreenUtils.getScreenHeight(context)
                    clTimeRulerContainer.isVisible = false
                }

                else -> {}
            }
        }
    }

    fun setDateList(dateList: List<RouteDatePart>) {
        val currentEndTime = viewModel.partEndTime
        val currentStartTime = viewModel.currentTimePart?.getStartTime() ?: 0L
        // This is -1 when the selected part is not in the new list, and scrollToIndex then ignores
        // it.
        val position = dateList.indexOf(viewModel.selectedTimePart)
        val lastList = dateList.toMutableList()
            .apply {
                // The padding shifts every adapter position up by one, so adapter position = list
                // index + 1.
                add(0, RouteDatePart.emptyDatePart)
                add(RouteDatePart.emptyDatePart)
            }
        datePartAdapter.setList(lastList)
        if (selectedIndex != position) {
            scrollToIndex(position)
        }

        val newStartTime = binding.playbackTimeRuler.currentTime
        val initDataTime = binding.playbackTimeRuler.initDataTime
        // Keeps the ruler's own time once it has moved off its initial value, for example after a
        // user drag; otherwise it starts at the current part's start, or 0 if there is no current
        // part.
        val startTime = when {
            newStartTime > 0 && newStartTime != initDataTime -> newStartTime
            else -> currentStartTime
        }
        val maxEndTime = when {
            // Pulls a positive end back by one, so 10000 becomes 9999; zero or negative values
            // pass unchanged.
            currentEndTime > 0 -> currentEndTime - 1
            else -> currentEndTime
        }
        binding.playbackTimeRuler.setTimeData(dateList, startTime, maxEndTime)
        // The anchor line, time label and triangle all hide when there are no dates.
        binding.vAnchorLine.isVisible = dateList.isNotEmpty()
        binding.tvPlaybackTime.isVisible = dateList.isNotEmpty()
        binding.ivTriangleDown.isVisible = dateList.isNotEmpty()
    }

    private fun initViews() {
        // With no owner yet nothing is wired, and the next attach tries again.
        val lifecycleOwner = findViewTreeLifecycleOwner() ?: return
        with(binding) {
            if (observedOwner !== lifecycleOwner) {
                observedOwner = lifecycleOwner
                viewModel.historyStore.observe(lifecycleOwner) { media ->
                    tvFileName.text = media.file.name
                    setThumbnailVisible(true)
                    BitmapUtils.decodeFile(media.file.thumbnailLocalPath)?.run {
                        ivPlaybackThumb.setImageBitmap(this)
                    }
                }
            }
            binding.playbackTimeRuler.setRightEmptyText(context.getString(R.string.tips_no_more_videos))

            binding.rvPlaybackDate.run {
                layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                adapter = datePartAdapter
                // Stops another spacing decoration from stacking up on each re-attach.
                if (itemDecorationCount == 0) {
                    addItemDecoration(
                        SpacingItemDecoration(
                            horizontalSpacing = PlaybackDatePartAdapter.ITEM_SPACING
                        )
                    )
                }
            }

            datePartAdapter.setOnItemClick {
                // Ignores taps within 1500 ms of the previous one, dates with no parts, and the
                // date that is already selected.
                if (ViewUtils.isFastClick(rvPlaybackDate, 1500L) ||
                    it.timePartList.isEmpty() ||
                    viewModel.selectedTimePart == it
                ) return@setOnItemClick
                controller.releaseResources()
                // Only the ruler is moved here; the selected date changes later, in the
                // time-changed listener.
                playbackTimeRuler.smoothScrollTo(it.timePartList.first().getStartTime())
            }
            // updateTimeLabel runs before currentTimePart is reassigned, so its colour check
            // compares against the previous part.
            playbackTimeRuler.setOnTimeChangedListener { datePart, timePart, timeStamp ->
                updateTimeLabel(timePart!!, timeStamp)
                with(controller) {
                    viewModel.let {
                        it.currentTimePart = timePart
                        it.historyStore.setValue(timePart)
                        if (it.stopRequested) {
                            // When a stop was requested, each (part, timestamp) change goes to the
                            // debouncer.
                            it.debouncer.submit(Pair(timePart, timeStamp))
                        }
                        // Holds the index of a date that just became selected; it stays -1 when
                        // the selection is unchanged, so no refresh or scroll follows.
                        var updatePosition = -1
                        it.getCurrentTimeParts().forEachIndexed { index, part ->
                            if (datePart!!.dateStr == part.dateStr) {
                                if (it.selectedTimePart != part) {
                                    it.selectedTimePart = part
                                    updatePosition = index
                                }
                                part.isSelected = true
                            } else {
                                part.isSelected = false
                            }
                        }
                        if (updatePosition > -1) {
                            // Refreshes every row, because isSelected can have flipped on both the
                            // old and the new date.
                            datePartAdapter.notifyItemRangeChanged(0, datePartAdapter.itemCount)
                            scrollToIndex(updatePosition)
                        }
                    }
                }
            }

            // Automatic time changes only update the label; the view model and the date strip are
            // left alone.
            playbackTimeRuler.setOnTimeAutoChangedListener { _, timePart, timeStamp ->
                updateTimeLabel(timePart!!, timeStamp)
            }
        }
    }

    fun updateTimeLabel(timePart: TimePart, timeStamp: Long) {
        with(binding) {
            tvPlaybackTime.text = timeFormat.format(timeStamp)
            // The time text changes on every call, but the colours are recomputed only on the
            // first call or when the part changes.
            if (firstTimeUpdate || viewModel.currentTimePart != timePart) {
                firstTimeUpdate = false
                tvPlaybackTime.setBackgroundColor(
                    playbackTimeRuler.colorForPart(timePart)
                )
                ivTriangleDown.imageTintList = ColorStateList.valueOf(
                    playbackTimeRuler.colorForPart(timePart)
                )
            }
        }
    }

    fun scrollToIndex(position: Int) {
        if (position < 0) return
        selectedIndex = position
        // The offset that centres one item: with a 1080 px screen, width 200 and spacing 20, the
        // offset is (1080 - 200 - 20) / 2 = 430.
        val center = (ScreenUtils.getScreenWidth(context) - PlaybackDatePartAdapter.ITEM_WIDTH - PlaybackDatePartAdapter.ITEM_SPACING) / 2
        val linearRule = binding.rvPlaybackDate.layoutManager as LinearLayoutManager
        // Adds 1 to step past the leading empty part.
        linearRule.scrollToPositionWithOffset(position + 1, center)
    }

    fun resetTimeline() {
        // Resets both flags, so the next label update recolours and the next scroll is not
        // compared against an old index.
        firstTimeUpdate = true
        selectedIndex = -1
        binding.playbackTimeRuler.reset()
    }

    /**
     * seekTo and smoothSeekTo differ only in the flag passed to setCurrentTime.
     */
    fun seekTo(progress: Long) {
        binding.playbackTimeRuler.setCurrentTime(progress, false)
    }

    fun smoothSeekTo(progress: Long) {
        binding.playbackTimeRuler.setCurrentTime(progress, true)
    }

    fun setProgressVisible(visible:Boolean){
        binding.waitProgress.isVisible = visible
    }

    fun setThumbnailVisible(visible: Boolean){
        binding.ivPlaybackThumb.isVisible = visible
    }

    fun stopTimeline() {
        binding.playbackTimeRuler.endTouch()
    }

    /**
     * Backed by adapterLazy, so the adapter is created on first use, in either setDateList or
     * initViews.
     */
    private val datePartAdapter: PlaybackDatePartAdapter by adapterLazy

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        initViews()
    }
}
