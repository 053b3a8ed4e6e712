/*
 * Backs a camera playback screen: it loads the connected camera's clip lists, groups them into
 * dated time parts, and tracks which date part and clip are selected while files are played,
 * seeked, switched and deleted. loadCachedFileChanges fills timePartsLiveData and dateKeys
 * together, and the selection fields (timePartIndex, selectedTimePart, currentTimePart,
 * partEndTime) are then moved by the select, switch and update methods, which read the same map
 * through getCurrentTimeParts. Several methods change RouteDatePart lists in place and then
 * reassign timePartsLiveData to itself so that observers see the change. Playback helpers choose a
 * player type, fetch side data for a clip, post media info and speed settings, and drive the
 * device into and out of playback mode.
 */
package playback

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.gku.gkugo.R
import com.dalterex.app.core.modules.album.model.RemoteFile
import com.dalterex.app.core.modules.album.model.RemoteVideo
import com.dalterex.app.core.modules.album.model.VTrack
import com.dalterex.app.core.modules.album.service.AlbumService
import com.dalterex.app.core.modules.base.DalterexSDK
import com.dalterex.app.core.modules.base.service.StorageMgr
import com.dalterex.app.core.modules.camera.model.Device
import com.dalterex.app.core.modules.camera.service.CameraService
import com.dalterex.app.device.widget.ruler.PlayBackTimeRulerView
import com.dalterex.app.device.widget.ruler.RouteDatePart
import com.dalterex.libs.transport.model.HostAddress
import com.dalterex.libs.video.VideoLib
import download.DownloadState
import paths.PathUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import media.MediaInfo
import net.NetConfig
import app.oem.OemUtils
import media.MediaPlay
import app.device.util.DeviceFeatureUtils
import app.device.util.SocUtils
import speed.SpeedSetting
import timeline.TimePart
import app.timer.DistinctLiveData
import app.timer.FileUtils
import app.timer.GpsPathUtils
import app.timer.StringUtils
import toast.ToastUtils
import util.Logger
import util.ThreadUtils
import app.viewmodel.BaseViewModel

/**
 * ViewModel for camera playback.
 * Handles data loading, time part management and device detection.
 */
class CameraPlaybackViewModel : BaseViewModel() {

    companion object {
        /**
         * Each list holds the speed multipliers for one player kind; buildSpeedSettings pairs it
         * with a string array of labels and a selected index into it.
         */
        val ijkSpeedOptions by lazy { listOf(0.5f, 1f, 2f) }
        val remoteSpeedOptions by lazy { listOf(0.033f, 0.2f, 0.5f, 1f, 3f, 5f) }
        val localSpeedOptions by lazy { listOf(0.033f, 0.2f, 0.5f, 1f, 3f, 10f) }
    }

    /**
     * Services are fetched from the SDK on first use.
     */
    val albumService by lazy { DalterexSDK.getModule(AlbumService::class.java) }
    val cameraService by lazy { DalterexSDK.getModule(CameraService::class.java) }
    val remoteResService by lazy { albumService.remoteResService }

    // --- State ---
    val dateKeys = mutableListOf<Int>()
    /**
     * Index into dateKeys of the date group being shown; -1 means none, and getTimePartsAt then
     * returns an empty list.
     */
    private var timePartIndex = -1
    /**
     * Only read here when logging in getPlayMediaType.
     */
    var lastMediaType = -1
    var stopRequested = false

    /**
     * currentTimePart is the selected clip and selectedTimePart the date part holding it;
     * partEndTime is the end time of the last clip in the shown group, or 0 when there is nothing
     * to show.
     */
    var currentTimePart: TimePart? = null
    var selectedTimePart: RouteDatePart? = null
    var partEndTime = 0L
        private set
    /**
     * Set by seekToRemoteVideo to the clip after the one being played; null at the end of the
     * group.
     */
    var nextTimePart: TimePart? = null
        private set

