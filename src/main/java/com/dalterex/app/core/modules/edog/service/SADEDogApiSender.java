/*
 * Exchanges commands with a Bluetooth e-dog through one write characteristic and one notify
 * channel, using blocking request/response: each request installs a one-shot handler in
 * onResponseAction, writes a SADCommandData frame, waits on a latch (3 or 5 s), then clears the
 * handler. handleConnectNotify checks 0x7E framing, lets handleNotifyMailMsg consume pushed
 * live-GPS frames and passes the rest to the current handler. connectByMacAddress must run first,
 * and updateDevice must supply sadDevice before settings or GPS history can be read. Because every
 * request shares the single handler field, requests must not overlap.
 */
package com.dalterex.app.core.modules.edog.service;

import callback.BitmapCallback;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Nullable;

import ble.BluetoothHelper;

import app.timer.GpsPathUtils;

import codec.HexUtils;

import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.base.model.AppInfo;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceStatus;
import com.dalterex.app.core.modules.camera.model.EdogRadarParam;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.edog.model.BtEDogDeviceRequest;
import com.dalterex.app.core.modules.edog.model.sad.SADBluetoothCmd;
import com.dalterex.app.core.modules.edog.model.sad.SADCommandData;
import com.dalterex.app.core.modules.netdev.model.DevTrack;
import com.dalterex.app.core.modules.update.model.Version;
import com.dalterex.libs.transport.model.CmdResult;

import config.AppConfig;

import gps.GpsRecord;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

import util.FileNameUtil;
import com.dalterex.app.core.modules.album.handler.parser.GpsTrackAssociator;
import util.IoUtils;
import util.Logger;
import util.ThreadUtils;

/**
 * 蓝牙电子狗指令收发实现
 */
public class SADEDogApiSender extends AbsEDogApiSender {

    private static final String TAG = "AbsEDogApiSender";
    @Nullable
    private Device sadDevice;
    /**
     * Track being assembled while stored GPS points are downloaded; it lives across
     * downloadGpsPoint batches so one track can span several batches, and sysGpsData resets it to
     * null when a sync ends.
     */
    private DevTrack curDownloadTrack;
    /**
     * Last GPS record that counted as a location change; each new live GpsRecord is built against
     * it and it is replaced only when AppConfig.isLocationChanged accepts the new record.
     */
    private GpsRecord lastGpsData;
    /**
     * One-shot handler for the reply to the request in flight; handleConnectNotify calls it for
     * every non-mail frame, or with null for an unframed packet. Each request sets it before
     * writing and clears it afterwards.
     */
    private BitmapCallback<byte[]> onResponseAction;
    // 早于该时间的卫星数据点不做同步
    private static final long MILLISECOND_20240101 = 1704038401L * 1000;

    public SADEDogApiSender(EdgoBzServices edgoBzServices, CameraService cameraService, BluetoothHelper bluetoothHelper) {
        super(edgoBzServices, cameraService, bluetoothHelper);

    }

    /**
     * 通过蓝牙读取设备上的信息(如:蓝牙mac 设备版本号 等), 补全到已有的设备信息中
     *
     * @param existingDeviceInfo 设备中已有的一些信息
     * @return 已补全蓝牙中读取到的信息, 读取失败时返回null
     */
    @Override
    public Device getDeviceInfo(Device existingDeviceInfo) {
        // The pattern byte 0x32 becomes the last of the 16 payload bytes sent by detectDeviceInfo.
        Device device = detectDeviceInfo(existingDeviceInfo, (byte) 0x32);
        if (device != null) {
            return device;
        }
        // A failed probe forgets the current device; a successful one leaves sadDevice unchanged,
        // since only updateDevice sets it.
        this.sadDevice = null;
        return null;
    }

    @Override
    public boolean connectByMacAddress(String macAddress) {
        // The MTU is set before connecting so the connection uses the larger packet size.
        bluetoothHelper.setMtu(200);
        if (bluetoothHelper.connectByMac(macAddress) == null) {
            this.sadDevice = null;
            return false;
        }
        // Short pause between connecting and enabling notifications.
        ThreadUtils.sleep(100L);
        // The result is the success of enabling notifications, not of the connect call; every
        // notification is routed to handleConnectNotify.
        return this.bluetoothHelper.enableNotify(SADBluetoothCmd.notifyCmd(),
                (data, nBytes) -> handleConnectNotify(data, nBytes)).isSuccess();
    }

