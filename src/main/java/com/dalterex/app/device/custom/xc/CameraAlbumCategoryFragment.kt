/*
 * Shows the album category screen for the connected camera: an all-files tile plus emergency,
 * parking and snapshot tiles, each opening AlbumFileListByPositionActivity with its own category
 * code. initView decides once which tiles are visible. refreshThumbnails then fills each tile with
 * the first file's local thumbnail from RemoteResService, and it runs on every onResume and
 * whenever EventBus delivers message 197635. Per-tile flags make each thumbnail load at most once
 * per fragment object, and positionGroups caches the camera positions passed to every list screen.
 */
package com.dalterex.app.device.custom.xc

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import com.dalterex.app.R
import com.dalterex.app.core.fw.msg.AlbumEBusMsg
import com.dalterex.app.core.modules.album.service.AlbumService
import com.dalterex.app.core.modules.album.service.RemoteResService
import com.dalterex.app.core.modules.base.DalterexSDK
import com.dalterex.app.core.modules.camera.service.CameraService
import com.dalterex.app.databinding.FragmentCameraAlbumCategoryBinding
import com.dalterex.base.ui.fragment.AbsViewBindingFragment
import app.device.util.SocUtils
import app.util.ImageLoadUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CameraAlbumCategoryFragment : AbsViewBindingFragment<FragmentCameraAlbumCategoryBinding>() {

    private val cameraService by lazy { DalterexSDK.getModule(CameraService::class.java) }
    private val albumService by lazy { DalterexSDK.getModule(AlbumService::class.java) }
    private val remoteResService: RemoteResService by lazy { albumService.remoteResService }
    /**
     * Filled by getPositionGroups and handed as the same list instance to every list screen opened
     * from here; once non-empty it is never rebuilt for this fragment.
     */
    private val positionGroups = ArrayList<Int>()
    /**
     * One flag per tile. Each turns true only when its image load starts and nothing here resets
     * it, so a tile whose list was empty is retried on later refreshes.
     */
    private var recyclerThumbLoaded = false
    private var eventThumbLoaded = false
    private var warnThumbLoaded = false
    private var parkThumbLoaded = false

    override fun initView() {
        super.initView()
        // Tile visibility is decided only here; nothing else in this class updates it when the
        // connection changes.
        binding.emergencyFileContain.isVisible = isEmergencyFileVisible()
        binding.parkingFileContain.isVisible = isParkingFileVisible()
        binding.snapshotFileContain.isVisible = isSnapshotFileVisible()
        binding.titleBack.findViewById<TextView>(R.id.tv_common_title)!!
            .setText(R.string.label_classification)
        binding.titleBack.findViewById<ImageView>(R.id.iv_common_back)!!.setOnClickListener { this.onBackClicked(it) }
        binding.allFileContain.setOnClickListener { this.openAllFiles(it) }
        binding.emergencyFileContain.setOnClickListener { this.openEmergencyFiles(it) }
        binding.parkingFileContain.setOnClickListener { this.openParkingFiles(it) }
        binding.snapshotFileContain.setOnClickListener { this.openSnapshotFiles(it) }
    }

    override fun initVariants() {
        // Paired with unregister in onDestroyView, so onReceiveMsg only fires between the two.
        EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveMsg(message: AlbumEBusMsg) {
        // A queued MAIN-thread event can still arrive after the fragment is detached. Touching
        // binding or requireContext() then would fail.
        if (isDestroy || !isAdded) {
            return
        }
        // Only message id 197635 triggers a refresh; any other AlbumEBusMsg is ignored.
        if (message.msgId == 197635) {
            refreshThumbnails()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on each resume so tiles still missing a thumbnail get another try once file lists
        // or thumbnail files have arrived.
        refreshThumbnails()
    }

    private fun refreshThumbnails() {
        // Without a connected device no list is read and no flag changes, so every tile stays
        // pending.
        if (!cameraService.isCurDevConnected) {
            return
        }

        val resultRecyclerVideoList = remoteResService.recyclerVideoList
        val supDataW = resultRecyclerVideoList.firstOrNull()
        // Unlike the three tiles below, this one has no visibility check. It uses the first entry
        // of recyclerVideoList, and nothing happens if that list is empty or its thumbnail file is
        // absent.
        if (!recyclerThumbLoaded) {
            if (supDataW != null && supDataW.isThumbnailExists) {
                recyclerThumbLoaded = true
                ImageLoadUtil.loadPlaceholderImage(
                    requireContext(),
                    supDataW.thumbnailLocalPath,
                    0,
                    binding.allFileImage
                )
            }
        }

        // A hidden tile is skipped entirely, so its list is never read and its flag stays false.
        if (!warnThumbLoaded && isEmergencyFileVisible()) {
            val rspSportVideoList = remoteResService.warnFileList
            val sportFileInfo = rspSportVideoList.firstOrNull()
            if (sportFileInfo != null && sportFileInfo.isThumbnailExists) {
                warnThumbLoaded = true
                ImageLoadUtil.loadPlaceholderImage(
                    requireContext(),
                    sportFileInfo.thumbnailLocalPath,
                    0,
                    binding.emergencyFileImage
                )
            }
        }

        if (!parkThumbLoaded && isParkingFileVisible()) {
            val rspParkVideoList = remoteResService.parkFileList
            val parkFileInfo = rspParkVideoList.firstOrNull()
            if (parkFileInfo != null && parkFileInfo.isThumbnailExists) {
                parkThumbLoaded = true
                ImageLoadUtil.loadPlaceholderImage(
                    requireContext(),
                    parkFileInfo.thumbnailLocalPath,
                    0,
                    binding.parkingFileImage
                )
            }
        }

        // The snapshot tile prefers the big thumbnail and falls back to the normal one. If the
        // first event file has neither, the flag stays false and the next refresh tries again.
        if (!eventThumbLoaded && isSnapshotFileVisible()) {
            val rspEventVideoList = remoteResService.eventFileList
            val eventFileInfo = rspEventVideoList.firstOrNull()
            if (eventFileInfo != null) {
                if (eventFileInfo.isThumbnailBigExists) {
                    eventThumbLoaded = true
                    ImageLoadUtil.loadPlaceholderImage(
                        requireContext(),
                        eventFileInfo.bigThumbnailLocalPath,
                        0,
                        binding.snapshotFileImage
                    )
                } else if (eventFileInfo.isThumbnailExists) {
                    eventThumbLoaded = true
                    ImageLoadUtil.loadPlaceholderImage(
                        requireContext(),
                        eventFileInfo.thumbnailLocalPath,
                        0,
                        binding.snapshotFileImage
                    )
                }
            }
        }
    }

    private fun isEmergencyFileVisible(): Boolean {
        return SocUtils.isDisabledDevice(null)
    }

    private fun isParkingFileVisible(): Boolean {
        // Short-circuit order means curConnectedDevice is only read when a device is connected;
        // with none, the tile is hidden.
        return cameraService.isCurDevConnected && SocUtils.canShowAlbum(cameraService.curConnectedDevice)
    }

    private fun isSnapshotFileVisible(): Boolean {
        return cameraService.isCurDevConnected && SocUtils.canSnapshot(cameraService.curConnectedDevice, false)
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onBackClicked(view: View) {
        baseActivity.onBackPressed()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun openAllFiles(view: View) {
        // Each tile passes its own category code (0 here, 2, 3 and 1 below) plus the shared
        // position list.
        AlbumFileListByPositionActivity.start(
            baseActivity,
            0,
            getPositionGroups()
        )
    }

    @Suppress("UNUSED_PARAMETER")
    private fun openEmergencyFiles(view: View) {
        AlbumFileListByPositionActivity.start(
            baseActivity,
            2,
            getPositionGroups()
        )
    }

    @Suppress("UNUSED_PARAMETER")
    private fun openParkingFiles(view: View) {
        AlbumFileListByPositionActivity.start(
            baseActivity,
            3,
            getPositionGroups()
        )
    }

    @Suppress("UNUSED_PARAMETER")
    private fun openSnapshotFiles(view: View) {
        AlbumFileListByPositionActivity.start(
            baseActivity,
            1,
            getPositionGroups()
        )
    }

    private fun getPositionGroups(): ArrayList<Int> {
        // The cached list is returned as is, so positions found on the first non-empty build stay
        // fixed even if recyclerVideoList changes later.
        if (positionGroups.isNotEmpty()) {
            return positionGroups
        }
        // 仅多路相机才需要
        if (cameraService.isCurDevConnected && cameraService.curConnectedDevice.isMultiCam) {
            // groupBy keeps keys in first-seen order, so positions [1, 2, 1] in the list yield the
            // groups [1, 2].
            val mapObj = remoteResService.recyclerVideoList.groupBy { it.postion }
            positionGroups.addAll(mapObj.keys)
        }
        return positionGroups
    }


}
