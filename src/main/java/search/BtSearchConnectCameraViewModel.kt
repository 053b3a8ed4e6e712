/*
 * Runs the app side of connecting to a camera: a Bluetooth LE scan, reading the camera's WiFi
 * credentials over BLE, then joining that WiFi, with each stage reported through LiveData.
 * searchBle fills bleDevicesLiveData and posts search statuses. Two connect paths follow.
 * connectGkBle writes commands and waits for notify replies through the shared resultCallback, so
 * only one reply can be pending at a time. handleCommonDeviceWifiFlow writes a command and then
 * reads the characteristic. Both paths fill wifiParamsMap or local credentials and finish in
 * connectWifi2, and any failure before the WiFi step hides loading and posts
 * STATUS_CONNECT_BT_FAIL.
 */
package search

import android.net.Network
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import ble.BluetoothHelper
import ble.UuidPair
import com.clj.fastble.data.BleDevice
import com.gku.gkugo.R
import com.dalterex.app.core.AppMode
import com.dalterex.app.core.modules.base.DalterexSDK
import com.dalterex.app.core.modules.base.handler.EasyWifi
import com.dalterex.app.core.modules.base.model.VWifiInfo
import com.dalterex.app.core.modules.base.service.PhoneService
import com.dalterex.app.core.modules.camera.model.Device
import com.dalterex.app.core.modules.camera.service.CameraService
import com.dalterex.app.core.modules.edog.service.EdgoBzServices
import com.dalterex.app.core.modules.msger.service.MsgerService
import com.dalterex.app.core.modules.album.handler.parser.GpsTrackAssociator
import util.Logger
import kotlin.coroutines.resume
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import app.timer.StringUtils
import app.oem.OemUtils
import toast.ToastUtils
import app.util.DeviceStatusUtil
import app.viewmodel.BaseViewModel

class BtSearchConnectCameraViewModel : BaseViewModel() {
    companion object {
        /**
         * Values posted to statusLiveData. searchBle compares the current value with the raw
         * number 1, which is STATUS_SEARCHING.
         */
        const val STATUS_UNOPEN = 0 //蓝牙未开启
        const val STATUS_SEARCHING = 1 //搜索蓝牙中
        const val STATUS_SEARCH_FAIL = 2 //搜索蓝牙失败
        const val STATUS_SEARCH_SUCCESS = 3 //搜索蓝牙成功
        const val STATUS_CONNECT_BT_FAIL = 4 //连接蓝牙失败
        const val STATUS_CONNECT_WIFI_FAIL = 5 //连接wifi失败
        const val STATUS_CONNECT_SUCCESS = 6 //连接成功

        private const val TAG = "BtSearchConnectCameraViewModel"
        // Longest wait for one notify reply before the await calls give up with ""
        private const val REPLY_TIMEOUT_MS = 3000L
        /**
         * The UUID pair passed to every BLE write, read and notify call in this class.
         */
        private val gattUuids = UuidPair("0000180a-0000-1000-8000-00805f9b34fb", "00008888-0000-1000-8000-00805f9b34fb")
        /**
         * Sizes that sizeFor returns for the "YN" SP value. handleCommonDeviceWifiFlow feeds them
         * into the check-code calculation.
         */
        private val ynSizes = Pair<Int, Int>(89, 78)
        private val llSizes = Pair<Int, Int>(76, 152)
    }

    // Receives the next reply delivered by the BLE notify callback
    var resultCallback: ((String) -> Unit)? = null
    /**
     * Lazy, so each service or module is looked up on first use and not when the view model is
     * built.
     */
    val bluetoothService by lazy { EdgoBzServices.getInstance() }
    val easyWifi by lazy { EasyWifi.initialize(DalterexSDK.getContext()) }
    val phoneService by lazy { DalterexSDK.getModule(PhoneService::class.java) }
    val msgerService by lazy { DalterexSDK.getModule(MsgerService::class.java) }
    val cameraService by lazy { DalterexSDK.getModule(CameraService::class.java) }

    //蓝牙搜索关键字
    var brandTag = ""