    @Override
    public void updateDevice(Device device) {
        this.sadDevice = device;
    }

    @Override
    @Nullable
    public Device loadDeviceSettingInfo() {
        // Without a device from updateDevice there is no object to fill, so no request is sent.
        if (this.sadDevice == null) {
            return null;
        }
        CountDownLatch countDownLatch = new CountDownLatch(1);
        // Any frame reaching the handler ends the wait, whether or not it is the reply; only a
        // frame whose data[1] equals -110 (0x92 as an unsigned byte) updates the parameters.
        this.onResponseAction = data -> {
            if (data != null && data[1] == -110) {
                Device device = this.sadDevice;
                if (device != null) {
                    EdogRadarParam tempParam = device.edogRadarParam;
                    // Each value is masked with 0xff to the range 0 to 255; byte 8 of the reply is
                    // not read.
                    tempParam.volume = data[4] & 0xff;
                    tempParam.light = data[5] & 0xff;
                    tempParam.speedCompensation = data[6] & 0xff;
                    tempParam.voiceMode = data[7] & 0xff;
                    tempParam.maxSpeedLimit = data[9] & 0xff;
                }
            }
            countDownLatch.countDown();
        };
        // Command 18 carries a zero-length payload.
        if (bluetoothHelper.writeCharacteristic(SADBluetoothCmd.writeCmd(),
                new SADCommandData((byte) 18, new byte[]{0x00, 0x00}, new byte[0]).getFinalByteArray()).isSuccess()) {
            // After a timeout the device is still returned, with its previous parameter values.
            ThreadUtils.await(countDownLatch, 5000L);
            this.onResponseAction = null;
            return this.sadDevice;
        }
        this.onResponseAction = null;
        return null;
    }

    @Override
    public boolean setDeviceSettingInfo(BtEDogDeviceRequest btEDogDeviceRequest) {
        return setDeviceSettingInfo(btEDogDeviceRequest, false, false);
    }

    @Override
    public boolean setDeviceSettingInfo(BtEDogDeviceRequest btEDogDeviceRequest,
                                        boolean isDefault, boolean isRestoreFactory) {
        CountDownLatch countDownLatch = new CountDownLatch(1);
        // Starts at -1, so a timeout or an unrelated frame makes the method return false.
        CmdResult cmdResult = new CmdResult(-1);
        this.onResponseAction = data -> {
            if (data != null && data[1] == -125) {
                // Success requires reply byte 4 to be zero.
                cmdResult.code = (data[4] == 0) ? 0 : -1;
            }
            countDownLatch.countDown();
        };
        byte[] bytes = new byte[7];
        // Each null request field is sent as 0xFF, and a set value keeps only its low byte, e.g.
        // volume 5 becomes 0x05.
        bytes[0] = (btEDogDeviceRequest.volume != null) ? (byte) (int) btEDogDeviceRequest.volume : (byte) -1;
        bytes[1] = (btEDogDeviceRequest.light != null) ? (byte) (int) btEDogDeviceRequest.light : (byte) -1;
        bytes[2] = (btEDogDeviceRequest.speedCompensation != null) ? (byte) (int) btEDogDeviceRequest.speedCompensation : (byte) -1;
        bytes[3] = (btEDogDeviceRequest.voiceMode != null) ? (byte) (int) btEDogDeviceRequest.voiceMode : (byte) -1;
        // The two flags are sent as 1 when true and 0xFF when false.
        bytes[4] = isDefault ? (byte) 1 : (byte) 0xff;
        bytes[5] = isRestoreFactory ? (byte) 1 : (byte) 0xff;
        bytes[6] = (btEDogDeviceRequest.maxSpeedLimit != null) ? (byte) (int) btEDogDeviceRequest.maxSpeedLimit : (byte) -1;
        // Command 19 carries the 7 setting bytes, matching the 0x00,0x07 length field.
        if (bluetoothHelper.writeCharacteristic(SADBluetoothCmd.writeCmd(),
                new SADCommandData((byte) 19, new byte[]{0x00, 0x07},
                        bytes).getFinalByteArray()).isSuccess()) {
            ThreadUtils.await(countDownLatch, 5000L);
            this.onResponseAction = null;
            return cmdResult.isSuccess();
        }
        this.onResponseAction = null;
        return false;
    }

