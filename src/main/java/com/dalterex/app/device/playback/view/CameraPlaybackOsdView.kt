/*
 * Draws the on-screen controls over camera playback and passes their taps to the shared controller
 * view and view model. When the view is attached, it subscribes once per lifecycle owner to the
 * view model's speed, time-part and current-file data and wires its buttons. Those observers
 * decide which landscape actions show. setScreenStatus records the window state, and that state,
 * together with whether any time parts exist, decides whether the landscape menu shows. Download,
 * delete, share, clip and reset release the controller's player before they act.
 */
package com.dalterex.app.device.playback.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import app.membership.MembershipDialogs
import app.membership.ShareHelper
import app.util.DialogFactory
import app.util.PermissionUtils
import com.dalterex.app.R
import com.dalterex.app.core.fw.db.ParamStore
import com.dalterex.app.core.modules.album.model.RemoteVideo
import com.dalterex.app.core.modules.album.model.VVideo
import com.dalterex.app.core.modules.netdev.fw.Func
import com.dalterex.app.databinding.LayoutCameraPlaybackOsdBinding
import com.dalterex.app.ui.activity.FileDownloadActivity
import com.dalterex.base.ui.activity.BaseActivity
import transfer.TransferLauncher
import player.LocalMediaPlay
import playback.CameraPlaybackViewModel
import timeline.TimePart
import toast.ToastUtils
import util.Logger
import util.ScreenUtils
import videowindow.ScreenStatus
import videowindow.VideoWindowView

