/*
 * Plays camera recordings in a player window and keeps the overlay windows in step with a playback
 * view model. bindViewModel stores the view model, registers this view as a lifecycle observer and
 * adds the OSD and time ruler windows. When the view is attached to a window, it subscribes to the
 * view model's LiveData and creates the speed grid and track map windows the first time they are
 * needed. Each new current video restarts playback at a start offset. A 100 ms coroutine tick
 * moves the time ruler and, at the end of a clip, asks for the next time part.
 */
package com.dalterex.app.device.playback.view

import android.content.Context
import android.opengl.GLSurfaceView
import android.os.Bundle
import android.util.AttributeSet
import androidx.annotation.UiThread
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.dalterex.app.core.modules.album.model.RemoteVideo
import com.dalterex.app.ui.widget.player.core.VideoPlayWindowController
import deviceplayer.DeviceMediaPlay
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import media.MediaPlay
import videowindow.PlayStatusListener
import util.Logger
import app.timer.StringUtils
import videoplayer.VideoMediaPlay
import playback.CameraPlaybackViewModel
import java.io.File

class CameraPlaybackControllerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : VideoPlayWindowController(context, attrs, defStyleAttr), PlayStatusListener, DefaultLifecycleObserver {

    companion object {
        private const val TAG = "CameraPlaybackController"
    }

    /**
     * Set only by bindViewModel, which must run before attachment or any lifecycle callback that
     * reads it; updateProgress alone checks isInitialized.
     */
    lateinit var viewModel: CameraPlaybackViewModel

    private var speedGridView: CameraPlaybackSpeedGridView? = null
    private var timeRulerView: CameraPlaybackTimeRulerView? = null
    private var osdView: CameraPlaybackOsdView? = null
    private var trackMapView: CameraPlaybackTrackMapView? = null

    /**
     * Handle of the running progress tick, or null when no tick is running.
     */
    private var progressJob: Job? = null

    /**
     * Owner whose LiveData already has this view's observers, compared by identity so the same
     * owner is never subscribed twice.
     */
    private var observedOwner: LifecycleOwner? = null

    fun bindViewModel(lifecycle: Lifecycle, vm: CameraPlaybackViewModel) {
        viewModel = vm
        // Removing before adding keeps one registration when bindViewModel is called again with
        // the same lifecycle.
        lifecycle.removeObserver(this)
        lifecycle.addObserver(this)

        clearListeners()
        // The windows are created once, so a later bind keeps the OSD and ruler windows built with
        // the first view model.
        if (osdView == null) {
            osdView = CameraPlaybackOsdView(context, vm, this).also {
                addWindow(it)
            }
        }
        if (timeRulerView == null) {
            timeRulerView = CameraPlaybackTimeRulerView(context, vm, this).also {
                addWindow(it)
            }
        }
    }

    private fun observeViewModel() {
        // Observers are registered only when a lifecycle owner is found in the view tree,
        // and only once per owner.
        findViewTreeLifecycleOwner()?.takeIf { it !== observedOwner }?.let { owner ->
            observedOwner = owner
            // The panel action has no effect until media info has created the track map.
            osdView?.setPanelViewAction {
                trackMapView?.setWatermarkAndMapVisible(it)
            }
            viewModel.fullScreenLiveData.observe(owner) {
                // Entering full screen hides the center play button; leaving full screen does not
                // show it again.
                if (it) {
                    osdView?.setCenterPlayVisible(false)
                }
                timeRulerView?.setProgressVisible(it)
            }
            viewModel.speedSettingLiveData.observe(owner) {
                it?.let {
                    ensureSpeedGridView()
                    speedGridView?.setPlaySpeedData(it)
                }
            }
            // The track map is created on the first non-null value, and the sport panel is shown
            // only when hasTrackData(false) is true.
            viewModel.mediaInfoLiveData.observe(owner) { tpl ->
                if (tpl != null) {
                    ensureTrackMapView()
                    trackMapView?.setTplDataSource(tpl)
                    osdView?.setSportPanelVisible(tpl.hasTrackData(false))
                } else {
                    trackMapView?.setWatermarkAndMapVisible(false, false)
                    osdView?.setSportPanelVisible(false)
                }
            }

            // The second value of the pair chooses an animated seek or a direct seek on the ruler.
            viewModel.seekLiveData.observe(owner) {
                if (it.second) {
                    timeRulerView?.smoothSeekTo(it.first)
                } else {
                    timeRulerView?.seekTo(it.first)
                }
            }
            viewModel.timePartsLiveData.observe(owner) {
                osdView?.updatePositionLabel(it.size > 1)
                timeRulerView?.setDateList(viewModel.getCurrentTimeParts())
            }

            // Removing before adding keeps exactly one play status registration across video
            // changes.
            viewModel.currentVideoLiveData.observe(owner) {
                removePlayStatusListener(this)
                addPlayStatusListener(this)
                playVideo(it.first, it.second)
                timeRulerView?.stopTimeline()
            }
        }
    }