    @Override
    public boolean sysGpsData(boolean isClearSysData) {
        // redGpsCount returns -1 on failure, so failure and an empty store both end here with
        // false.
        int redGpsCount = redGpsCount();
        if (redGpsCount <= 0) {
            return false;
        }

        boolean result = false;
        // Time ranges of local e-dog tracks, fetched once so downloadGpsPoint can skip points
        // these ranges already cover.
        List<Pair<Long, Long>> existEdogTrackDurations = EdgoBzServices.fetchLocalAllEDogTrackDuration();
        // Batches hold at most 12 points. With 30 stored points the loop asks for 12 starting at
        // 0, 12 and 24; the last request still asks for 12 and the reply states how many it
        // carries.
        int readCount = Math.min(redGpsCount, 12);
        for (int index = 0; index + 1 <= redGpsCount; index += readCount) {
            result = downloadGpsPoint(index, readCount,
                    existEdogTrackDurations);
            // A failed batch stops the sync and the method returns false.
            if (!result) {
                break;
            }
        }
        // 最后一组GPS数据结束后, 保存剩余的轨迹
        if (result) {
            // Points after the last 15-minute gap are still in memory and are written here.
            if (this.curDownloadTrack != null && this.curDownloadTrack.trackStr.length() > 0) {
                FileNameUtil.writeFile(this.curDownloadTrack.trackStr.toString(),
                        GpsPathUtils.getTrackFilePath(this.sadDevice,
                                this.curDownloadTrack));
            }
        }
        // Cleared on success and failure, so the next sync starts a new track.
        this.curDownloadTrack = null;
        // Stored data is cleared only in release builds, when asked, and after a full sync; the
        // empty request sends 0xFF for every setting with the factory-restore flag set, and its
        // result is ignored.
        if (AppInfo.isReleaseVersion() && isClearSysData && result) {
            BtEDogDeviceRequest reqParam = new BtEDogDeviceRequest();
            setDeviceSettingInfo(reqParam, false, true);
        }
        return result;
    }

    private int redGpsCount() {
        if (this.sadDevice == null) {
            return -1;
        }
        //请求卫星数据SD卡当中的总条数
        CountDownLatch countDownLatch = new CountDownLatch(1);
        CmdResult cmdResult = new CmdResult(-1);
        this.onResponseAction = data -> {
            if (data != null && data[1] == -121) {
                // The count is a 16-bit value at offset 4, carried as text in cmdResult.data and
                // parsed back below.
                cmdResult.data = String.valueOf(GpsTrackAssociator.readUInt16(data, 4));
                cmdResult.code = 0;
                Logger.info(TAG, "redGpsTotalCount " + cmdResult.data);
            }
            countDownLatch.countDown();
        };
        // Command 7 with eight zero payload bytes, matching the 0x00,0x08 length field.
        if (bluetoothHelper.writeCharacteristic(SADBluetoothCmd.writeCmd(),
                new SADCommandData((byte) 7, new byte[]{0x00, 0x08},
                        new byte[]{0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00}).
                        getFinalByteArray()).isSuccess()) {
            //等待回调结果(5 秒超时)
            ThreadUtils.await(countDownLatch, 5000L);
            this.onResponseAction = null;
            if (cmdResult.isSuccess()) {
                return Integer.parseInt(cmdResult.data);
            }
        }
        this.onResponseAction = null;
        return -1;
    }

