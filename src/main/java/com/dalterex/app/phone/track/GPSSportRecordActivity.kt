/*
 * Drives a GPS recording screen from GpsSportRecordViewModel. Taps start recording only after a
 * fast-click check, a VIP gate, a connect check, the location permission request and a 3-second
 * countdown. Recording stops through the terminate bar or a confirmed back press. LiveData
 * observers render the signal icon, duration, position fields and distance, and swap the record
 * button for the terminate bar. Unit conversions read the configured speedUnit on every update.
 * initData resets the readouts, shows the guide on first entry, and then either pauses recording
 * or sets the signal count to 0.
 */
package com.dalterex.app.phone.track

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import androidx.activity.viewModels
import com.dalterex.app.R
import com.dalterex.app.core.fw.db.ParamStore
import com.dalterex.app.core.libs.maps.modle.VLatlng
import com.dalterex.app.core.modules.account.model.RecordActionInfo
import com.dalterex.app.core.modules.base.DalterexSDK
import com.dalterex.app.core.modules.netdev.fw.Func
import com.dalterex.app.databinding.ActivitySportGpsRecordBinding
import com.dalterex.app.ui.activity.netdev.NetdevTrackListActivity
import com.dalterex.app.widget.FullScreenCountdownDialog
import com.dalterex.base.ui.activity.AbsViewBindingActivity
import com.dalterex.base.ui.activity.BaseActivity
import com.xiaojinzi.component.anno.RouterAnno
import app.membership.ConnectGuard
import app.membership.DensityUtil
import app.membership.MembershipDialogs
import common.ViewUtils
import app.timer.BinaryReader
import app.timer.DateParser
import app.timer.IntentExtras
import app.util.DialogFactory
import app.util.PermissionUtils
import gps.track.GpsSportRecordViewModel
import java.util.Locale

/**
 * GPS 运动助手主界面：实时显示速度、海拔、里程、G 值和时长。
 */
@RouterAnno(
    host = "app",
    path = "gps_sport_record"
)
class GPSSportRecordActivity : AbsViewBindingActivity<ActivitySportGpsRecordBinding>() {
    /**
     * Scoped to this activity through viewModels, so the recording state lives in the view model
     * rather than in the views.
     */
    val viewModel by viewModels<GpsSportRecordViewModel>()
    @SuppressLint("SetTextI18n")
    override fun initListener() {
        //查看轨迹
        binding.btnTrackList.setOnClickListener {
            // The loaded tracks come back through tracksLiveData, whose observer opens the track
            // list.
            viewModel.loadLocalPhoneTrack()
        }
        //助手说明
        binding.ivGuide.setOnClickListener {
            GPSSportGuideDialog().showDialog(this)
        }
        //GPS 录制
        binding.tvRecord.setOnClickListener {
            when {
                // When isFastClick reports true for the 3000 ms window, this branch is empty and
                // the tap does nothing.
                ViewUtils.isFastClick(binding.tvRecord, 3000) -> {

                }

                else -> {
                    val activity = this as BaseActivity
                    // Each nested callback runs only if the previous gate passed, so recording
                    // starts only after the VIP, connect, permission and countdown steps all
                    // succeed.
                    MembershipDialogs.requireVipFunc(activity, Func.VIP_GPS_ASSISTANT) {
                        if (ConnectGuard.canConnect(this, true,false)) {
                            PermissionUtils.requestGpsLocationPermission(this) {
                                //显示倒计时
                                FullScreenCountdownDialog()
                                    .setCountdown(3)
                                    .setOnAction {
                                        RecordActionInfo.collectGPSFunc()
                                        viewModel.startRecording(this, false)
                                    }
                                    .showDialog(this)
                            }

                        }
                    }
                }
            }
        }

        //终止录制监听
        binding.tbView.setOnTerminateListener {
            // Only a true value stops and saves; false leaves recording running.
            if (it) {
                viewModel.stopRecording(this)
                showToast(R.string.tips_record_have_save)
            }
        }

        viewModel.loadingData.observe(this) {
            if (it) {
                showLoading(10)
            } else {
                hideLoading()
            }
        }

        viewModel.countLiveData.observe(this) {
            // Counts 0, 1 and 2 pick matching icons; anything else, such as 5 or -1, falls to the
            // else branch and shows the full-signal icon.
            when (it) {
                0 -> {
                    binding.ivSignal.setBackgroundResource(R.drawable.gps_icon_signal_white_0)
                }

                1 -> {
                    binding.ivSignal.setBackgroundResource(
                        R.drawable.gps_icon_signal_white_1
                    )
                }

                2 -> {
                    binding.ivSignal.setBackgroundResource(
                        R.drawable.gps_icon_signal_white_2
                    )
                }

                else -> {
                    binding.ivSignal.setBackgroundResource(
                        R.drawable.gps_icon_signal_white_3
                    )
                }
            }

        }

        viewModel.recordingFlag.observe(this) {
            // The record button and the terminate bar are never visible together; when recording
            // ends, resetDisplay clears every readout.
            binding.tvRecord.visibility = if (!it) View.VISIBLE else View.GONE
            binding.tbView.visibility = if (it) View.VISIBLE else View.GONE
            binding.tvSupportBgLocation.visibility = if (it) View.VISIBLE else View.GONE
            if (!it) {
                resetDisplay()
            }
        }

        viewModel.tracksLiveData.observe(this) {
            val intent =
                Intent(
                    this@GPSSportRecordActivity,
                    NetdevTrackListActivity::class.java
                )
            // Each emitted track list opens NetdevTrackListActivity with the tracks attached
            // through IntentExtras.
            IntentExtras.put(intent, it)
            startActivity(intent)
        }
        viewModel.durationLiveData.observe(this) {
            binding.tvDuration.text = DateParser.formatDuration(it)

        }
        viewModel.locationLiveData.observe(this) { loc ->
            val configVo = DalterexSDK.configMgr.config
            // The config is read on each fix, so a changed unit applies from the next location
            // update.
            val unitCode = configVo.speedUnit
            binding.tvAltitude.text = String.format(
                Locale.ENGLISH,
                "%.1f",
                BinaryReader.convertAltitude(loc.altitude, unitCode)
            )
            binding.tvSpeed.text = String.format(
                Locale.ENGLISH,
                "%.1f",
                BinaryReader.convertSpeed(loc.speed, unitCode)
            )
            // The G readout shows accelX only; a fix without it shows the reset "0.00".
            binding.tvGValue.text = if (loc.hasAccel()) String.format( Locale.ENGLISH,"%.2f", loc.accelX) else "0.00"
            // A null or invalid latlng leaves the previous text, so after resetDisplay the field
            // stays empty until the first valid fix.
            loc.latlng?.let { latLng: VLatlng ->
                if (latLng.isValid()) {
                    val lat: Double = latLng.latitude
                    val lng: Double = latLng.longitude
                    val latD = if (lat < 0) "S" else "N"
                    val lngD = if (lng < 0) "W" else "E"
                    val latStr = String.format(Locale.ENGLISH, "%.6f", kotlin.math.abs(lat))
                    val lngStr = String.format(Locale.ENGLISH, "%.6f", kotlin.math.abs(lng))
                    // For example, lat -33.8688 and lng 151.2093 give "S:33.868800 E:151.209300":
                    // the sign picks the letter and abs drops the minus.
                    binding.tvLatLng.text = "$latD:$latStr $lngD:$lngStr"
                }
            }

        }
        // distance / 1000F scales the value before convertSpeed applies the unit factor; for
        // example, 2500 becomes 2.5 before conversion.
        viewModel.distanceLiveData.observe(this) { distance ->
            binding.tvDistance.text = String.format(
                Locale.ENGLISH,
                "%.1f",
                BinaryReader.convertSpeed(
                    distance / 1000F,
                    DalterexSDK.configMgr.config.speedUnit
                )
            )
        }
    }