@SuppressLint("ViewConstructor")
class CameraPlaybackOsdView(
    context: Context,
    private val playbackViewModel: CameraPlaybackViewModel,
    private val controllerView: CameraPlaybackControllerView
) : FrameLayout(context, null, 0), VideoWindowView {
    private val binding = LayoutCameraPlaybackOsdBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Set by setPanelViewAction and called with the new sport-switch state. While it is null,
     * toggling the switch still saves and redraws it.
     */
    private var panelAction: ((Boolean) -> Unit)? = null

    /**
     * Starts as normal and is read by all three places that compute the landscape menu's
     * visibility, so setScreenStatus must update it before those run again.
     */
    private var windowStatus = ScreenStatus.STATUE_NORMAL
    /**
     * Owner the observers were last registered with. Comparing against it keeps a re-attach from
     * adding duplicate observers.
     */
    private var observedOwner: LifecycleOwner? = null

    override fun getView(): CameraPlaybackOsdView = this

    override fun getStatus(): Int = 50

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        initObserver()
    }

    private fun initObserver() {
        // With no lifecycle owner, neither the observers nor any click listener are set up. A
        // re-attach under the same owner sets up nothing again.
        findViewTreeLifecycleOwner()?.takeIf { it !== observedOwner }?.let { owner ->
            observedOwner = owner
            // A null setting hides the speed control. Otherwise the label at setting.index is
            // shown, so that index must be within labels.
            playbackViewModel.speedSettingLiveData.observe(owner) { setting ->
                binding.llSpeedContain.visibility = if (setting != null) View.VISIBLE else View.GONE
                if (setting != null) {
                    binding.tvPlaySpeed.text = setting.labels[setting.index]
                }
            }

            // Uses the same rule as setVisible and setScreenStatus: the menu shows only in full
            // screen and only when the current time parts are not empty.
            playbackViewModel.timePartsLiveData.observe(owner) {
                binding.llLandscapeCtrlMenu.visibility = if (playbackViewModel.getCurrentTimeParts().isNotEmpty()
                    && windowStatus == ScreenStatus.STATUE_FULL_SCREEN) View.VISIBLE else View.GONE
            }

            // Downloaded files offer share and clip and hide download. Files not yet downloaded
            // offer only download among these three. Delete follows isFilePlayable instead.
            playbackViewModel.historyStore.observe(owner) { storeFile ->
                val file = storeFile.file
                val isDownloaded = file.isDownloaded
                val isFileDeletable = playbackViewModel.isFilePlayable(file)
                binding.landscapeFileDelete.visibility = if (isFileDeletable) View.VISIBLE else View.GONE
                binding.landscapeFileShare.visibility = if (isDownloaded) View.VISIBLE else View.GONE
                binding.landscapeFileFilter.visibility = if (isDownloaded) View.VISIBLE else View.GONE
                binding.landscapeFileDownload.visibility = if (isDownloaded) View.GONE else View.VISIBLE
            }

            controllerView.toggleControls(false)
            binding.ivBack.setOnClickListener(::onOverlayClick)
            binding.ivPlayScreenSwitch.setOnClickListener(::onBackClick)
            binding.landscapeFileDownload.setOnClickListener(::onDownloadClick)
            binding.landscapeFileDelete.setOnClickListener(::onDeleteClick)
            binding.landscapeFileSnapshot.setOnClickListener(::onSnapshotClick)
            binding.landscapeFileShare.setOnClickListener(::onShareClick)
            binding.landscapeFileFilter.setOnClickListener(::onClipClick)
            binding.llSpeedContain.setOnClickListener(::onSpeedClick)
            binding.vCenterPlaceholder.setOnClickListener(::onTimelineClick)
            binding.ivSwitchCamera.setOnClickListener(::onResetClick)
            binding.ivSportPanelSwitch.setOnClickListener(::onSportSwitchClick)
        }
    }

    override fun setVisible(shown: Boolean) {
        binding.llBottomContainer.visibility = if (shown) View.VISIBLE else View.GONE
        binding.llLandscapeCtrlMenu.visibility =
            if (shown && windowStatus == ScreenStatus.STATUE_FULL_SCREEN && playbackViewModel.getCurrentTimeParts().isNotEmpty())
                View.VISIBLE
            else
                View.GONE
    }

    // region UI interaction callbacks

    private fun onOverlayClick(view: View) {
        controllerView.toggleOrientation()
    }

    private fun onBackClick(view: View) {
        controllerView.toggleOrientation()
    }

    /**
     * Releases the player and clears the timeline before switching, so the next time part does not
     * start on top of the old player.
     */
    private fun onResetClick(view: View) {
        controllerView.releaseResources()
        controllerView.resetTimeline()
        playbackViewModel.switchToNextTimePart()
    }

    private fun onSportSwitchClick(view: View) {
        // The stored flag defaults to true when it was never saved, so the first tap turns the
        // switch off.
        val current = ParamStore.get("sport_data_osd_switch_tagboolean", true)
        setSportSwitchOn(!current)
    }

    private fun onDownloadClick(view: View) {
        downloadVideo()
    }

    private fun onDeleteClick(view: View) {
        showDeleteDialog()
    }

    private fun onSnapshotClick(view: View) {
        takeSnapshot()
    }

    private fun onShareClick(view: View) {
        shareVideo()
    }

    private fun onClipClick(view: View) {
        openClipEditor()
    }

    private fun onSpeedClick(view: View) {
        if (controllerView.mediaPlay != null) {
            // Only runs when a player exists. Assigning the value fires the observer above, which
            // shows the speed control and its label.
            playbackViewModel.speedSettingLiveData.value =
                playbackViewModel.buildSpeedSettings(context, controllerView.mediaPlay is LocalMediaPlay, true)
        }
    }

    private fun onTimelineClick(view: View) {
        // The context must be a BaseActivity, because the cast throws otherwise. Playback toggles
        // only once the VIP check grants the timeline function.
        MembershipDialogs.requireVipFunc(context as BaseActivity, Func.VIP_TIME_LINE) { onTimelineGranted() }
    }

    private fun onTimelineGranted() {
        switchPlayPause(playbackViewModel.currentTimePart)
    }

    // endregion

    override fun setScreenStatus(status: ScreenStatus) {
        windowStatus = status
        val params = binding.clContainer.layoutParams as ConstraintLayout.LayoutParams
        when(status) {
            ScreenStatus.STATUE_FULL_SCREEN -> {
                params.height = ScreenUtils.getScreenHeight(context)
                binding.ivBack.visibility = View.VISIBLE
                binding.ivPlayScreenSwitch.visibility = View.INVISIBLE
                binding.llLandscapeCtrlMenu.visibility =
                    if (playbackViewModel.getCurrentTimeParts().isNotEmpty()) View.VISIBLE else View.GONE
            }

            ScreenStatus.STATUE_NORMAL -> {
                params.height = 0
                binding.ivBack.visibility = View.GONE
                binding.ivPlayScreenSwitch.visibility = View.VISIBLE
                binding.llLandscapeCtrlMenu.visibility = View.GONE
            }

            else -> {
                // no op
            }
        }
    }

    fun setPanelViewAction(action: (Boolean) -> Unit) {
        panelAction = action
    }

    private fun switchPlayPause(selectVideo: TimePart?) {
        if (selectVideo == null) {
            Logger.info("CameraPlaybackOsdView", "switchPlayPause selectVideo is null")
            return
        }
        // Three cases. If paused, it resumes and restarts the progress tick. If playing, it stops
        // the tick and then pauses. If neither, it asks the debouncer to start the part from its
        // startTime.
        if (controllerView.isPaused) {
            controllerView.play(false, 1)
            controllerView.startProgressTick()
            setCenterPlayVisible(false)
        } else if (controllerView.isPlaying) {
            controllerView.cancelProgressTick()
            controllerView.pause()
            setCenterPlayVisible(true)
        } else {
            playbackViewModel.debouncer.submit(Pair(selectVideo, selectVideo.startTime))
        }
    }

    fun downloadVideo() {
        val info =
            playbackViewModel.currentVideoLiveData.value ?: return
        val file = info.first ?: return
        // Files not yet downloaded need storage permission first. On denial, the activity's
        // initial-grant flag is cleared. Files already downloaded only get a toast.
        if (!file.isDownloaded) {
            PermissionUtils.requestStoragePermission(context, { startDownload(file) }) {
                BaseActivity.isInitGrantStoragePermission = false
            }
        } else {
            ToastUtils.show(R.string.file_list_item_downloaded)
        }
    }

    private fun startDownload(file: RemoteVideo) {
        // Releases the player before handing the file to the view model and opening the download
        // screen.
        controllerView.releaseResources()
        playbackViewModel.setTempDownloadFile(file)
        context.startActivity(Intent(context, FileDownloadActivity::class.java))
    }

    fun showDeleteDialog() {
        val video = playbackViewModel.currentVideoLiveData.value?.first ?: return
        // Without a player there is no dialog, because deleteFile needs one. Confirming dismisses
        // the dialog, then releases and resets the timeline before deleting.
        val mediaPlay = controllerView.mediaPlay ?: return
        val content = context.getString(R.string.comm_confirm_delete)
        val dialog = DialogFactory.createTwoButtonDialog(
            context,
            content,
            DO_VIDEO_DLG
        )
        dialog.setConfirmText(context.getString(R.string.comm_btn_delete))
        dialog.setConfirmTextColor(R.color.color_front_warn)
        dialog.setOnConfirmListener {
            dialog.dismiss()
            controllerView.releaseResources()
            controllerView.resetTimeline()
            playbackViewModel.deleteFile(video, mediaPlay)
        }
        dialog.show(context as BaseActivity)
    }

    fun takeSnapshot() {
        val play = controllerView.mediaPlay ?: return
        playbackViewModel.takeSnapshot(play)
    }

    fun shareVideo() {
        val info =
            playbackViewModel.currentVideoLiveData.value ?: return
        val file = info.first ?: return
        if (file.isDownloaded) {
            controllerView.releaseResources()
            val localFile = file.localFile
            // Only downloaded files are shared, from their local URL. The player is released
            // first.
            ShareHelper.getInstance().shareFile(context, localFile.localUrl, ShareHelper.SHARE_TYPE_VIDEO)
        }
    }

    fun openClipEditor() {
        val info =
            playbackViewModel.currentVideoLiveData.value ?: return
        val file = info.first ?: return
        if (!file.isDownloaded) return
        controllerView.releaseResources()
        // Requires the local file to be a VVideo. The cast throws otherwise.
        val localFile = file.localFile as VVideo
        val path = localFile.localUrl
        // Scaled by 1000, so a duration of 12 is passed as 12000.
        val duration = localFile.duration * 1000
        TransferLauncher.launch(context as BaseActivity, 0, path, duration, 6000, 60000)
    }

    private fun setSportSwitchOn(on: Boolean) {
        // The callback runs first, then the state is saved under the key onSportSwitchClick and
        // setSportSwitchOn read, and then the icon changes to match.
        panelAction?.invoke(on)
        ParamStore.put("sport_data_osd_switch_tagboolean", on)
        binding.ivSportPanelSwitch.setImageResource(
            if (on) R.drawable.video_btn_sr_on else R.drawable.video_btn_sr_off
        )
    }

    fun setCenterPlayVisible(visible: Boolean) {
        binding.ivCenterPlayBtn.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setSportPanelVisible(show: Boolean) {
        binding.ivSportPanelSwitch.visibility = if (show) View.VISIBLE else View.GONE
        if (show) {
            // Showing the switch re-applies the saved state, which also fires panelAction with it.
            val isOn: Boolean = ParamStore.get("sport_data_osd_switch_tagboolean", true)
            setSportSwitchOn(isOn)
        }
    }

    fun updatePositionLabel(visible: Boolean) {
        binding.tvPosition.visibility = if (visible) View.VISIBLE else View.GONE
        binding.ivSwitchCamera.visibility = if (visible) View.VISIBLE else View.GONE
        // Maps date keys 1 to 6 to front, rear, left, right, center and out. Any other key leaves
        // the label empty, though it can still be visible.
        binding.tvPosition.text = when (playbackViewModel.getCurrentDateKey()) {
            1 -> context.getString(R.string.file_pos_front)
            2 -> context.getString(R.string.file_pos_rear)
            3 -> context.getString(R.string.file_pos_left)
            4 -> context.getString(R.string.file_pos_right)
            5 -> context.getString(R.string.file_pos_center)
            6 -> context.getString(R.string.file_pos_out)
            else -> ""
        }
    }

    companion object {
        private const val DO_VIDEO_DLG = "DO_VIDEO_DLG"
    }
}