    private boolean downloadGpsPoint(int startIndex, int readCount,
                                     List<Pair<Long, Long>> localAllEDogTrackDuration) {
        CountDownLatch countDownLatch = new CountDownLatch(1);
        CmdResult cmdResult = new CmdResult(-1);

        this.onResponseAction = data -> {
            if (data != null && data[1] == -105) {
                // The number of points in this reply comes from offset 6; point records are 14
                // bytes each, starting at offset 8.
                int redGpsCount = GpsTrackAssociator.readUInt16(data, 6);
                for (int index = 0; index < redGpsCount; ++index) {
                    int startOffset = index * 14;
                    // Stored times are seconds and are scaled to milliseconds.
                    long gpsTimeStamp = GpsTrackAssociator.readUInt32(data, startOffset + 8) * 1000L;
                    // A point is skipped when a local track already covers its time or when it is
                    // older than MILLISECOND_20240101.
                    if (EdgoBzServices.findDurationLimit(localAllEDogTrackDuration, gpsTimeStamp) != null
                            || gpsTimeStamp < MILLISECOND_20240101) {
                        continue;
                    }

                    // Coordinates are stored multiplied by 100000, e.g. a raw 11630000 becomes
                    // 116.3.
                    double lon = GpsTrackAssociator.readUInt32(data, startOffset + 12) / 100000.0D;
                    String directLon = lon < 0 ? "W" : "E";
                    double lati = GpsTrackAssociator.readUInt32(data, startOffset + 16) / 100000.0D;
                    String directLat = lati < 0 ? "S" : "N";
                    float speedKm = (float) (GpsTrackAssociator.readByte(data, startOffset + 20));
                    // The height byte is doubled, e.g. a raw 40 becomes 80.
                    float heightM = (float) (GpsTrackAssociator.readByte(data, startOffset + 21)) * 2;

                    // Builds a text line in the same format the live GPS handler uses, with
                    // absolute coordinates and N/S/E/W letters.
                    String operatorLine = String.format(Locale.ENGLISH,
                            "%s %s:%f %s:%f %.0f km/h %.0f - - - - -",
                            GpsRecord.FORMAT.format(gpsTimeStamp), directLat, Math.abs(lati),
                            directLon, Math.abs(lon), speedKm, heightM);
                    if (this.curDownloadTrack != null) {
                        // A gap of at least 15 minutes (900000 ms) from the previous point ends
                        // the current track: it is written to its file and a new track starts with
                        // this point.
                        if (((gpsTimeStamp - this.curDownloadTrack.endTime) >= 15 * 60 * 1000) && this.curDownloadTrack.trackStr.length() > 0) {
                            String s = this.curDownloadTrack.trackStr.toString();
                            String localTrackPath = GpsPathUtils.getTrackFilePath(this.sadDevice,
                                    this.curDownloadTrack);
                            FileNameUtil.writeFile(s, localTrackPath);
                            this.curDownloadTrack = null;
                        }
                    }
                    if (this.curDownloadTrack == null) {
                        this.curDownloadTrack = new DevTrack();
                        this.curDownloadTrack.trackStr = new StringBuilder();
                    }
                    {
                        // startTime is set only by the first point of a track, while endTime
                        // follows every added point.
                        if (this.curDownloadTrack.startTime <= 0) {
                            this.curDownloadTrack.startTime = gpsTimeStamp;
                        }
                        this.curDownloadTrack.endTime = gpsTimeStamp;
                        if (this.curDownloadTrack.trackStr.length() > 0) {
                            this.curDownloadTrack.trackStr.append("\n");
                        }
                        this.curDownloadTrack.trackStr.append(operatorLine);
                    }
                }
                // A reply with zero usable points still counts as success.
                cmdResult.code = 0;
                Logger.info(TAG, "redGpsCount " + redGpsCount);
            }
            countDownLatch.countDown();
        };
        // Start index and count are each sent as two big-endian bytes, e.g. start 300 becomes
        // 0x01,0x2C.
        byte[] params = new byte[]{(byte) (startIndex >> 8),
                (byte) (startIndex >> 0),
                (byte) (readCount >> 8),
                (byte) (readCount >> 0),
        };
        // Command 23 with the 4 parameter bytes.
        if (bluetoothHelper.writeCharacteristic(SADBluetoothCmd.writeCmd(),
                new SADCommandData((byte) 23, new byte[]{0x00, 0x04},
                        params).getFinalByteArray()).isSuccess()) {
            ThreadUtils.await(countDownLatch, 5000L);
            this.onResponseAction = null;
            return cmdResult.isSuccess();
        }
        this.onResponseAction = null;
        return false;
    }