    override fun initData() {
        // Readouts and unit labels are reset before the guide can appear.
        resetDisplay()
        showGuideIfFirstTime()
        if (ConnectGuard.canConnect(this, false,false)) {
            // pauseRecording is called only when the connect check passes and every location
            // permission is granted; otherwise the count is set to 0, which shows the empty-signal
            // icon.
            if (PermissionUtils.hasPermissions(
                    this,
                    *PermissionUtils.Location.permissions.toTypedArray()
                )
            ) {
                viewModel.pauseRecording()
            } else {
                viewModel.countLiveData.value = 0
            }
        } else {
            viewModel.countLiveData.value = 0
        }
    }

    override fun onBackPressed() {
        // While recording, back asks for confirmation, and the early return keeps the screen open.
        // Confirming stops and saves but does not itself close the screen.
        if (viewModel.recordingFlag.value == true) {
            //录制中退出时弹框确认，确认后停止录制
            val dialog = DialogFactory.createTwoButtonDialog(
                this,
                getString(R.string.tips_stop_recording_gps),"con_confirm_stop_record"
            )
            dialog.setCancelText(getString(R.string.cancel))
            dialog.setConfirmText(getString(R.string.confirm))
            dialog.setOnConfirmListener {
                dialog.dismiss()
                viewModel.stopRecording(this)
                showToast(R.string.tips_record_have_save)
            }
            dialog.show(this)
            return
        }
        super.onBackPressed()
    }

    override fun getTitleText(): String {
        return getString(R.string.title_gps_assistant)
    }

    override fun initView() {
        super.initView()
        DensityUtil.adjustStatusBar(this)
        setStatusBarStyle(0, false)
    }

    @SuppressLint("SetTextI18n")
    fun resetDisplay() {
        // The view model state is cleared first, then the fixed zero strings are written.
        viewModel.resetState()
        binding.run {
            tvDuration.text = "00:00"
            tvSpeed.text = "0.0"
            tvDistance.text = "0.00"
            tvAltitude.text = "0.0"
            tvGValue.text = "0.00"
            tvLatLng.text = ""

            val configVo = DalterexSDK.configMgr.config
            val unitCode = configVo.speedUnit
            // Shows the raw speedUnit code as the unit label; the distance and altitude labels
            // derive their units from the same code.
            tvSpeedUnit.text = unitCode
            tvDistanceLabel.text = getString(R.string.gps_race_distance) + " / " + BinaryReader.distanceUnit(
                unitCode
            )
            tvAltitudeLabel.text = getString(R.string.devnet_track_altitude) + " / " +
                    BinaryReader.altitudeUnit(unitCode)
            tvGLabel.text = getString(R.string.sport_sensor_speed) + " / G"
        }
    }

    fun showGuideIfFirstTime() {
        // The flag is written before the dialog is shown, so later entries return here even if
        // this dialog was never dismissed.
        if (ParamStore.get("gps_assistant_guide_tagboolean", false) as Boolean) {
            return
        }
        ParamStore.put("gps_assistant_guide_tagboolean",true)
        GPSSportGuideDialog().showDialog(this)
    }
}
