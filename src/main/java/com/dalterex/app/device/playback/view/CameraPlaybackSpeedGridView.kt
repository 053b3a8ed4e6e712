/*
 * Shows the playback speed choices as a four-column grid over the video and applies a tapped
 * choice to the controller. setPlaySpeedData loads the labels and the selected index from a
 * SpeedSetting and flips the grid's visibility, and a tap on the view itself flips it again. A
 * successful speed change writes the new index back into the view model's speed LiveData, so
 * observers of that data, such as the OSD label, show the new choice.
 */
package com.dalterex.app.device.playback.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalterex.app.R
import com.dalterex.app.databinding.LayoutPlaybackSpeedGridBinding
import decoration.GridSpacingItemDecoration
import app.membership.DensityUtil
import playback.CameraPlaybackViewModel
import speed.SpeedSetting
import util.Logger
import util.ScreenUtils
import videowindow.ScreenStatus
import videowindow.VideoWindowView

@SuppressLint("ViewConstructor")
class CameraPlaybackSpeedGridView(
    context: Context,
    private val playbackViewModel: CameraPlaybackViewModel,
    private val controllerView: CameraPlaybackControllerView
) : FrameLayout(context, null, 0), VideoWindowView {
    private val binding = LayoutPlaybackSpeedGridBinding.inflate(LayoutInflater.from(context), this, true)
    private val adapter = SpeedAdapter()
    /**
     * Tracks the visibility this view last set. Since it starts true, each toggle alternates from
     * shown.
     */
    private var visible = true

    init {
        setOnClickListener(::onToggleClick)
        binding.rvList.layoutManager = GridLayoutManager(context, 4)
        binding.rvList.adapter = adapter
        // Keeps a single spacing decoration: 4 columns with 16dp gaps, including the edges.
        if (binding.rvList.itemDecorationCount == 0) {
            binding.rvList.addItemDecoration(
                GridSpacingItemDecoration(4, DensityUtil.dp2px(16), true)
            )
        }
        adapter.setOnItemClickListener(::onSpeedSelected)
    }

    private fun onToggleClick(view: View) {
        toggleVisibility()
    }

    private fun onSpeedSelected(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val settings = playbackViewModel.speedSettingLiveData.value ?: return
        // Tapping the choice that is already selected does nothing.
        if (settings.index == position) {
            return
        }
        val selectedSpeed = settings.speeds[position].toFloat()
        // Mutes outside the range 0.5 to 2.0. For example, 0.25 or 4 mutes and 1.0 unmutes. This
        // runs whether or not the speed change below succeeds.
        controllerView.setMute(selectedSpeed < 0.5f || selectedSpeed > 2.0f)
        if (controllerView.setPlaybackSpeed(selectedSpeed)) {
            // The index and LiveData are updated only when the controller accepts the speed.
            settings.index = position
            playbackViewModel.speedSettingLiveData.value = settings
            Logger.debug(TAG, "cur player speed is:$selectedSpeed")
        }
    }

    override fun setScreenStatus(status: ScreenStatus) {
        val params = binding.flContain.layoutParams as ConstraintLayout.LayoutParams
        when(status) {
            ScreenStatus.STATUE_FULL_SCREEN -> {
                // Full screen sets the height to the screen height. Normal sets it to 0, which in
                // a ConstraintLayout means the height comes from the constraints.
                params.height = ScreenUtils.getScreenHeight(context)
            }

            ScreenStatus.STATUE_NORMAL -> {
                params.height = 0
            }

            else -> {
                // no op
            }
        }
    }

    private fun toggleVisibility() {
        visible = !visible
        visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun getStatus(): Int = 51

    override fun setVisible(shown: Boolean) {
        // do nothing
    }

    override fun getView(): CameraPlaybackSpeedGridView = this

    fun setPlaySpeedData(speedBean: SpeedSetting) {
        // The index is set before the list, so the rows bound by setList use it.
        adapter.setSelectedIndex(speedBean.index)
        adapter.setList(speedBean.labels)
        toggleVisibility()
    }

    class SpeedAdapter: BaseQuickAdapter<String, BaseViewHolder>(R.layout.video_speed_item) {
        private var selectedIndex: Int = 0

        override fun convert(holder: BaseViewHolder, item: String) {
            // Finds the position by matching the label's value, so equal labels would share the
            // first one's position.
            val index = getItemPosition(item)
            holder.setText(R.id.tv_speed, item)
            holder.setBackgroundResource(
                R.id.tv_speed,
                if (index == selectedIndex) R.drawable.round_blue_small_nor
                else R.drawable.round_black_small_nor
            )
        }

        @SuppressLint("NotifyDataSetChanged")
        fun setSelectedIndex(index: Int) {
            selectedIndex = index
        }
    }

    companion object {
        private const val TAG = "CameraPlaybackSpeedGrid"
    }
}