    @Override
    public boolean uploadVersion(Device device, Version version, BitmapCallback<Integer> progress) {
        // The device answers with the offset and length of the first chunk it wants; {0,0} means
        // no usable answer, including a timeout.
        int[] offsetAndLength = notifyDeviceUpdate(device, version);
        if (offsetAndLength == null || (offsetAndLength[0] == 0 && offsetAndLength[1] == 0)) {
            return false;
        }
        int curSendPos = 0;
        File srcFile = new File(version.getLocalPathByDownloadPath());
        FileInputStream inputStream = null;
        try {
            // The read buffer follows the chunk length the device asked for.
            byte[] mem = new byte[offsetAndLength[1]];
            inputStream = new FileInputStream(srcFile);
            int fileSize = (int) srcFile.length();
            int readCount = 0;
            // Each chunk goes out with the offset from the previous answer, and the device's reply
            // gives the next offset and length.
            while ((readCount = inputStream.read(mem)) > 0) {
                offsetAndLength = writeDataToBtDevice(device, version,
                        fileSize, offsetAndLength[0], mem, readCount);
                if (offsetAndLength == null || (offsetAndLength[0] == 0 && offsetAndLength[1] == 0)) {
                    return false;
                }
                // {1,1} comes only from the update-success reply handled in writeDataToBtDevice.
                if (offsetAndLength[0] == 1 && offsetAndLength[1] == 1) {
                    return true;
                }
                // When the device asks for a different chunk size, a buffer of that size is
                // allocated for the next read, e.g. 128 then 64.
                if (mem.length != offsetAndLength[1]) {
                    mem = new byte[offsetAndLength[1]];
                }
                // 上报已发送的字节数
                curSendPos += readCount;
                // Progress reports the total bytes sent so far, not a percentage.
                progress.invoke(curSendPos);
            }
            // 文件已发送完但设备未返回升级成功
            return false;
        } catch (Exception e) {
            // Read errors and version strings that fail to parse end the upload with false.
            Logger.logException(TAG, e);
        } finally {
            IoUtils.closeQuietly(inputStream);
        }
        return false;
    }


    private int[] notifyDeviceUpdate(Device device, Version version) {
        File srcFile = new File(version.getLocalPathByDownloadPath());
        final long newVersionLength = srcFile.length();
        CountDownLatch countDownLatch = new CountDownLatch(1);
        final int[] retData = new int[2];
        // This handler counts the latch down only on a -123 reply (0x85 unsigned), so other frames
        // and null do not end the wait; a timeout leaves {0,0}.
        this.onResponseAction = data -> {
            if (data != null && data[1] == -123) {
                retData[0] = (int) GpsTrackAssociator.readUInt32(data, 8);
                retData[1] = GpsTrackAssociator.readUInt16(data, 12);
                Logger.info(TAG, "newData Offset " + retData[0]);
                Logger.info(TAG, "newData Length " + retData[1]);
                countDownLatch.countDown();
            }
        };
        // Both version strings must parse as integers or NumberFormatException is thrown.
        final int oldDeviceVersion = Integer.parseInt(device.edogVersion);
        final int newDeviceVersion = Integer.parseInt(version.version);
        // Only the low 16 bits of the checksum are sent.
        final long newFileCrc = GpsTrackAssociator.calcChecksum(srcFile);

        byte isNeedSign = 0;
        // Eleven bytes, matching the 0x00,0x0b length field: two-byte versions (e.g. 105 becomes
        // 0x00,0x69), a four-byte file length, a two-byte checksum and the sign flag, all
        // big-endian.
        byte[] params = new byte[] {
                (byte) (oldDeviceVersion >> 8), (byte) (oldDeviceVersion >> 0),
                (byte) (newDeviceVersion >> 8), (byte) (newDeviceVersion >> 0),
                (byte) (newVersionLength >> 8 * 3), (byte) (newVersionLength >> 8 * 2),
                (byte) (newVersionLength >> 8), (byte) newVersionLength,
                (byte) (newFileCrc >> 8), (byte) newFileCrc, isNeedSign,
        };
        if (bluetoothHelper.writeCharacteristic(SADBluetoothCmd.writeCmd(),
                new SADCommandData((byte) 4, new byte[]{0x00, 0x0b},
                        params).getFinalByteArray()).isSuccess()) {
            ThreadUtils.await(countDownLatch, 5000L);
            this.onResponseAction = null;
            return retData;
        }
        this.onResponseAction = null;
        return null;
    }