    /**
     * Holds the parsed "key=value" pairs from the last credentials reply. storeParams and
     * handleCommonDeviceWifiFlow clear the map before refilling it, so it never mixes two replies.
     */
    val wifiParamsMap: HashMap<String, String> = hashMapOf()

    val statusLiveData by lazy { MutableLiveData<Int>() }
    val deviceLiveData by lazy { MutableLiveData<Device>() }
    val objectLiveData by lazy { MutableLiveData<Any>() }
    val wifiInfoLiveData by lazy { MutableLiveData<VWifiInfo>() }

    /**
     * Scan results produced by the helper. searchBle checks this value only after its fixed wait.
     */
    val bleDevicesLiveData: LiveData<List<BleDevice>> by lazy { bluetoothService.bluetoothHelper.getDevices() }


    /**
     * Registers the callback before writing "R002", so a notify reply that arrives right after the
     * write is not lost. An empty string means the write failed or no reply came within
     * REPLY_TIMEOUT_MS. Only one reply can be awaited at
     * a time, because a second call overwrites resultCallback.
     */
    suspend fun awaitPrimaryReply(helper: BluetoothHelper): String =
        withTimeoutOrNull(REPLY_TIMEOUT_MS) { suspendCancellableCoroutine<String> { cont ->
            cont.invokeOnCancellation { resultCallback = null }

            // The next notify reply resumes the call and clears the callback
            resultCallback = { rst ->
                cont.resume(rst)
                resultCallback = null
            }

            // If the write fails, no reply will ever come, so the call resumes at once with "" and
            // drops the callback.
            if (!helper.writeText(gattUuids, "R002").isSuccess) {
                cont.resume("")
                resultCallback = null
            }
        } } ?: ""

    /**
     * Works the same way as awaitPrimaryReply but writes "R001". In connectGkBle this reply is
     * later passed to storeParams, so it must hold the SSID and PWD pairs.
     */
    suspend fun awaitSecondaryReply(helper: BluetoothHelper): String =
        withTimeoutOrNull(REPLY_TIMEOUT_MS) { suspendCancellableCoroutine<String> { cont ->
            cont.invokeOnCancellation { resultCallback = null }

            // The next notify reply resumes the call and clears the callback
            resultCallback = { rst ->
                cont.resume(rst)
                resultCallback = null
            }

            if (!helper.writeText(gattUuids, "R001").isSuccess) {
                cont.resume("")
                resultCallback = null
            }
        } } ?: ""

    /**
     * Reads device details over a plain characteristic read, without notify. Brand and Model come
     * from the comma-separated reply. For example, "SP=LL,Brand=X,Model=Y" gives sp "LL", brand
     * "X" and model "Y". Posts STATUS_CONNECT_BT_FAIL if the connection fails or the reply parses
     * to nothing.
     */
    fun connectCommonBle(bleDevice: BleDevice) {
        val helper = bluetoothService.bluetoothHelper
        showLoading()
        launchIO {
            val connected = helper.connectByMac(bleDevice.mac)
            if (connected == null) {
                hideLoading()
                statusLiveData.postValue(STATUS_CONNECT_BT_FAIL)
                return@launchIO
            }

            // Gives the new connection time to settle before the first command.
            delay(500)
            val map = parseParams(fetchCommonDeviceInfo(helper, "GetDeviceInfo"))
            if (map.isEmpty()) {
                hideLoading()
                statusLiveData.postValue(STATUS_CONNECT_BT_FAIL)
                return@launchIO
            }

            val device = Device()
            device.deviceName = bleDevice.name
            device.bssid = bleDevice.mac
            device.sp = map["SP"]
            device.brand = map["Brand"]
            device.model = map["Model"]
            // The ID is built from the MAC alone, because no serial number is known here.
            device.devUuid = device.buildNewDevUUid(null, null, device.bssid, null)

            deviceLiveData.postValue(device)
            hideLoading()

            // The logo lookup runs only when both brand and model are present.
            if (!device.brand.isNullOrEmpty() && !device.model.isNullOrEmpty()) {
                loadLogo(device)
            }
        }
    }

