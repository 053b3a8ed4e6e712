/*
 * Hosts the camera playback screen: it inflates the playback layout, gives a view model to the
 * inner control view, and reshapes the video container when orientation changes. When attached, it
 * registers a debounced callback. That callback resolves a remote video and its play path, turns
 * the requested absolute time into a clip-relative one, and rebuilds the player surface if needed.
 * It then applies device-specific decode settings and asks the view model to seek. bindViewModel
 * must run before the view is attached, because the attach path reads the view model.
 */
package com.dalterex.app.device.playback.view

import android.content.Context
import android.content.res.Configuration
import android.opengl.GLSurfaceView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.TextureView
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.findViewTreeLifecycleOwner
import media.MediaPlay
import app.device.util.SocUtils
import com.dalterex.app.R
import com.dalterex.app.core.modules.album.model.RemoteVideo
import com.dalterex.app.core.modules.camera.model.Device
import com.dalterex.app.databinding.LayoutCameraPlaybackBinding
import com.dalterex.base.ui.activity.BaseActivity
import player.MediaPlayerFactory
import playback.CameraPlaybackViewModel
import kotlin.math.max

class CameraPlaybackView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), DefaultLifecycleObserver {

    /**
     * Inflated with attachToParent true, so the layout root becomes a child of this FrameLayout.
     */
    private val binding: LayoutCameraPlaybackBinding =
        LayoutCameraPlaybackBinding.inflate(
            LayoutInflater.from(context), this, true
        )

    /**
     * Set only by bindViewModel and first read in observePlayback from onAttachedToWindow.
     */
    private lateinit var viewModel: CameraPlaybackViewModel

    /**
     * Call this before the view reaches the window, or the lateinit viewModel is read
     * uninitialised on attach.
     */
    fun bindViewModel(lifecycle: Lifecycle, viewModel: CameraPlaybackViewModel) {
        this.viewModel = viewModel
        binding.videoPlayCtrlView.bindViewModel(lifecycle, viewModel)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        observePlayback()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateLayoutForOrientation(newConfig)
    }

    /**
     * A width or height of 0 is match-constraint, so that side is resolved from the ratio string.
     * The layout params are changed in place before cloning, so the cloned ConstraintSet carries
     * the new sizes into applyTo.
     */
    private fun updateLayoutForOrientation(config: Configuration) {
        val layoutParams = binding.flVideoContainer.layoutParams as ConstraintLayout.LayoutParams

        val isLandscape = config.orientation == Configuration.ORIENTATION_LANDSCAPE
        if (isLandscape) {
            binding.layout.setBackgroundColor(ContextCompat.getColor(context, R.color.black_full))

            layoutParams.width = 0
            layoutParams.height = LayoutParams.MATCH_PARENT
            ConstraintSet().apply {
                clone(binding.layout)
                setDimensionRatio(R.id.fl_video_container, "h,9:16")
                applyTo(binding.layout)
            }
        } else {
            binding.layout.setBackgroundColor(
                ContextCompat.getColor(
                    context, R.color.comm_transparent_00
                )
            )

            layoutParams.width = LayoutParams.MATCH_PARENT
            layoutParams.height = 0
            ConstraintSet().apply {
                clone(binding.layout)
                setDimensionRatio(R.id.fl_video_container, "h,16:9")
                applyTo(binding.layout)
            }
        }
    }

    private fun observePlayback() {
        // The debouncer callback is registered only when a lifecycle owner is found up the view
        // tree; otherwise debounced requests start nothing here.
        if (findViewTreeLifecycleOwner() != null) {

            // Any null along the chain (the pair, its time entry, the file or the play path) drops
            // the request without feedback.
            viewModel.debouncer.setCallback { r ->
                val pair = r ?: return@setCallback
                val videoTime = pair.first ?: return@setCallback
                val video = videoTime.file ?: return@setCallback
                val videoPath = video.getFinalPlayPath() ?: return@setCallback

                val currentContext = context as BaseActivity
                // Skips all player work once the hosting activity reports itself destroyed.
                if (currentContext.isActivityDestroyed()) return@setCallback

                var seekTime = pair.second

                // Requested position is absolute; make it relative to the clip start
                val trimTime = video.startTime * 1000L

                // startTime is scaled by 1000 to match pair.second. For example, startTime 12 and
                // a request of 15000 give 3000. A request of 11000 gives -1000, which is clamped
                // to 0.
                seekTime = max((seekTime - trimTime), 0L)

                viewModel.debouncer.cancel()

                viewModel.onPreparePlayVideo(video)

                // setupPlayer must run first so that getMediaPlay returns the rebuilt player;
                // settings are applied to that player before the seek.
                setupPlayer(video, videoPath)

                val mediaPlay = binding.videoPlayCtrlView.getMediaPlay()
                applyDeviceSettings(mediaPlay, viewModel.getConnectedDevice())
                viewModel.seekToRemoteVideo(video, seekTime)
            }
        }
    }