    // --- LiveData ---
    val progressLiveData by lazy { MutableLiveData<Int>() }
    /**
     * Holds null when remote playback is not allowed (see updateSpeedSettings).
     */
    val speedSettingLiveData by lazy { MutableLiveData<SpeedSetting>() }
    val playingLiveData by lazy { MutableLiveData<Boolean>() }
    val fullScreenLiveData by lazy { MutableLiveData<Boolean>() }
    val mediaInfoLiveData by lazy { MutableLiveData<MediaInfo>() }
    val timePartsLiveData by lazy { MutableLiveData<MutableMap<Int, MutableList<RouteDatePart>>>() }
    /**
     * Fed with the current clip by addCurrentToHistory.
     */
    val historyStore by lazy { DistinctLiveData<TimePart>() }
    /**
     * Pairs a start time to seek to with a flag; every producer in this class passes true.
     */
    val seekLiveData by lazy { MutableLiveData<Pair<Long, Boolean>>() }
    /**
     * The video being played with its progress; getPlayMediaType compares new paths against this
     * video's finalPlayPath.
     */
    val currentVideoLiveData by lazy { MutableLiveData<Pair<RemoteVideo, Long>>() }

    // --- Utility ---
    val debouncer by lazy { Debouncer<Pair<TimePart, Long>>(1500L, false) }

    // --- Device detection ---
    fun isDeviceTypeConnected(suportDevType: Int): Boolean {
        return cameraService.isDevTypeConnected(suportDevType)
    }

    fun getConnectedDevice(): Device? {
        return if (cameraService.isCurDevConnected) cameraService.curConnectedDevice else null
    }

    fun isCameraConnected(): Boolean {
        // Any Throwable from the service is logged and treated as not connected, so callers never
        // see the exception.
        return try { cameraService.isCurDevConnected } catch (e: Throwable) { Logger.logException("CameraPlaybackViewModel", e); false }
    }

    /** Whether remote playback is allowed for the connected device. */
    fun canPlayRemote(): Boolean {
        if (!isCameraConnected()) return false
        return !OemUtils.isNotPlaybackCapable(getConnectedDevice())
    }

    fun isFilePlayable(remoteFile: RemoteFile): Boolean {
        // makeType 1 is what loadCachedFileChanges gives warn files; those files are playable only
        // when SocUtils.canDeleteLockVideo allows it for the device, and all other files are
        // always playable.
        return remoteFile.makeType != 1 || SocUtils.canDeleteLockVideo(getConnectedDevice())
    }

    /** Decides the player type for the given video; -1 when there is no device or the path is already playing. */
    fun getPlayMediaType(currVideo: RemoteVideo, videoPath: String): Int {
        val device = getConnectedDevice() ?: return -1
        val finalPlayPath = currentVideoLiveData.value?.first?.finalPlayPath
        // If the path is already the one in currentVideoLiveData, -1 tells the caller not to
        // restart it; a null current video counts as an empty path.
        if ((finalPlayPath ?: "") == videoPath) return -1
        if (device.devType == 7) return 5
        Logger.debug("CameraPlaybackViewModel", "remote play device codec:${device.encodec} last mediaType: $lastMediaType")
        // The codec is probed only for a local path and when the device's codec is still unknown;
        // a positive result is saved on the device, so later calls skip the probe.
        if (device.encodec == VideoLib.AV_CODEC_ID_UNKNOW && device.devType == 4 && !StringUtils.isUrl(videoPath)) {
            val videoCodecId = VideoLib.getInstance().getVideoCodecId(videoPath)
            Logger.debug("CameraPlaybackViewModel", "remote play check ret codec:$videoCodecId")
            if (videoCodecId > 0) {
                device.encodec = videoCodecId
                cameraService.devDao.save(device)
            }
        }
        if (device.devType == 4 && !currVideo.isDownloaded) {
            val videoDownType = device.capacity.videoDownType
            if ((videoDownType == 0 && device.encodec == VideoLib.AV_CODEC_ID_MJPEG) || videoDownType == 3 || videoDownType == 1) {
                return 11
            }
        }
        // Falls through to 3 or 4 whether or not the codec probe succeeded.
        return if (device.encodec == VideoLib.AV_CODEC_ID_MJPEG || SocUtils.isMovAviTsFile(videoPath) || !SocUtils.isHardwareDecodeDevice(device)) 3 else 4
    }