    fun connectGkBle(bleDevice: Device) {
        // The flow ends by joining the camera's WiFi, so it stops early with a toast if phone WiFi
        // is off.
        if (!phoneService.netMgr.isOpenWifi) {
            ToastUtils.show(R.string.label_open_phone_wifi)
            return
        }

        val helper = bluetoothService.bluetoothHelper
        showLoading()
        launchIO {
            val result = helper.connectByMac(bleDevice.bssid)
            if (result == null) {
                hideLoading()
                statusLiveData.postValue(STATUS_CONNECT_BT_FAIL)
                return@launchIO
            }

            // Each notify packet is decoded as UTF-8 and handed to whichever await call is
            // pending. Packets that arrive while resultCallback is null are dropped.
            val startNotify = helper.enableNotify(gattUuids) { bs, length ->
                val data = String(bs, 0, length, Charsets.UTF_8)
                Logger.debug(TAG, "notify data length:${data.length}")
                resultCallback?.invoke(data)
            }
            if (!startNotify.isSuccess) {
                hideLoading()
                statusLiveData.postValue(STATUS_CONNECT_BT_FAIL)
                return@launchIO
            }

            delay(500)
            // Must run after notify is enabled, or its reply could not be delivered.
            val reply = awaitSecondaryReply(helper)
            if (reply.isEmpty()) {
                hideLoading()
                statusLiveData.postValue(STATUS_CONNECT_BT_FAIL)
                return@launchIO
            }

            // Poll the camera's WiFi status up to 15 times, one second apart
            var success = false
            var attempt = 1
            // attempt runs from 1 to 15, so there are at most 15 polls. "opt.0" ends the loop as a
            // failure and "opt.1" ends it as a success. Any other reply, including "" after a
            // timeout, tries again. In the worst case this takes about 15 × (1 s + 3 s).
            while (attempt < 16) {
                delay(1000)
                val status = awaitPrimaryReply(helper)
                if (status == "WiFi_Status=opt.0") {
                    break
                } else if (status == "WiFi_Status=opt.1") {
                    success = true
                    break
                }
                attempt++
            }

            if (!success) {
                hideLoading()
                statusLiveData.postValue(STATUS_CONNECT_BT_FAIL)
                return@launchIO
            }

            // Parses the earlier R001 reply, not the status reply, into wifiParamsMap.
            storeParams(reply)

            val ssid = wifiParamsMap["SSID"]
            val pw = wifiParamsMap["PWD"]
            if (StringUtils.isEmpty(ssid) || StringUtils.isEmpty(pw)) {
                hideLoading()
                statusLiveData.postValue(STATUS_CONNECT_BT_FAIL)
                return@launchIO
            }
            connectWifi2(VWifiInfo(ssid, pw, 1))
        }
    }

    /**
     * Registers the callback before starting the connection, so the result is not missed.
     * onSuccess accepts the network only if the phone's current WiFi SSID exactly matches the
     * requested one. Otherwise it falls through to onFailure, which posts
     * STATUS_CONNECT_WIFI_FAIL. A match posts wifiInfoLiveData instead.
     */
    fun connectWifi2(wifiInfo: VWifiInfo) {
        val startTime = System.currentTimeMillis()
        easyWifi.setWifiConnectCallback(object : EasyWifi.WifiConnectCallback {
            override fun onFailure() {
                hideLoading()
                statusLiveData.postValue(STATUS_CONNECT_WIFI_FAIL)
                ToastUtils.show(R.string.comm_msg_camera_conncet_failed)
            }

            override fun onSuccess(network: Network) {
                hideLoading()
                val currentWifi = phoneService.netMgr.currWifi
                if (currentWifi == null) {
                    Logger.error(TAG, "当前wifi没有链接")
                    onFailure()
                } else if (wifiInfo.ssid != currentWifi.ssid) {
                    Logger.error(TAG, "链接错误：wifi1=${wifiInfo.toString()} \nwifi2=${currentWifi}")
                    onFailure()
                } else {
                    Logger.info(TAG, "wifi连接成功，开始和设备通信: $currentWifi 耗时：${System.currentTimeMillis() - startTime}")
                    wifiInfoLiveData.postValue(wifiInfo)
                }
            }

        })
        easyWifi.connectWifi(wifiInfo, false)
    }

