/*
 * Bottom sheet that walks the user through finding a Bluetooth camera and connecting to it, driven
 * by LiveData from BtSearchConnectCameraViewModel. initView clears the selected device, wires the
 * click handlers and observes four streams. The scanned list fills the adapter, a selected device
 * moves to the connect step, status codes 4 and 5 move to the Bluetooth or WiFi failure step, and
 * a cover object sets the device image. updateStep alone decides the title and which content
 * section is visible. gkugo mode decides which view-model connect path is called.
 */
package com.dalterex.app.device.widget

import callback.Action
import quickadapter.ListAdapter
import android.annotation.SuppressLint
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.clj.fastble.data.BleDevice
import com.dalterex.app.R
import com.dalterex.app.core.AppMode
import com.dalterex.app.databinding.DialogBtSearchConnectCameraBinding
import com.dalterex.app.ui.widget.config.ConfigTableView
import com.dalterex.base.ui.activity.BaseActivity
import com.dalterex.base.widget.dialogs.BottomFragmentDialog
import ext.dp
import java.io.File
import app.oem.OemUtils
import app.util.SysViewUtil
import search.BtSearchConnectCameraViewModel

class BtSearchConnectCameraDialog(
    activity: BaseActivity, private val viewModel: BtSearchConnectCameraViewModel
) : BottomFragmentDialog(activity, R.layout.dialog_bt_search_connect_camera) {
    /**
     * Step ids passed to updateStep. Each one picks a title and the content section that is shown.
     */
    companion object {
        /**发现设备*/
        const val STEP_DISCOVER_DEVICE = 1 //发现设备
        const val STEP_CONNECT_DEVICE = 2 //连接设备
        const val STEP_CONNECT_BT_FAIL = 3 //连接蓝牙失败
        const val STEP_CONNECT_WIFI_FAIL = 4 //连接WiFi失败
    }

    /**
     * Stays null until setRetryAction is called. Until then the connect-other buttons only dismiss
     * the dialog.
     */
    private var retryAction: Action? = null //点击连接其他设备时执行
    /**
     * Bound lazily from rootView, so it must not be read before the dialog's view exists. initView
     * is the first place that uses it.
     */
    private val binding: DialogBtSearchConnectCameraBinding by lazy {
        DialogBtSearchConnectCameraBinding.bind(rootView)
    }

    private val deviceAdapter by lazy {
        DeviceAdapter()
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        binding.apply {
            // Clearing the selected device before observing makes the first emission null. The
            // dialog therefore always opens on the discover step, not on a device left over from
            // an earlier session.
            viewModel.deviceLiveData.value = null
            loadingBar.visibility = if (OemUtils.isAppModeIn(AppMode.gkugo)) View.VISIBLE else View.GONE
            rvBtList.layoutManager = LinearLayoutManager(context)
            rvBtList.adapter = deviceAdapter
            ivClose.setOnClickListener {
                dismiss()
            }
            // dismiss runs before the retry action, so the action runs with this dialog already
            // closed.
            tvConnectOtherDevice1.setOnClickListener {
                dismiss()
                retryAction?.invoke()
            }
            // Both buttons reuse the first button's click handler, so all three share the
            // dismiss-then-retry behaviour.
            tvConnectOtherDevice2.setOnClickListener {
                tvConnectOtherDevice1.performClick()
            }
            tvManualConnectWifi.setOnClickListener {
                tvConnectOtherDevice1.performClick()
            }
            // Copies the value stored under "PWD". If that entry is absent, null is passed to the
            // clipboard helper.
            tvCopyPwd.setOnClickListener {
                val pwd = viewModel.wifiParamsMap["PWD"] as String?
                SysViewUtil.copyToClipboard(mActivity, pwd)
            }
            // In gkugo mode a tap only selects the device through the view model. Otherwise it
            // starts a common BLE connection at once.
            deviceAdapter.setOnItemClickListener { adapter, _, position ->
                val data = adapter.data[position] as BleDevice
                if (OemUtils.isAppModeIn(AppMode.gkugo)) {
                    viewModel.selectGkBleDevice(data)
                } else {
                    viewModel.connectCommonBle(data)
                }
            }
            viewModel.bleDevicesLiveData.observe(viewLifecycleOwner) {
                rvBtList.layoutParams = rvBtList.layoutParams.apply {
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                    // Above three devices the list gets a fixed 190dp height so it scrolls inside
                    // the sheet. With four devices it is 190dp tall; with three or fewer it wraps
                    // its rows.
                    height = if (it.size > 3) 190.dp else ViewGroup.LayoutParams.WRAP_CONTENT
                }
                deviceAdapter.setList(it)
            }
            // Only statuses 5 and 4 change the view. Any other value is ignored here.
            viewModel.statusLiveData.observe(viewLifecycleOwner) { status ->
                when (status) {
                    5 -> {
                        updateStep(STEP_CONNECT_WIFI_FAIL)
                        val ssid = viewModel.wifiParamsMap["SSID"] as String?
                        val pwd = viewModel.wifiParamsMap["PWD"] as String?
                        tvErrorTitle.setText(R.string.tips_pelsee_manually_connect_wifi)
                        tvCopyPwd.visibility = View.VISIBLE
                        tvErrorDesc.visibility = View.VISIBLE
                        // Fills the hint text with SSID first, then PWD. A missing entry is
                        // formatted as the text null.
                        tvErrorDesc.text = (String.format(
                            getString(R.string.tips_to_setting_connect_wifi),
                            *arrayOf(
                                ssid, pwd
                            )
                        ))
                    }
                    // The Bluetooth failure case hides the copy button and the description that an
                    // earlier WiFi failure may have shown.
                    4 -> {
                        updateStep(STEP_CONNECT_BT_FAIL)
                        tvErrorTitle.setText(R.string.tips_connect_ble_wifi_failed)
                        tvCopyPwd.visibility = View.GONE
                        tvErrorDesc.visibility = View.GONE
                    }
                }
            }
            // A File is shown through its URI and an Int as a drawable resource. Any other type
            // leaves the cover unchanged.
            viewModel.objectLiveData.observe(viewLifecycleOwner) {
                when (it) {
                    is File -> {
                        ivDeviceCover.setImageURI(Uri.fromFile(it))
                    }
                    is Int -> {
                        ivDeviceCover.setImageResource(it)
                    }
                }
            }
            viewModel.deviceLiveData.observe(viewLifecycleOwner) {
                if (it == null) {
                    updateStep(STEP_DISCOVER_DEVICE)
                    return@observe
                }
                updateStep(STEP_CONNECT_DEVICE)
                tvDeviceModel.text = it.model
                // The listener is replaced on each emission, so the button always acts on the
                // latest selected device.
                tvConnectDevice.setOnClickListener { _ ->
                    if (OemUtils.isAppModeIn(AppMode.gkugo)) {
                        viewModel.connectGkBle(it)
                    } else {
                        viewModel.handleCommonDeviceWifiFlow(it)
                    }
                }
            }
        }
    }

    override fun initData() {

    }

    fun setRetryAction(action: Action) {
        this.retryAction = action
    }

    /**
     * Shows each scanned device's name in a ConfigTableView row. Clicks are handled by the
     * listener set in initView.
     */
    inner class DeviceAdapter : ListAdapter<BleDevice, BaseViewHolder>(
        R.layout.item_config_tab
    ) {
        override fun convert(holder: BaseViewHolder, item: BleDevice) {
            holder.getView<ConfigTableView>(R.id.config_tab_view).apply {
                setName(item.name)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun updateStep(step: Int) {
        binding.apply {
            when (step) {
                STEP_CONNECT_DEVICE -> {
                    tvTitle.setText(R.string.label_connect_device)
                    llBtListContain.visibility = View.GONE
                    llErrorContain.visibility = View.GONE
                    llSelectDeviceContain.visibility = View.VISIBLE
                }
                STEP_DISCOVER_DEVICE -> {
                    tvTitle.setText(R.string.label_discover_devices)
                    llBtListContain.visibility = View.VISIBLE
                    llErrorContain.visibility = View.GONE
                    llSelectDeviceContain.visibility = View.GONE
                }
                STEP_CONNECT_BT_FAIL -> {
                    tvTitle.setText(R.string.label_unable_connect_ble)
                    llBtListContain.visibility = View.GONE
                    llErrorContain.visibility = View.VISIBLE
                    llSelectDeviceContain.visibility = View.GONE
                }
                STEP_CONNECT_WIFI_FAIL -> {
                    tvTitle.setText(R.string.comm_msg_camera_conncet_failed)
                    llBtListContain.visibility = View.GONE
                    llErrorContain.visibility = View.VISIBLE
                    llSelectDeviceContain.visibility = View.GONE
                }
            }
        }
    }
}