    private fun playVideo(item: RemoteVideo, startSeekTime: Long) {
        // With no play path or no connected device, nothing changes and the current playback keeps
        // running.
        val path = item.finalPlayPath ?: return
        val connectedDevice = viewModel.getConnectedDevice() ?: return
        val playPath: String
        val transType: Int
        if (!item.isDownloaded || StringUtils.isUrl(path)) {
            playPath = path
            transType = 1
        } else {
            val file = File(path)
            if (!file.exists()) {
                Logger.debug(TAG, "localFile don't exist:$path")
                return
            }
            playPath = "file://" + file.absolutePath
            transType = 2 // 本地文件
        }

        setFallbackPlayerTypes(3)
        (mediaPlay as? VideoMediaPlay)?.setVideo(item)
        (mediaPlay as? DeviceMediaPlay)?.setPlaySource(connectedDevice, item)

        // The steps run in order: stop, set the new path, play, then seek to the requested offset.
        stop()
        videoPath = playPath
        play(true, transType)
        seekTo(startSeekTime, false)
        // The selected speed is applied again because each play call starts a new stream.
        viewModel.speedSettingLiveData.value?.let {
            val speed = it.speeds[it.index].toFloat()
            setPlaybackSpeed(speed)
            Logger.debug(TAG, "cur player speed is:$speed")
        }
    }

    private fun ensureSpeedGridView() {
        if (speedGridView == null) {
            speedGridView = CameraPlaybackSpeedGridView(context, viewModel, this).also {
                addWindow(it)
            }
        }
    }
    private fun ensureTrackMapView() {
        if (trackMapView == null) {
            trackMapView = CameraPlaybackTrackMapView(context, this).also {
                addWindow(it)
            }
        }
    }

    @UiThread
    private fun updateProgress() {
        // Ticks that arrive before a player, a view model or a current video exists are ignored.
        if (mediaPlay == null) return
        if (!::viewModel.isInitialized) return
        val currentStart = (viewModel.currentVideoLiveData.value ?: return).first.startTime
        val startTimeMillis = currentStart * 1000L
        if (startTimeMillis <= 0) return
        // Index 0 of the progress array holds the total duration and index 1 the current position.
        val progressArray = progress
        val total = progressArray[0]
        var progress = progressArray[1]
        if (progress <= 0) {
            return
        }
        val isEnd  = mediaPlay!!.playerState() == MediaPlay.PlayerState.PLAYER_PLAYBACK_END ||
                mediaPlay!!.playerState() == MediaPlay.PlayerState.PLAYER_END
        //未结束时，有效状态时的时间只能<=dur
        if (!(progress in 1..total || isEnd)) {
            // Example: with a total of 60000 and a position of 61000 while the clip is still
            // playing, the position is clamped to 60000.
            progress = total
        }
        // At the end, the tick stops and the next part is sent through seekLiveData with smooth
        // set to true; with no next part, the center play button appears.
        if (isEnd) {
            cancelProgressTick()
            val nextPart = viewModel.nextTimePart
            if (nextPart != null) {
                viewModel.seekLiveData.value = Pair(nextPart.startTime, true)
            } else {
                Logger.info(TAG, "end of playback...")
                osdView?.setCenterPlayVisible(true)
            }
        } else {
            // Example: a startTime of 1000 gives a base of 1000000; at position 5000 the ruler
            // moves to 1005000.
            timeRulerView?.seekTo(startTimeMillis + progress)

        }
    }
    fun startProgressTick() {
        cancelProgressTick()

        // The flow never ends by itself, so cancelProgressTick is the only thing that stops it.
        val progressFlow = flow {
            for (i in 0..Long.MAX_VALUE) {
                emit(i) // 发射
                delay(100) // 延迟
            }
        }
        // MainScope runs updateProgress on the main thread, as its UiThread annotation requires.
        progressJob = progressFlow.onEach {
            updateProgress()
        }.launchIn(MainScope())
    }

    /**
     * Shared by detach and pause. It leaves the view idle, with full screen off and the center
     * play button visible.
     */
    fun releaseResources() {
        stop()
        cancelProgressTick()
        removePlayStatusListener(this)
        viewModel.setFullScreenState(false)
        osdView?.setCenterPlayVisible(true)
    }
    fun cancelProgressTick() {
        progressJob?.cancel()
        progressJob = null
    }

    override fun onDataChanged(dataObject: Any?) {
        // Example: a cache_value of 42 turns full screen on, and 100 or more turns it off; a
        // missing key counts as 0.
        val bundle = dataObject as? Bundle ?: return
        val cacheValue = bundle.getInt("cache_value", 0)
        if (cacheValue >= 100) {
            viewModel.setFullScreenState(false)
        } else {
            viewModel.setFullScreenState(true)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Subscribes to the view model once the view tree has a lifecycle owner.
        observeViewModel()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        releaseResources()
    }

    override fun onPause(owner: LifecycleOwner) {
        (textureView as? GLSurfaceView)?.onPause()
        // Pausing releases playback fully; resuming does not restart it.
        releaseResources()
    }

    override fun onResume(owner: LifecycleOwner) {
        (textureView as? GLSurfaceView)?.onResume()
        // Resume records the current video in history and shows ruler thumbnails.
        viewModel.addCurrentToHistory()
        timeRulerView?.setThumbnailVisible(true)
    }

    override fun onStart() {
        // Restarts the tick, turns full screen off and hides the ruler thumbnails.
        startProgressTick()
        viewModel.setFullScreenState(false)
        timeRulerView?.setThumbnailVisible(false)
    }

    /**
     * Opens the OSD delete dialog; returns null when no OSD window exists. The calls below forward
     * to the OSD or ruler in the same way.
     */
    fun hideOsdControls() = osdView?.showDeleteDialog()

    fun showOsdControls() = osdView?.downloadVideo()

    fun resetTimeline() = timeRulerView?.resetTimeline()

    fun clearOsdState() = osdView?.shareVideo()

    fun refreshOsd() = osdView?.takeSnapshot()

    fun dismissOsd() = osdView?.openClipEditor()
}
