/*
 * Drives the time-ruler playback screen. The fragment binds a playback view to a
 * CameraPlaybackViewModel shared with the activity, watches its LiveData to show or hide the
 * control menu and the file action buttons, and passes button taps on to the playback view. It
 * also listens on the default EventBus for album messages. Depending on the message, the view
 * model reloads cached file changes, drops removed files or is told a video was played. EventBus
 * registration in initVariants is paired with unregistration in onDestroyView, which also releases
 * the player.
 */
package com.dalterex.app.device.playback

import android.content.res.Configuration
import android.view.View
import androidx.annotation.UiThread
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.dalterex.app.core.fw.msg.AlbumEBusMsg
import com.dalterex.app.core.modules.album.model.RemoteVideo
import com.dalterex.app.core.modules.album.model.VTrack
import com.dalterex.app.core.modules.netdev.fw.Func
import com.dalterex.app.databinding.FragmentRemotePlaybackVideoBinding
import com.dalterex.base.ui.fragment.AbsViewBindingFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.membership.DensityUtil
import app.oem.OemUtils
import org.greenrobot.eventbus.ThreadMode
import playback.CameraPlaybackViewModel

class CameraPlaybackTimeRulerFragment :
    AbsViewBindingFragment<FragmentRemotePlaybackVideoBinding>() {

    companion object {
        const val TAG = "CameraPlaybackTimeRulerFragment"
    }

    // Scoped to the hosting activity
    private val viewModel: CameraPlaybackViewModel by viewModels(ownerProducer = { baseActivity })

    override fun initData() {
        viewModel.updateSpeedSettings(requireContext())
        viewModel.loadCachedFileChanges()
    }

    override fun initVariants() {
        super.initVariants()
        EventBus.getDefault().register(this)
        DensityUtil.init(baseActivity)
    }

    override fun initView() {
        val binding = binding

        val playbackView = binding.cameraPlaybackView
        playbackView.bindViewModel(lifecycle, viewModel)

        viewModel.timePartsLiveData.observe(viewLifecycleOwner) {
            // The control menu shows only when the activity is in portrait and the time-part list
            // is non-empty. An empty list in portrait hides it, and so does any list in landscape.
            val visibleDate = baseActivity.isPortrait()
            val showControlMenu = visibleDate && !it!!.isEmpty()
            binding.llCtrlMenuLayout.isVisible = showControlMenu
        }

        viewModel.historyStore.observe(viewLifecycleOwner) { timePart ->
            val history = timePart.file
            val isDownloaded = history.isDownloaded
            val playable = viewModel.isFilePlayable(history)

            binding.fileShareBtnLay.isVisible = isDownloaded
            binding.fileFilterBtnLay.isVisible = isDownloaded
            binding.fileDownloadBtnLay.isVisible = !isDownloaded
            binding.fileDeleteBtnLay.isVisible = playable
        }

        // Each listener hands the binding captured above to its handler, which makes one call on
        // the playback view.
        binding.fileDownloadBtnLay.setOnClickListener {
            onDownloadBtnClick(binding, it)
        }

        binding.fileDeleteBtnLay.setOnClickListener {
            onDeleteBtnClick(binding, it)
        }

        binding.fileSnapshotBtnLay.setOnClickListener {
            onMenuBtnClick(binding, it)
        }

        binding.fileShareBtnLay.setOnClickListener {
            onShareBtnClick(binding, it)
        }

        binding.fileFilterBtnLay.setOnClickListener {
            onFilterBtnClick(binding, it)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE

        with(binding) {
            cameraPlaybackView.dispatchConfigurationChanged(newConfig)

            // Landscape hides the control menu and sets the playback view's top margin to 0.
            // Portrait shows the menu and sets a 10 dp margin converted by DensityUtil. The layout
            // params are assigned back so the new margin is applied.
            llCtrlMenuLayout.isVisible = !isLandscape

            val params = cameraPlaybackView.layoutParams as ConstraintLayout.LayoutParams
            params.topMargin = if (isLandscape) 0 else DensityUtil.dp2px(10)
            cameraPlaybackView.layoutParams = params
        }
    }

    override fun onDestroyView() {
        // The player is released before super runs, while the binding still exists. Unregistering
        // here pairs with the register call in initVariants.
        releasePlayer()
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveMsg(message: AlbumEBusMsg) {
        // Messages arrive on the main thread and are dropped once the fragment is destroyed or
        // detached, before the binding or view model is touched.
        if (isDestroy || !isAdded) return
        when (message.msgId) {
            197636 -> {
                // Acts only when a VTrack built from the current video's remote URL equals the
                // message parameter.
                viewModel.currentVideoLiveData.value?.also { pair ->
                    val video = pair.first
                    if (video != null && VTrack(video.remoteUrl) == message.param) {
                        viewModel.onAfterPlayVideo(video)
                    }
                }
            }
            198915 -> {
                // A parameter that is not a list is ignored. A list resumes playback and is passed
                // to the view model as the removed videos.
                if (message.param is List<*>) {
                    binding.cameraPlaybackView.resumePlayback()
                    viewModel.onFilesRemoved(message.param as List<RemoteVideo>)
                }
            }
            // Both ids trigger the same reload of cached file changes that initData performs.
            197893,
            197897 -> {
                viewModel.loadCachedFileChanges()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // This is recomputed on every resume, so the flag follows the current VIP_TIME_LINE check.
        viewModel.stopRequested = OemUtils.isVipFuncIn(Func.VIP_TIME_LINE)
    }

    @UiThread
    fun releasePlayer() {
        // Does nothing if the binding or the playback view is absent.
        binding?.cameraPlaybackView?.releasePlayer()
    }

    private fun onDownloadBtnClick(binding: FragmentRemotePlaybackVideoBinding, v: View?) {
        // These handlers ignore the clicked view. Download stops playback, delete pauses, snapshot
        // restarts, share seeks and filter destroys the player.
        binding.cameraPlaybackView.stopPlayback()
    }

    private fun onDeleteBtnClick(binding: FragmentRemotePlaybackVideoBinding, v: View?) {
        binding.cameraPlaybackView.pausePlayer()
    }

    private fun onMenuBtnClick(binding: FragmentRemotePlaybackVideoBinding, v: View?) {
        binding.cameraPlaybackView.restartPlayback()
    }

    private fun onShareBtnClick(binding: FragmentRemotePlaybackVideoBinding, v: View?) {
        binding.cameraPlaybackView.seekPlayback()
    }

    private fun onFilterBtnClick(binding: FragmentRemotePlaybackVideoBinding, v: View?) {
        binding.cameraPlaybackView.destroyPlayer()
    }
}