    // --- Speed settings ---
    fun buildSpeedSettings(context: Context, isIjk: Boolean, canPlayRemote: Boolean): SpeedSetting {
        // The previous index is kept only when the previous setting used the same option list;
        // otherwise the default index selects 1f (index 1 of the ijk list, index 3 of the remote
        // and local lists).
        val tmp = speedSettingLiveData.value
        val resources = context.resources
        return if (isIjk) {
            SpeedSetting(
                resources.getStringArray(R.array.ijk_video_speed_play).toList(),
                ijkSpeedOptions,
                if (tmp?.speeds == ijkSpeedOptions && tmp != null) tmp.index else 1
            )
        } else if (canPlayRemote) {
            SpeedSetting(
                resources.getStringArray(R.array.remote_video_speed_play).toList(),
                remoteSpeedOptions,
                if (tmp?.speeds == remoteSpeedOptions && tmp != null) tmp.index else 3
            )
        } else {
            SpeedSetting(
                resources.getStringArray(R.array.local_video_speed_play).toList(),
                localSpeedOptions,
                if (tmp?.speeds == localSpeedOptions && tmp != null) tmp.index else 3
            )
        }
    }

    fun updateSpeedSettings(context: Context) {
        // Always builds the ijk variant when remote play is allowed.
        if (canPlayRemote()) {
            speedSettingLiveData.value = buildSpeedSettings(context, true, true)
        } else {
            speedSettingLiveData.value = null
        }
    }

    // --- Time part management ---
    fun getTimePartsAt(position: Int): List<RouteDatePart> {
        // Any out-of-range position, including -1, yields an empty list instead of throwing.
        if (dateKeys.isEmpty() || timePartsLiveData.value.isNullOrEmpty()) return mutableListOf()
        val key = dateKeys.getOrNull(position) ?: return mutableListOf()
        return timePartsLiveData.value?.get(key) ?: mutableListOf()
    }

    fun getCurrentTimeParts(): List<RouteDatePart> {
        return getTimePartsAt(timePartIndex)
    }

    fun getCurrentDateKey(): Int {
        // Returns 0 when no group is selected.
        return if (timePartIndex in 0..dateKeys.lastIndex) dateKeys[timePartIndex] else 0
    }

    /**
     * Binary search over date parts sorted by dateStartTimestamp; each part covers its start up to
     * the next part's start, and the last part is open-ended. For starts 100, 200, 300 and
     * startTime 250, mid is 1 and 250 lies in [200, 300), so part 1 is returned; for startTime 50
     * the search narrows to nothing and the last part is returned.
     */
    fun findTimePartAt(startTime: Long, timeParts: List<RouteDatePart>): RouteDatePart? {
        var lowIndex = 0
        var highIndex = timeParts.size - 1

        while (lowIndex <= highIndex) {
            val midIndex = (lowIndex + highIndex) / 2
            val midTime = timeParts[midIndex]
            val nextTime = timeParts.getOrNull(midIndex + 1)?.dateStartTimestamp ?: Long.MAX_VALUE

            if (startTime in midTime.dateStartTimestamp until nextTime) return timeParts[midIndex]
            else if (midTime.dateStartTimestamp < startTime) lowIndex = midIndex + 1
            else if (midTime.dateStartTimestamp <= startTime) return timeParts.lastOrNull()
            else highIndex = midIndex - 1
        }
        return timeParts.lastOrNull()
    }

    /**
     * A time in a gap between clips returns the clip after the gap: for clips [10, 20) and [30,
     * 40), time 25 returns the second clip.
     */
    fun findClipAtTime(startTime: Long, timePart: RouteDatePart): TimePart? {
        val clipParts = timePart.timePartList
        if (clipParts.isEmpty()) return null

        // Early exit: if startTime is outside this part, return last clip
        if (clipParts[0].startTime > startTime || clipParts[clipParts.size - 1].endTime < startTime) {
            return clipParts.last()
        }

        for (clip in clipParts) {
            if (startTime in clip.startTime until clip.endTime) return clip
            else if (startTime < clip.startTime) return clip
        }
        return clipParts.last()
    }

    /** Removes the given files from the current time parts and returns the last remaining date part and clip. */
    fun findTimePartForFiles(file: RemoteFile, files: List<RemoteFile>): Pair<RouteDatePart, TimePart>? {
        // With a single file nothing is removed here; the neighbour is looked up while the file is
        // still in the lists.
        if (files.size == 1) {
            return findNextNearbyTimePart(file)
        }
        val timeParts = getCurrentTimeParts()
        for (timePart in timeParts) {
            // Removes from the lists held by timePartsLiveData itself, since getCurrentTimeParts
            // returns the map's own lists; empty date parts stay until removeFilesFromTimeParts
            // drops them.
            timePart.timePartList.removeAll { files.contains(it.file) }
        }

        val tmpRouteDateParts = timeParts.filter { it.timePartList.isNotEmpty() }.toMutableList()
        val tmpRouteDatePart = tmpRouteDateParts.lastOrNull()
        val tmpTimePart = tmpRouteDateParts.lastOrNull()?.timePartList?.lastOrNull()
        return if (tmpRouteDatePart != null && tmpTimePart != null) {
            Pair(tmpRouteDatePart, tmpTimePart)
        } else {
            Logger.info("CameraPlaybackViewModel", "findTimePartByTime lastTimePart is null ${tmpRouteDateParts.size}")
            null
        }
    }

