/*
 * Overlays a sport watermark and a track map on playback, with their visibility driven by the data
 * available and by the screen mode. setTplDataSource rebinds the watermark when the template
 * changed, and loads the track into the map when track data exists and cloud sync is allowed; it
 * then applies visibility. mapVisible keeps the requested map state, so leaving full screen
 * restores the map. In full screen the map and GPS note are hidden and the watermark is stretched
 * to screen height. TrackDataProvider feeds the map the speed and position of the controller's
 * media player.
 */
package com.dalterex.app.device.playback.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.dalterex.app.R
import com.dalterex.app.databinding.LayoutPlaybackTrackBinding
import com.dalterex.app.ui.widget.sport.views.VerticalMapView
import media.MediaInfo
import app.oem.OemUtils
import media.MediaPlay
import settings.MapSettings
import util.ScreenUtils
import videowindow.ScreenStatus
import videowindow.VideoWindowHelper
import videowindow.VideoWindowView

@SuppressLint("ViewConstructor")
class CameraPlaybackTrackMapView(
    context: Context,
    private val controller: CameraPlaybackControllerView
) : FrameLayout(context), VideoWindowView {
    private val binding = LayoutPlaybackTrackBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * The requested map visibility; it is shown only in normal mode.
     */
    private var mapVisible = false
    private var windowStatus: ScreenStatus = ScreenStatus.STATUE_NORMAL

    override fun getView(): View = this
    override fun setVisible(visible: Boolean) {}
    override fun getStatus(): Int = VideoWindowHelper.getStatus(this)

    override fun setScreenStatus(windowStatus: ScreenStatus) {
        this.windowStatus = windowStatus
        // Height 0 lets ConstraintLayout size the watermark from its constraints.
        val layoutParams = binding.sportWatermark.layoutParams as ConstraintLayout.LayoutParams
        when (windowStatus) {
            ScreenStatus.STATUE_NORMAL -> {
                layoutParams.height = 0
                binding.sportMap.isVisible = mapVisible
                binding.tvGpsSourceFromPhone.isVisible = binding.sportMap.isVisible
            }

            ScreenStatus.STATUE_FULL_SCREEN -> {
                binding.sportMap.isVisible = false
                binding.tvGpsSourceFromPhone.isVisible = binding.sportMap.isVisible
                layoutParams.height = ScreenUtils.getScreenHeight(context)
            }

            else -> {}
        }
    }

    /**
     * A null argument leaves that part unchanged. withData sets the watermark, which keeps its
     * layout space when hidden, and withWatermark sets the map.
     */
    fun setWatermarkAndMapVisible(withData: Boolean? = null, withWatermark: Boolean? = null) {
        withData?.run { binding.sportWatermark.isInvisible = !this }
        withWatermark?.run {
            mapVisible = this
            binding.sportMap.isVisible = this && windowStatus == ScreenStatus.STATUE_NORMAL
            binding.tvGpsSourceFromPhone.isVisible = binding.sportMap.isVisible
        }
    }

    fun setTplDataSource(dataSource: MediaInfo) {
        // Does nothing until the controller has a player.
        val mediaPlay = controller.mediaPlay ?: return
        val tplChanged = dataSource.isTplChanged(isPhoto = false)
        val hasTrackData = dataSource.hasTrackData(isPhoto = false) && OemUtils.isCloudSyncAllowed()
        with(binding) {
            if (tplChanged) {
                sportWatermark.bindDataSource(dataSource)
                sportWatermark.setDataTpl(MapSettings.instance.config, mediaPlay)
            }
            if (hasTrackData) {
                val track = dataSource.track
                sportMap.setTrack(track, TrackDataProvider(mediaPlay))
                // A gpsSource of 2 shows the phone-source tip; any other value clears the text.
                tvGpsSourceFromPhone.text = when (track.gpsSource) {
                    2 -> context.getString(R.string.tips_gps_data_source_from_phone)
                    else -> ""
                }
            }
            // The watermark stays visible only when the template changed this time, and the map
            // follows hasTrackData.
            setWatermarkAndMapVisible(tplChanged, hasTrackData)
        }
    }

    private class TrackDataProvider(private val mediaPlay: MediaPlay) : VerticalMapView.PlaybackSource {
        override fun getSpeed(): Float = mediaPlay.getSpeed()

        override fun getOffset(): Long = mediaPlay.getCurrentPosition()
    }
}