    /**
     * Sends one firmware chunk and waits for the device to ask for the next chunk or report
     * success.
     */
    private int[] writeDataToBtDevice(Device device, Version version, int totalSize, int offset, byte[] mem, int count) {
        CountDownLatch countDownLatch = new CountDownLatch(1);
        final int[] retData = new int[2];
        // A -123 reply gives the next offset and length; a -122 reply (0x86 unsigned) is turned
        // into the {1,1} success marker.
        this.onResponseAction = data -> {
            if (data != null && data[1] == -123) {
                retData[0] = (int) GpsTrackAssociator.readUInt32(data, 8);
                retData[1] = GpsTrackAssociator.readUInt16(data, 12);
                Logger.info(TAG, "newData Offset " + retData[0]);
                Logger.info(TAG, "newData Length " + retData[1]);
                countDownLatch.countDown();
            }
            if (data != null && data[1] == -122) {
                retData[0] = 1;
                retData[1] = 1;
                Logger.info(TAG, "update success " + retData[0]);
                countDownLatch.countDown();
            }
        };
        final int oldDeviceVersion = Integer.parseInt(device.edogVersion);
        final int newDeviceVersion = Integer.parseInt(version.version);

        // A 14-byte header of versions, total size, offset and chunk length, each big-endian,
        // comes before the chunk bytes.
        byte[] params = new byte[] {
          (byte) (oldDeviceVersion >> 8), (byte) (oldDeviceVersion >> 0),
          (byte) (newDeviceVersion >> 8), (byte) (newDeviceVersion >> 0),
          (byte) (totalSize >> 8 * 3), (byte) (totalSize >> 8 * 2),
          (byte) (totalSize >> 8), (byte) totalSize,
          (byte) (offset >> 8 * 3), (byte) (offset >> 8 * 2),
          (byte) (offset >> 8), (byte) offset,
          (byte) (count >> 8), (byte) count,
        };
        // Frame payload length is the header plus the chunk, e.g. 14 + 128 = 142.
        int length = params.length + count;
        byte[] data = new byte[length];
        System.arraycopy(params, 0, data, 0, params.length);
        System.arraycopy(mem, 0, data, params.length, count);

        if (bluetoothHelper.writeCharacteristic(SADBluetoothCmd.writeCmd(),
                new SADCommandData((byte) 5, new byte[]{0x00, (byte) length},
                        data).getFinalByteArray()).isSuccess()) {
            // On timeout the array is still {0,0}, which uploadVersion treats as failure.
            ThreadUtils.await(countDownLatch, 5000L);
            this.onResponseAction = null;
            return retData;
        }
        this.onResponseAction = null;
        return null;
    }

    private boolean waitUpdateResult() {
        CountDownLatch countDownLatch = new CountDownLatch(1);
        CmdResult cmdResult = new CmdResult(-1);
        this.onResponseAction = data -> {
            if (data != null && data[1] == -122) {
                cmdResult.code = (data[8] == 0x00) ? 0 : -1;
            }
            countDownLatch.countDown();
        };
        ThreadUtils.await(countDownLatch, 5000L);
        this.onResponseAction = null;
        return cmdResult.isSuccess();
    }