    /** Finds the clip next to the file's clip: the following one first, then the previous one. */
    fun findNextNearbyTimePart(file: RemoteFile): Pair<RouteDatePart, TimePart>? {
        // Search order is the next clip in the same date part, the first clip of the next date
        // part, the previous clip in the same part, then the last clip of the previous part;
        // returns null when the file is not found or it was the only clip.
        val timeParts = getCurrentTimeParts()
        var datePartIndex = -1
        var clipIndex = -1
        loop@ for ((index, datePart) in timeParts.withIndex()) {
            for ((childIndex, child) in datePart.timePartList.withIndex()) {
                if (file == child.file) {
                    datePartIndex = index; clipIndex = childIndex; break@loop
                }
            }
        }

        if (datePartIndex == -1 || clipIndex == -1) return null
        var routeDatePart: RouteDatePart? = timeParts[datePartIndex]
        var timePart = timeParts[datePartIndex].timePartList.getOrNull(clipIndex + 1)
        if (timePart == null) {
            routeDatePart = timeParts.getOrNull(datePartIndex + 1)
            timePart = routeDatePart?.timePartList?.firstOrNull()
        }
        if (timePart == null) {
            routeDatePart = timeParts[datePartIndex]
            timePart = routeDatePart.timePartList.getOrNull(clipIndex - 1)
        }
        if (timePart == null) {
            routeDatePart = timeParts.getOrNull(datePartIndex - 1)
            timePart = routeDatePart?.timePartList?.lastOrNull()
        }
        if (timePart != null && routeDatePart != null) {
            return Pair(routeDatePart, timePart)
        }
        Logger.info("CameraPlaybackViewModel", "findNextNearbyTimePart lastTimePart is null ${timePartsLiveData.value}")
        return null
    }