    /**
     * Sends a command, waits 500 ms, then reads the same characteristic to get the reply. A failed
     * write or read returns "", which parseParams turns into an empty map.
     */
    suspend fun fetchCommonDeviceInfo(helper: BluetoothHelper, param: String): String {
        val writeResult = helper.writeText(gattUuids, param)
        if (!writeResult.isSuccess) {
            return ""
        }

        delay(500)
        val result = helper.readCharacteristic(gattUuids)
        if (!result.isSuccess) {
            return ""
        }

        return result.dataStr
    }

    /**
     * Any SP value other than "LL" or "YN", including null, gives (0, 0).
     */
    fun sizeFor(str: String?): Pair<Int, Int> {
        return if ("LL" == str) {
            llSizes
        } else if ("YN" == str) {
            ynSizes
        } else {
            Pair(0, 0)
        }
    }

    fun handleCommonDeviceWifiFlow(device: Device) {
        if (!phoneService.netMgr.isOpenWifi) {
            ToastUtils.show(R.string.label_open_phone_wifi)
            return
        }

        val helper = bluetoothService.bluetoothHelper
        showLoading()
        launchIO {
            // The current Unix time in seconds is sent as the challenge. The camera's "Check"
            // value must equal buildCheckCode of the same seconds and the SP-specific sizes. A
            // failed read gives an empty map, so key is null.
            val str2 = (System.currentTimeMillis() / 1000).toString()
            val key = parseParams(fetchCommonDeviceInfo(helper, "Check=$str2"))["Check"]
            val str3 = sizeFor(device.sp)
            val vf = GpsTrackAssociator.buildCheckCode(str2, str3.first, str3.second)
            if (vf != key) {
                Logger.error(TAG, "Check Error $str2")
                hideLoading()
                statusLiveData.postValue(STATUS_CONNECT_BT_FAIL)
                return@launchIO
            }

            val mutableParams = parseParams(fetchCommonDeviceInfo(helper, "GetWiFiInfo"))
            val ssid = mutableParams["SSID"]
            val pw = mutableParams["PWD"]
            if (ssid.isNullOrEmpty() || pw.isNullOrEmpty()) {
                Logger.error(TAG, "GetWiFiInfo Error")
                hideLoading()
                statusLiveData.postValue(STATUS_CONNECT_BT_FAIL)
                return@launchIO
            }

            wifiParamsMap.clear()
            wifiParamsMap.putAll(mutableParams)

            // A status of "-1" or "0" triggers "OpenWiFi", and that reply's status is used from
            // then on. For example, "0" leads to OpenWiFi, which returns "1". The next check then
            // returns "2", so the flow connects.
            var checkBtnMap = parseParams(fetchCommonDeviceInfo(helper, "CheckWiFiStatus"))
            if (checkBtnMap["WiFiStatus"] == "-1" || checkBtnMap["WiFiStatus"] == "0") {
                checkBtnMap = parseParams(fetchCommonDeviceInfo(helper, "OpenWiFi"))
            }

            // While the camera reports "1", re-check up to five times, three seconds apart
            if (checkBtnMap["WiFiStatus"] == "1") {
                var attempt = 1
                while (attempt < 6) {
                    delay(3000)
                    checkBtnMap = parseParams(fetchCommonDeviceInfo(helper, "CheckWiFiStatus"))
                    if (checkBtnMap["WiFiStatus"] != "1") {
                        break
                    }
                    attempt++
                }
            }

            // Only "2" leads to the WiFi connection. Every other final status, including a missing
            // key, counts as a failure.
            if (checkBtnMap["WiFiStatus"] == "2") {
                connectWifi2(VWifiInfo(ssid, pw, 1))
            } else {
                hideLoading()
                statusLiveData.postValue(STATUS_CONNECT_BT_FAIL)
            }


        }
    }