    @Nullable
    private Device detectDeviceInfo(Device existingDeviceInfo, byte pattern) {
        // 锁定蓝牙通知请求结果的次数
        CountDownLatch countDownLatch = new CountDownLatch(1);
        CmdResult cmdResult = new CmdResult(-1);
        // Either probe reply, -127 or -126 (0x81 or 0x82 unsigned), fills in the given device; the
        // second also marks the A-series branch in updateFixedDeviceInfo.
        this.onResponseAction = data -> {
            if (data != null && (data[1] == -127
                    || data[1] == -126)) {
                String deviceUid = HexUtils.toHexString(data);

                // 将MCU串号中的字节倒序拼成MAC地址格式
                StringBuilder supperDeviceUid = new StringBuilder();
                // Takes the six character pairs at positions 8 to 19 of the hex text, last pair
                // first, e.g. pairs AA BB CC DD EE FF become FF:EE:DD:CC:BB:AA.
                supperDeviceUid.append(deviceUid.substring(18, 20)).append(":");
                supperDeviceUid.append(deviceUid.substring(16, 18)).append(":");
                supperDeviceUid.append(deviceUid.substring(14, 16)).append(":");
                supperDeviceUid.append(deviceUid.substring(12, 14)).append(":");
                supperDeviceUid.append(deviceUid.substring(10, 12)).append(":");
                supperDeviceUid.append(deviceUid.substring(8, 10)).append("");
                existingDeviceInfo.bssid = supperDeviceUid.toString().
                        toUpperCase(Locale.ENGLISH);

                // Two 16-bit values at offsets 10 and 12 become the device version and the e-dog
                // version.
                existingDeviceInfo.version = String.valueOf(GpsTrackAssociator.readUInt16(data, 10));
                existingDeviceInfo.edogVersion = String.valueOf(GpsTrackAssociator.readUInt16(data, 12));

                updateFixedDeviceInfo(existingDeviceInfo, data[1] == -126);
                // 统一重新构造设备标识符
                existingDeviceInfo.devUuid = existingDeviceInfo.buildNewDevUUid(null,
                        null, existingDeviceInfo.bssid, existingDeviceInfo.devUuid);
                // 标记设备已连接
                existingDeviceInfo.status.isConnected = true;
                cmdResult.code = 0;
            }
            // 解锁蓝牙通知请求结果的次数
            countDownLatch.countDown();
        };
        // Command 1 with a 16-byte payload, matching the 0x00,0x10 length field, whose last byte
        // is the caller's pattern.
        if (bluetoothHelper.writeCharacteristic(SADBluetoothCmd.writeCmd(),
                new SADCommandData((byte) 1, new byte[]{0x00, 0x10},
                        new byte[]{'1', '2', '3', '4', '5', '6', 'T', 'g', 'B', 't', 'D', 'o', 'g', '0', '0', pattern})
                        .getFinalByteArray()).isSuccess()) {
            // 等待回调结果(3 秒超时)
            ThreadUtils.await(countDownLatch, 3000L);
            this.onResponseAction = null;
            if (cmdResult.isSuccess()) {
                return existingDeviceInfo;
            }
        }
        this.onResponseAction = null;
        return null;
    }

    /**
     * Fills brand and model for the two device families and derives the inner version from the
     * e-dog version.
     */
    private void updateFixedDeviceInfo(Device existingDeviceInfo, boolean isASeries) {
        if (isASeries) {
            existingDeviceInfo.brand = "EXAMPLEBRAND";
            existingDeviceInfo.model = "E1";
            existingDeviceInfo.edogModel = "BT_EDOG_CN";
            String edogVersion = existingDeviceInfo.edogVersion;
            // Only the last three characters are kept, e.g. "1205" gives "205"; shorter or empty
            // values pass through unchanged.
            if (!TextUtils.isEmpty(edogVersion) && edogVersion.length() > 3) {
                edogVersion = edogVersion.substring(edogVersion.length() - 3);
            }
            existingDeviceInfo.setInnerVersion(edogVersion);
        } else {
            existingDeviceInfo.brand = "EXAMPLEBRAND";
            existingDeviceInfo.model = "E1_OS";
            existingDeviceInfo.edogModel = "BT_EDOG";
            existingDeviceInfo.setInnerVersion(existingDeviceInfo.edogVersion);
        }
    }