    /**
     * Mutates the map in place: drops matching clips, drops date parts left empty, recomputes the
     * duration of the rest, and drops a date key from both the map and dateKeys when its whole
     * group empties. Each remaining group is rescaled to the ruler's pixelsPerMs.
     */
    fun removeFilesFromTimeParts(timePartsMap: MutableMap<Int, MutableList<RouteDatePart>>, files: List<RemoteFile>) {
        val iterator = timePartsMap.entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            val timeParts = entry.value.iterator()
            while (timeParts.hasNext()) {
                val next = timeParts.next()
                next.timePartList.removeAll { files.contains(it.file) }
                if (next.timePartList.isEmpty()) {
                    timeParts.remove()
                    continue
                }
                next.resetTotalDuration()
            }
            if (entry.value.isEmpty()) {
                iterator.remove()
                dateKeys.remove(entry.key)
            } else {
                RouteDatePart.scaleFractions(entry.value, PlayBackTimeRulerView.pixelsPerMs)
            }
        }
    }

    // --- Cached data loading ---
    fun loadCachedFileChanges() {
        // Returns without loading when no device is connected; timePartsLiveData is then left as
        // it was.
        val connectedDevice = getConnectedDevice() ?: return
        launch {
            val videoList = remoteResService.recyclerVideoList.toMutableList()
            val warnList = remoteResService.warnFileList
            val parkList = remoteResService.parkFileList
            // Warn and park files get their makeType set here; isFilePlayable relies on the warn
            // value.
            for (warnItem in warnList) warnItem.makeType = 1
            for (parkItem in parkList) parkItem.makeType = 8
            videoList.addAll(warnList)
            videoList.addAll(parkList)
            // The camera lists newest first; the day groups and the ruler take clips in time order.
            videoList.sortBy { (it as? RemoteVideo)?.startTime ?: 0L }

            val tmpAddr = HostAddress().apply {
                host = connectedDevice.ipAddrStr
                port = NetConfig.HTTP_PORT
            }
            // Downloaded videos play from their local file and the rest from a device URL built
            // from the device address and NetConfig.HTTP_PORT.
            videoList.toList().forEach {
                if (it is RemoteVideo) {
                    if (it.isDownloaded) {
                        it.finalPlayPath = it.localFile.localUrl
                    } else {
                        it.finalPlayPath = cameraService.deviceRouter.getPlayBackFileUrl(connectedDevice, tmpAddr, it)
                    }
                }
            }
            val finalVideoList = videoList

            // Files are grouped by postion, each group split into date parts, and the groups
            // sorted by key so dateKeys comes out in ascending order.
            val dateToFiles = finalVideoList.groupBy { it.postion }
                .mapValues { RouteDatePart.groupFilesByDate(it.value) }
                .toSortedMap()
            // dateKeys must be refilled before selectLatestTimePart, which maps the chosen key
            // back to an index in it.
            dateKeys.clear()
            dateKeys += dateToFiles.keys.toList()

            selectLatestTimePart(dateToFiles)
            // postValue is used because this runs inside a coroutine; observers are notified only
            // after the selection fields are set.
            timePartsLiveData.postValue(dateToFiles)
        }
    }

    // --- Playback control ---
    fun startCameraPlayback() {
        if (isCameraConnected()) {
            val device = cameraService.curConnectedDevice
            // The value is set at once on the calling thread; -1 is posted when the device switch
            // and file refresh are done, and 3 is set when no camera is connected.
            progressLiveData.value = if (device.devType == 8) 180 else 60
            launch {
                cameraService.deviceRouter.intoPlaybackUi(device, true)
                remoteResService.refreshCameraFileListAndChangModeToPlayback(true)
                progressLiveData.postValue(-1)
            }
        } else {
            progressLiveData.value = 3
        }
    }

    /**
     * Runs on the caller's thread and may block it: for device type 8 it polls the download state
     * every 300 ms while the budget is above zero, so at most 17 sleeps, about 5.1 s, before
     * leaving playback mode.
     */
    fun stopPlayback() {
        progressLiveData.postValue(15)
        remoteResService.stopAllDownload()
        if (isDeviceTypeConnected(8)) {
            val timeout = 5000
            var step = timeout
            while (DownloadState.getInstance().isRunning && step > 0) {
                ThreadUtils.sleep(300L)
                step -= 300
            }
        }
        if (isCameraConnected()) {
            cameraService.deviceRouter.intoPlaybackUi(cameraService.curConnectedDevice, false)
            cameraService.backToPreviewUI()
        }
        progressLiveData.postValue(-1)
        playingLiveData.postValue(false)
    }

    fun onPreparePlayVideo(currVideo: RemoteVideo) {
        val device = getConnectedDevice() ?: return
        // The track covers the clip from its start to start plus duration.
        val sysTrack = VTrack.newVTrack(device, currVideo.remoteUrl, currVideo.startTime, currVideo.startTime + currVideo.duration)
        val isNeedGps = DeviceFeatureUtils.isGpsSupported(device) && !sysTrack.exist()
        val isNeedAlg = OemUtils.isAlgorithmSupported() && !FileUtils.exists(GpsPathUtils.algFilePath(currVideo.remoteUrl))
        val isNeedGyro = OemUtils.isGyroSupported(device) && !PathUtils.existsInPath(StorageMgr.USER_AR_PATH, currVideo.remoteUrl)
        Logger.warn("CameraPlaybackViewModel", "isNeedGyro:${isNeedGyro},isNeedGps:${isNeedGps},isNeedAlg:${isNeedAlg}")

        if (isNeedGps || isNeedGyro || isNeedAlg) {
            // Both downloads run in one coroutine, so the alg file is fetched before the track;
            // one track download serves both the GPS and the gyro need.
            launch {
                if (isNeedAlg) {
                    cameraService.deviceRouter.downloadAlg(device, currVideo.remoteUrl)
                }
                if (isNeedGps || isNeedGyro) {
                    cameraService.deviceRouter.downloadTrack(device, currVideo, sysTrack)
                }
            }
        }
    }

    fun onAfterPlayVideo(currVideo: RemoteVideo) {
        val filePath = currVideo.getFinalPlayPath()
        filePath ?: return
        launch {
            val result = MediaInfo(filePath)
            // null is posted when the file has neither video nor audio, so observers drop stale
            // info from an earlier clip.
            if (result.hasVideoTrack(true) || result.hasAudioTrack(true)) mediaInfoLiveData.postValue(result)
            else mediaInfoLiveData.postValue(null)
        }
    }

    fun seekToRemoteVideo(currentRemoteVideo: RemoteVideo, currentRemoteVideoProgress: Long) {
        getConnectedDevice() ?: return
        val timeParts = getCurrentTimeParts()
        if (timeParts.isEmpty()) return

        var datePartIndex = -1
        // Local index of the clip within its date part; the timePartIndex field is left unchanged.
        var timePartIndex = -1
        loop@ for ((index, filePart) in timeParts.withIndex()) {
            timePartIndex = -1
            for ((childIndex, child) in filePart.timePartList.withIndex()) {
                if (currentRemoteVideo == child.file) {
                    datePartIndex = index; timePartIndex = childIndex; break@loop
                }
            }
        }

        if (datePartIndex <= -1 || timePartIndex <= -1) return
        // The next clip is the following one in the same date part, else the first clip of the
        // next date part.
        nextTimePart = timeParts[datePartIndex].timePartList.getOrNull(timePartIndex + 1)
            ?: timeParts.getOrNull(datePartIndex + 1)?.timePartList?.firstOrNull()
        // Set with value, so this must run on the main thread; the progress is passed through
        // unchanged.
        currentVideoLiveData.value = Pair(currentRemoteVideo, currentRemoteVideoProgress)
        onAfterPlayVideo(currentRemoteVideo)
    }

    fun switchToNextTimePart(): Boolean {
        if (dateKeys.isEmpty() || timePartsLiveData.value.isNullOrEmpty()) return false
        val z = currentTimePart ?: return false
        // Wraps around: with 3 date groups, index 2 moves to 0, and -1 moves to 0.
        timePartIndex = ++timePartIndex % dateKeys.size
        // The old clip's start time is used to pick the date part and clip in the new group.
        selectTimePartAt(z, getCurrentTimeParts())
        // Reassigning the same map re-notifies observers after the selection changed.
        timePartsLiveData.value = timePartsLiveData.value
        if (selectedTimePart != null && currentTimePart != null)
            seekLiveData.value = Pair(currentTimePart!!.startTime, true)
        return true
    }

    /** Selects the date part and clip at the given clip's start time. */
    fun selectTimePartAt(z: TimePart, tmpTimeParts: List<RouteDatePart>) {
        // Other date parts keep their isSelected flags; only the found part is set. partEndTime
        // comes from the last clip of the whole list, not of the selected part.
        if (tmpTimeParts.isEmpty()) return
        var tmpRouteDatePart: RouteDatePart? = findTimePartAt(z.startTime, tmpTimeParts)
        var tmpTimePart: TimePart? = if (tmpRouteDatePart != null) findClipAtTime(z.startTime, tmpRouteDatePart) else null
        tmpRouteDatePart?.isSelected = true
        selectedTimePart = tmpRouteDatePart
        partEndTime = tmpTimeParts.lastOrNull()?.timePartList?.lastOrNull()?.endTime ?: 0L
        currentTimePart = tmpTimePart
    }

    /** Find the latest time part across all dates and select it. */
    fun selectLatestTimePart(timePartsMap: Map<Int, List<RouteDatePart>>) {
        if (timePartsMap.isEmpty()) return
        var tmpKey = -1
        var tmpTimePart: TimePart? = null
        var tmpTimePartsOfLast: RouteDatePart? = null

        // All isSelected flags are cleared first; the date part whose last clip starts latest
        // wins, and on equal start times the first one seen is kept. If every part is empty,
        // timePartIndex becomes -1 and the selection fields are cleared.
        for (entry in timePartsMap.entries) {
            val tmpTimeParts = entry.value
            for (element in tmpTimeParts) {
                element.isSelected = false
                val tmpTime = element.timePartList.lastOrNull() ?: continue
                if (tmpTimePart == null || tmpTimePart.startTime < tmpTime.startTime) {
                    tmpKey = entry.key
                    tmpTimePart = tmpTime
                    tmpTimePartsOfLast = element
                }
            }
        }
        timePartIndex = dateKeys.indexOf(tmpKey)
        tmpTimePartsOfLast?.isSelected = true
        selectedTimePart = tmpTimePartsOfLast
        partEndTime = tmpTimePart?.endTime ?: 0L
        currentTimePart = tmpTimePart
    }

    fun updateTimePartsOf(file: RemoteFile, removedList: List<RemoteFile>) {
        val mapValue = timePartsLiveData.value ?: return
        if (removedList.isEmpty() || mapValue.isEmpty()) return
        var tmpRouteDatePart: RouteDatePart? = null
        var tmpOneMoreTimePart: TimePart? = null

        // A replacement clip is needed only when the current clip's file is being removed;
        // otherwise the current selection is kept as it is.
        if (removedList.contains(file)) {
            val result = findTimePartForFiles(file, removedList)
            result?.let {
                tmpRouteDatePart = it.first
                tmpOneMoreTimePart = it.second
            }
        } else {
            tmpRouteDatePart = selectedTimePart
            tmpOneMoreTimePart = currentTimePart
        }

        // Runs after the replacement is chosen, because findTimePartForFiles looks at the lists
        // before empty parts are dropped.
        removeFilesFromTimeParts(mapValue, removedList)
        if (mapValue.isNotEmpty()) {
            val timePartList = getCurrentTimeParts()
            timePartList.forEach {
                // Selection is matched by dateStr, so only the date part with the kept part's date
                // string is flagged.
                it.isSelected = tmpRouteDatePart?.dateStr == it.dateStr
            }
            selectedTimePart = tmpRouteDatePart
            partEndTime = timePartList.lastOrNull()?.timePartList?.lastOrNull()?.endTime ?: 0L
            currentTimePart = tmpOneMoreTimePart
        } else {
            partEndTime = 0L
            timePartIndex = -1
            selectedTimePart = null
            currentTimePart = null
        }
    }

    fun onFilesRemoved(fileList: List<RemoteFile>) {
        // Does nothing when no clip is selected; the map is republished so observers redraw.
        val z = currentTimePart ?: return
        updateTimePartsOf(z.file, fileList)
        timePartsLiveData.value = timePartsLiveData.value
    }

    fun takeSnapshot(mediaPlay: MediaPlay) {
        // Loading is hidden after both the success and the failure toast.
        showLoading()
        launch {
            val snapFile = GpsPathUtils.newSnapshotPath()
            val result = mediaPlay.saveSnapshot(snapFile)
            if (result) {
                ToastUtils.show(R.string.comm_btn_snapshot_success)
                albumService.localResService.newFileSave(snapFile)
            } else {
                ToastUtils.show(R.string.comm_btn_snapshot_failed)
            }
            hideLoading()
        }
    }

    fun deleteFile(remoteVideo: RemoteFile, mediaPlay: MediaPlay) {
        val device = getConnectedDevice() ?: return
        progressLiveData.postValue(15)
        launch {
            val fileList = listOf(remoteVideo)
            // Device type 8 stops the player before the delete, and every delete waits 2 s first.
            if (device.devType == 8) mediaPlay.stop()
            delay(2000)
            if (albumService.remoteResService.deleteFile(fileList, false, null)) {
                // On success the time parts are updated off the main thread, and the LiveData
                // writes and the seek are switched to Dispatchers.Main because they use value.
                updateTimePartsOf(remoteVideo, fileList)
                launch(Dispatchers.Main) {
                    timePartsLiveData.value = timePartsLiveData.value
                    if (selectedTimePart != null && currentTimePart != null)
                        seekLiveData.value = Pair(currentTimePart!!.startTime, true)
                }
            } else {
                ToastUtils.show(R.string.comm_file_del_failed)
            }
            // Posted whether or not the delete succeeded.
            progressLiveData.postValue(-1)
        }
    }

    fun setTempDownloadFile(remoteVideo: RemoteVideo) {
        // Leaves the shared temporary download list holding only this video.
        albumService.remoteResService.tmpDownFileList.clear()
        albumService.remoteResService.tmpDownFileList.add(remoteVideo)
    }

    override fun onCleared() {
        // Pending debounced work is cancelled before the base class clears the rest.
        debouncer.cancel()
        super.onCleared()
    }

    // --- Fullscreen ---
    fun setFullScreenState(isFull: Boolean) {
        // Fullscreen state is published even when no device is connected; the loading indicator is
        // toggled only for device type 8 of one brand.
        fullScreenLiveData.value = isFull
        val device = getConnectedDevice() ?: return
        if (device.devType == 8 && OemUtils.isBrandIn(device, "GKUVISION")) {
            if (isFull) showLoading()
            else hideLoading()
        }
    }

    fun addCurrentToHistory() {
        // Nothing is recorded when no clip is selected.
        val z = currentTimePart ?: return
        historyStore.setValue(z)
    }
}