    fun updateBrandTag() {
        // Sets the name keyword that searchBle passes to the scan, chosen by app mode.
        brandTag = if (OemUtils.isAppModeIn(AppMode.gkugo)) {
            "GKUGO"
        } else {
            "_BW_"
        }
    }

    /**
     * 加载厂商logo
     */
    fun loadLogo(device: Device) {
        // Tries the stored logo first. Next, if pushTerminalDev returns true, it looks the logo up
        // again. Finally it falls back to a generic device icon resource. Uses postValue, so it
        // can run on a background coroutine.
        val value = cameraService.getLogoFileByDevice(device)
        if (value != null) {
            objectLiveData.postValue(value)
            return
        }

        if (msgerService.feedbackNao.pushTerminalDev(device, cameraService.devDao, cameraService.devCloudDao)) {
            val value2 = cameraService.getLogoFileByDevice(device)
            if (value2 != null) {
                objectLiveData.postValue(value2)
                return
            }
        }

        objectLiveData.postValue(DeviceStatusUtil.getDeviceIconRes(device))
    }

    // Parses comma-separated "key=value" pairs into a map
    fun parseParams(params: String?): MutableMap<String, String> {
        val map = mutableMapOf<String, String>()
        if (params.isNullOrEmpty()) {
            return map
        }

        val list = params.split(",")
        list.forEach {
            val item = it.split("=")
            if (item.size != 2) {
                return@forEach
            }
            map[item.first()] = item.last()
        }

        return map
    }

    /**
     * Uses the same splitting rules as parseParams, but writes into wifiParamsMap. Its input
     * cannot be null.
     */
    fun storeParams(params: String) {
        wifiParamsMap.clear()
        val list = params.split(",")

        list.forEach {
            val item = it.split("=")
            if (item.size != 2) {
                return@forEach
            }

            wifiParamsMap.put(item.first(), item.last())
        }
    }

    //搜索配对蓝牙
    fun searchBle() {
        if (!bluetoothService.bluetoothHelper.isBluetoothEnabled()) {
            statusLiveData.postValue(STATUS_UNOPEN)
            return
        }

        // Skips a new scan while one is already reported as running.
        val currStatus = statusLiveData.value ?: -1
        if (currStatus == 1) {
            return
        }

        launchIO {
            statusLiveData.postValue(STATUS_SEARCHING)
            bluetoothService.bluetoothHelper.pairDevices(brandTag)
            // The scan result is judged only after this fixed 10-second window. Devices found
            // later do not change the posted status.
            delay(10000) //10秒之后 表示搜索蓝牙结束
            val devices = bleDevicesLiveData.value
            if (devices.isNullOrEmpty()) {
                statusLiveData.postValue(STATUS_SEARCH_FAIL)
            } else {
                statusLiveData.postValue(STATUS_SEARCH_SUCCESS)
            }
        }


    }

    /**
     * Builds the device from a name split on "_". For example, "AB_X1_123" gives brand AB, model
     * X1 and sn 123. Missing parts become null. Uses setValue, so the call must be made on the
     * main thread.
     */
    fun selectGkBleDevice(bleDevice: BleDevice) {
        val deviceName = bleDevice.name ?: ""
        val list = deviceName.split("_")
        val brand = list.getOrNull(0)
        val model = list.getOrNull(1)
        val sn = list.getOrNull(2)

        val device = Device()
        device.bssid = bleDevice.mac
        device.brand = brand
        device.model = model
        device.deviceName = deviceName
        device.devUuid = device.buildNewDevUUid(sn, null, device.bssid, null)
        deviceLiveData.value = device

        if (!brand.isNullOrEmpty() && !model.isNullOrEmpty()) {
            launchIO {
                loadLogo(device)
            }
        }
    }

    /**
     * Clears the callback first, so a notify packet arriving during release cannot resume a
     * finished await.
     */
    override fun onCleared() {
        resultCallback = null
        releaseBluetooth()
        super.onCleared()
    }

    fun isBluetoothReady(): Boolean {
        return bluetoothService.bluetoothHelper.isBluetoothEnabled()
    }

    fun releaseBluetooth() {
        bluetoothService.bluetoothHelper.release()
    }


}