    /**
     * Returns true when the frame is a pushed mail message (data[1] equal to -120, 0x88 unsigned),
     * so handleConnectNotify does not pass it on; such frames are consumed even when ignored.
     */
    private boolean handleNotifyMailMsg(byte[] data) {
        if (data == null) {
            return false;
        }
        if (data[1] != -120) {
            return false;
        }

        Device device = this.cameraService.curConnectedDevice;
        // With no connected device, or a GPS data status of 0, the message is consumed without
        // processing.
        if (!this.cameraService.isCurDevConnected() || device.status.gpsDataStatus == 0) {
            return true;
        }
        // Only mail type 1, a live GPS point, is parsed; other types are consumed silently.
        int mailType = GpsTrackAssociator.readByte(data, 4);
        if (mailType == 1) {
            long gpsTimeStamp = GpsTrackAssociator.readUInt32(data, 5) * 1000L;
            double lon = GpsTrackAssociator.readUInt32(data, 9) / 100000.0D;
            String directLon = lon < 0 ? "W" : "E";
            double lati = GpsTrackAssociator.readUInt32(data, 13) / 100000.0D;
            String directLat = lati < 0 ? "S" : "N";
            float speedKm = GpsTrackAssociator.readByte(data, 17);
            // Unlike stored points, live height is a 16-bit value at offset 18, doubled.
            float heightM = (float) (GpsTrackAssociator.readUInt16(data, 18)) * 2;
            String operatorLine = String.format(Locale.ENGLISH,
                    "%s %s:%f %s:%f %.0f km/h %.0f - - - - -",
                    GpsRecord.FORMAT.format(gpsTimeStamp), directLat, Math.abs(lati),
                    directLon, Math.abs(lon), speedKm, heightM);
            Logger.info(TAG, "gps:" + operatorLine);
            GpsRecord gpsRecord = new GpsRecord(operatorLine, this.lastGpsData);
            if (gpsRecord.isValid()) {
                DeviceStatus deviceStatus = device.status;
                // -99 marks a status not yet known: the first valid fix sets it, so the check
                // below finds no change and posts no event.
                if (deviceStatus.gpsStatus == -99) {
                    deviceStatus.gpsStatus = gpsRecord.starCount;
                }
                if (deviceStatus.gpsStatus != gpsRecord.starCount) {
                    deviceStatus.gpsStatus = gpsRecord.starCount;
                    // 收星数量变更事件
                    EventBus.getDefault().post(new CameraEBusMsg<>(265731, gpsRecord));
                }
                // The live point is published and kept as lastGpsData only when
                // AppConfig.isLocationChanged accepts it.
                if (AppConfig.isLocationChanged(gpsRecord)) {
                    this.lastGpsData = gpsRecord;
                    // 实时GPS点位信息
                    EventBus.getDefault().post(new CameraEBusMsg<>(265729, gpsRecord));
                }
            }
        }
        return true;
    }

    /**
     * Static entry point that forwards a raw notification to an instance's handler.
     */
    public static void dispatchConnectNotify(SADEDogApiSender sender, byte[] data, int length) {
        sender.handleConnectNotify(data, length);
    }

    private void handleConnectNotify(byte[] data, int nBytes) {
        try {
            // A frame counts as complete when its first and last bytes are 0x7E; for anything else
            // the pending handler receives null, which ends most waits early but not those in the
            // firmware-upload handlers.
            if (data[0] == (byte) 0x7E && data[nBytes - 1] == (byte) 0x7E) {
                if (!handleNotifyMailMsg(data)) {
                    if (this.onResponseAction != null) {
                        this.onResponseAction.invoke(data);
                    }
                }
            } else {
                if (this.onResponseAction != null) {
                    this.onResponseAction.invoke(null);
                }
            }
        } catch (Exception e) {
            // Exceptions here, such as a zero-length or too-short packet, are logged so the notify
            // callback keeps running.
            Logger.logException(TAG, e);
        }
    }
}