    /**
     * A type of -1 leaves the current player and surface untouched. Otherwise the player is kept
     * when the type equals lastMediaType and a player exists. For example, last 1 and new 1 keep
     * the player, while last 1 and new 5 take the GLSurfaceView branch. Type 3 always gets a fresh
     * player.
     */
    private fun setupPlayer(video: RemoteVideo, videoPlayPath: String) {

        val oldType: Int = this.viewModel.lastMediaType
        val mediaPlayerType: Int = this.viewModel.getPlayMediaType(video, videoPlayPath)
        if (mediaPlayerType == -1) {
            return
        }
        // Keep the current player unless the type changed (type 3 is always rebuilt)
        if (!(mediaPlayerType == 3 || oldType != mediaPlayerType
                    || binding.videoPlayCtrlView.getMediaPlay() == null)
        ) {
            return
        }
        // Recorded before the rebuild, so the next call compares against this type.
        this.viewModel.lastMediaType = mediaPlayerType
        if (mediaPlayerType != 3) {
            if (mediaPlayerType != 5) {
                // Reuses the control view's current surface when it has one. The container is
                // cleared so that only this surface fills it.
                val textureView =
                    binding.videoPlayCtrlView.getTextureView() ?: TextureView(context)
                binding.flVideoContainer.removeAllViews()
                binding.flVideoContainer.addView(
                    textureView,
                    LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT
                    )
                )
                binding.videoPlayCtrlView.setMediaPlayer(
                    MediaPlayerFactory.create(
                        textureView,
                        context,
                        mediaPlayerType
                    ), textureView, false
                )
            } else {
                // Type 5 renders through a GLSurfaceView, created only when the control view has
                // no surface yet.
                val gLView = binding.videoPlayCtrlView.getTextureView() ?: GLSurfaceView(context)
                binding.flVideoContainer.removeAllViews()
                binding.flVideoContainer.addView(
                    gLView,
                    LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT
                    )
                )
                binding.videoPlayCtrlView.setMediaPlayer(
                    MediaPlayerFactory.create(
                        gLView,
                        context,
                        mediaPlayerType
                    ), gLView, false
                )
            }
        } else {
            // Type 3 never reuses the old surface; a new TextureView replaces it every time.
            val textureView = TextureView(context)
            binding.flVideoContainer.removeAllViews()
            binding.flVideoContainer.addView(
                textureView,
                LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT
                )
            )
            binding.videoPlayCtrlView.setMediaPlayer(
                MediaPlayerFactory.create(
                    textureView,
                    context,
                    3
                ), textureView, false
            )
        }
    }

    /**
     * With a null player nothing is changed. Hardware decoding is only ever switched off here,
     * never on. standardPlayback becomes false exactly when playbackType is 2 and is left as is
     * for a null device. qifenType is written even when device is null.
     */
    private fun applyDeviceSettings(mediaPlay: MediaPlay?, device: Device?) {
        val mediaPlay1 = mediaPlay ?: return
        val devType10 = SocUtils.isDevType10(device)
        if (devType10) {
            mediaPlay1.hardwareDecode = false
        }
        if (device != null) {
            mediaPlay1.standardPlayback = device.capacity.playbackType != 2
        }
        mediaPlay1.qifenType = SocUtils.getQifenType(device)
    }

    fun pausePlayer() = binding.videoPlayCtrlView.hideOsdControls()

    fun releasePlayer() {
        binding.videoPlayCtrlView.releaseResources()
    }

    fun stopPlayback() = binding.videoPlayCtrlView.showOsdControls()

    fun resumePlayback() = binding.videoPlayCtrlView.resetTimeline()

    fun seekPlayback() = binding.videoPlayCtrlView.clearOsdState()

    fun restartPlayback() = binding.videoPlayCtrlView.refreshOsd()

    fun destroyPlayer() = binding.videoPlayCtrlView.dismissOsd()
}
