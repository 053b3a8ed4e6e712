/*
 * Holds the state of a track-recording screen. Location fixes, elapsed time and status counts come
 * straight from the shared TrackingController's LiveData, while the total distance is built here
 * by adding the gap between each valid fix and the one before it. startRecording and stopRecording
 * flip recordingFlag and start or stop TrackLocateService. loadLocalPhoneTrack reads saved track
 * files for the current user, or for the IMEI when no user is signed in, on a coroutine and posts
 * them to tracksLiveData. resetState zeroes every reading and lastPoint.
 */
package gps.track

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import app.device.util.DeviceFeatureUtils
import app.viewmodel.BaseViewModel
import config.AppConfig
import com.dalterex.app.core.libs.maps.modle.VLatlng
import com.dalterex.app.core.modules.account.service.AccountService
import com.dalterex.app.core.modules.base.DalterexSDK
import com.dalterex.app.core.modules.base.service.PhoneService
import com.dalterex.app.core.modules.base.service.StorageMgr
import com.dalterex.app.core.modules.netdev.model.DevTrack
import com.dalterex.app.phone.collect.TrackLocateService
import com.dalterex.app.phone.collect.TrackingController
import com.dalterex.base.ui.MyApplication
import gps.GpsRecord
import java.io.File

class GpsSportRecordViewModel : BaseViewModel() {
    /**
     * Running sum of the distanceBetween results. Only resetState sets it back to zero.
     */
    private var totalDistance: Float = 0f
    private val recorderLazy = lazy { TrackingController.getInstance() }
    private val recorder get() = recorderLazy.value

    private val accountServiceLazy = lazy { (DalterexSDK.getModule(AccountService::class.java)) }
    private val accountService get() = accountServiceLazy.value

    private val phoneServiceLazy = lazy { (DalterexSDK.getModule(PhoneService::class.java)) }
    private val phoneService get() = phoneServiceLazy.value

    private val recordingFlagLazy = lazy { MutableLiveData<Boolean>() }
    val recordingFlag get() = recordingFlagLazy.value

    private val tracksLazy = lazy { MutableLiveData<List<DevTrack>>() }
    val tracksLiveData get() = tracksLazy.value

    /**
     * Previous valid fix. When it is null, the next valid fix starts a new leg and adds nothing to
     * the sum.
     */
    private var lastPoint: GpsRecord? = null

    private val locationLiveDataLazy = lazy { recorder.fixLiveData }
    val locationLiveData get() = locationLiveDataLazy.value

    private val distanceLiveDataLazy = lazy {
        MediatorLiveData<Float>().also {
            val source = locationLiveData
            val target = it
            // MediatorLiveData watches its source only while it has an active observer, so fixes
            // that arrive with nobody observing are never added. Example: valid fixes A, B and C
            // with gaps of 10 and 15 emit 0 at A (no previous point), then 10, then 25.
            target.addSource(source) { point ->
                // The reset's placeholder (no position) is not a leg's start.
                if (point.latlng?.isValid() != true) return@addSource
                if (null != lastPoint) {// 处理距离
                    totalDistance += AppConfig.distanceBetween(point, lastPoint!!)
                }
                lastPoint = point
                it.value = totalDistance
            }
        }
    }
    val distanceLiveData get() = distanceLiveDataLazy.value

    private val durationLiveDataLazy = lazy { recorder.timeLiveData }
    val durationLiveData get() = durationLiveDataLazy.value

    private val countLiveDataLazy = lazy { recorder.statusLiveData }
    val countLiveData get() = countLiveDataLazy.value

    fun loadLocalPhoneTrack() {
        val user = accountService.user
        // The user id as text, or the IMEI when there is no user. A null IMEI becomes empty, which
        // posts an empty list without showing the loading indicator.
        var file =
                if (null != user) {
                    user.userid.toString()
                } else {
                    phoneService.imei
                } ?: ""
        if (TextUtils.isEmpty(file)) {
            tracksLiveData!!.postValue(emptyList())
            return
        }

        showLoading()
        launch {
            val trackDir = File(StorageMgr.USER_TRACK_PATH)
            // File.list returns null when the directory is missing or cannot be read, and the null
            // check below handles that.
            val files = trackDir.list { dir, name ->
                isTrackFor(file, dir, name)
            }
            val dtList = ArrayList<DevTrack>()
            if (files != null && files.isNotEmpty()) {
                for (trackFile in files) {
                    // Files that load as null are skipped rather than failing the whole list.
                    val dt = DeviceFeatureUtils.loadDevTrack("$trackDir/$trackFile")
                    if (null != dt) {
                        dtList.add(dt)
                    }
                }
            }
            tracksLiveData!!.postValue(dtList)
            hideLoading()
        }
    }

    /**
     * Example: "PTrack_42_a.dat" splits into PTrack, 42 and a.dat. It matches the id "42" ignoring
     * case, while a name with fewer than three parts never matches.
     */
    private fun isTrackFor(userid: String, dir: File, name: String): Boolean {
        if (!name.startsWith("PTrack_")) {
            return false
        }
        val split = name.split("_")
        return if (split.count() < 3) {
            false
        } else {
            split[1].equals(userid, ignoreCase = true)
        }
    }

    /** 启动采集轨迹的服务 */
    fun startRecording(context: Context, usePhone: Boolean) {
        if (!MyApplication.getInstance().isTrackingAllowed()) {
            return
        }

        // The flag starts with no value, so the first start goes through.
        if (recordingFlag.value == true) {
            return
        }

        recordingFlag.value = (true)

        TrackLocateService.start(context, usePhone)
    }

    /** 停止采集轨迹的服务 */
    fun stopRecording(context: Context) {
        // Only an explicit false returns early, so a flag that was never set (null) still sends
        // the stop.
        if (recordingFlag.value == false) {
            return
        }

        recordingFlag.value = (false)

        TrackLocateService.stop(context)
    }

    override fun onCleared() {
        releaseRecorder()
        // Clears the shared AppConfig list for every other user of it as well.
        AppConfig.liveCheckGpsPointList.clear()

        super.onCleared()
    }

    /**
     * Uses setValue, so this must be called on the main thread.
     */
    fun resetState() {
        totalDistance = 0f
        distanceLiveData.value = (totalDistance)
        durationLiveData.value = (0L)
        countLiveData.value = (0)
        locationLiveData.value = (GpsRecord().run {
            latlng = (VLatlng())
            this
        })
        // Cleared last, so the next real fix begins a fresh leg instead of measuring from the old
        // position.
        lastPoint = null
    }

    fun resumeRecording() {
        recorder.refreshFile()
    }

    fun pauseRecording() {
        recorder.requestLocation()
    }

    fun resetRecorder() {
        recorder.resume()
    }

    fun releaseRecorder() {
        recorder.resetClient()
    }
}
