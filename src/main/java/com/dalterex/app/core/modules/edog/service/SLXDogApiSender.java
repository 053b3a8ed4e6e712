/*
 * Drives a Bluetooth device through framed commands. Each request is built by SLXCommandData and
 * written to the write characteristic, and its reply arrives asynchronously through
 * SLXResponseCallback into handleConnectResponse. A reply is either a single frame that starts
 * with '$|' and ends with '~', or a multi-packet reply gathered in gpsDataByteStream; frames whose
 * type byte is 0x81 are parsed as live GPS data and posted on EventBus instead of being passed on.
 * writeData makes each exchange synchronous by installing onResponseAction and blocking on a latch
 * until the reply arrives or the timeout expires. Several commands require updateDevice to have
 * set slxDevice first.
 */
package com.dalterex.app.core.modules.edog.service;

import android.util.Pair;

import androidx.annotation.Nullable;

import app.timer.DateParser;
import app.timer.GpsPathUtils;

import ble.BluetoothHelper;

import callback.BitmapCallback;

import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.EdogRadarParam;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.edog.model.BtEDogDeviceRequest;
import com.dalterex.app.core.modules.edog.model.slx.SLXBluetoothCmd;
import com.dalterex.app.core.modules.edog.model.slx.SLXCommandData;
import com.dalterex.app.core.modules.netdev.model.DevTrack;
import com.dalterex.app.core.modules.update.model.Version;

import config.AppConfig;

import org.greenrobot.eventbus.EventBus;

import gps.GpsRecord;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

import util.FileNameUtil;
import com.dalterex.app.core.modules.album.handler.parser.GpsTrackAssociator;
import util.IoUtils;
import util.Logger;
import util.ThreadUtils;

public class SLXDogApiSender extends AbsEDogApiSender {

    private static final String TAG = "SLXDogApiSender";

    /**
     * Set through updateDevice; several commands return false or null while it is null, and a
     * failed connect or device-info query clears it again.
     */
    @Nullable
    private Device slxDevice;

    /**
     * Gathers a reply spread over several notifications; it is reset when a packet starting with
     * '$|' with type byte 0x85 arrives, and read out whole once a packet ends with '~'.
     */
    private final ByteArrayOutputStream gpsDataByteStream = new ByteArrayOutputStream();
    /**
     * Handler for the single outstanding request, installed and cleared by writeData; replies
     * arriving while it is null are dropped, and a second concurrent request replaces the first
     * one's handler.
     */
    private BitmapCallback<byte[]> onResponseAction;

    /**
     * Track being built during a history sync; it is written to a file when a time gap starts a
     * new track, or at the end of sysGpsData.
     */
    private DevTrack curDownloadTrack;
    /**
     * Last fix that was reported as a location change; each new GpsRecord receives it as the
     * previous fix.
     */
    private GpsRecord lastGpsData;

    public SLXDogApiSender(EdgoBzServices eDogBizService, CameraService cameraService, BluetoothHelper bluetoothHelper) {
        super(eDogBizService, cameraService, bluetoothHelper);
    }

    /**
     * Returns true when the packet's last byte is '~', at which point gpsDataByteStream holds the
     * complete reply.
     */
    private boolean handleLongNotifyMailMsg(byte[] respData) throws IOException {
        if (respData[0] == '$' && respData[1] == '|' && (respData[4] == (byte) 0x85)) {
            gpsDataByteStream.reset();
        }
        gpsDataByteStream.write(respData);
        return respData[respData.length - 1] == '~';
    }

    /**
     * Returns true when the frame is consumed here and must not reach onResponseAction, which is
     * every frame with type byte 0x81 at index 4, whether or not it is parsed; null and other
     * types return false.
     */
    private boolean handleNotifyMailMsg(byte[] respData) {
        if (respData == null) {
            return false;
        }
        boolean notReportGpsData = respData[4] != (byte) 0x81;
        if (notReportGpsData) {
            return false;
        }

        Device curDevice = cameraService.curConnectedDevice, connectedDevice = curDevice;
        // With no connected device, or with gpsDataStatus 0, the report is consumed but not
        // parsed; the short-circuit keeps a null device from being dereferenced.
        boolean enabledGPSReceive = !cameraService.isCurDevConnected() || (connectedDevice.status.gpsDataStatus == 0);
        if (enabledGPSReceive) {
            return true;
        }
        int index = 5;
        // A byte of 0x56 at index 5 also ends processing without parsing.
        boolean gpsOpened = (respData[index] == 0x56);
        if (gpsOpened) {
            return true;
        }
        // From index 10: dop (index then advances 2), lat at 12..14, lon at 15..17, speed at
        // 18..19, then hour, minute, second, year, month and day at 20..25.
        index = 10;
        //dop
        float dopPrecision = GpsTrackAssociator.readByte(respData, index);
        index += 2;
        //lat
        double lat = GpsTrackAssociator.readInt24(respData, index);
        index += 3;
        // Coordinates are 24-bit values in units of 1/10000, so a raw 225431 becomes 22.5431.
        lat /= 10000;
        String _lat = (lat < 0.0) ? "" : "";
        //lon
        double lon = GpsTrackAssociator.readInt24(respData, index);
        index += 3;
        lon /= 10000;
        String _lon = (lon < 0.0) ? "" : "";
        //speed
        float speed = GpsTrackAssociator.readShort(respData, index);
        index += 2;

        int hour = GpsTrackAssociator.readByte(respData, index++);
        int minute = GpsTrackAssociator.readByte(respData, index++);
        int sec = GpsTrackAssociator.readByte(respData, index++);
        int year = GpsTrackAssociator.readByte(respData, index++);
        int month = GpsTrackAssociator.readByte(respData, index++);
        int day = GpsTrackAssociator.readByte(respData, index++);

        final String gpsGga = String.format(Locale.ENGLISH, "", hour, minute, sec, year, month, day, _lat, Math.abs(lat),
                _lon, Math.abs(lon), dopPrecision, speed);
        Logger.info(TAG, "gps:" + gpsGga);
        GpsRecord gpsData = new GpsRecord(gpsGga, lastGpsData);
        if (gpsData.isValid()) {
            // -99 means no star count is known yet: the first valid fix stores its count, for
            // example 7, which then compares equal, so no event is posted; only later changes
            // post.
            if (connectedDevice.status.gpsStatus == -99) {
                connectedDevice.status.gpsStatus = gpsData.starCount;
            }
            if (connectedDevice.status.gpsStatus != gpsData.starCount) {
                connectedDevice.status.gpsStatus = gpsData.starCount;
                EventBus.getDefault().post(new CameraEBusMsg<>(265731, gpsData));
            }
            // lastGpsData moves only when AppConfig reports a location change; otherwise the older
            // fix stays the reference for the next GpsRecord.
            if (AppConfig.isLocationChanged(gpsData)) {
                lastGpsData = gpsData;
                EventBus.getDefault().post(new CameraEBusMsg<>(265729, lastGpsData));
            }
        }
        return true;
    }

    /**
     * A packet beginning with '$|' and with '~' at length-1 is a complete frame; anything else is
     * treated as part of a multi-packet reply. Exceptions, such as reading past a short packet,
     * are logged and the packet is dropped.
     */
    private void handleConnectResponse(byte[] respData, int length) {
        try {
            if (respData[0] == '$' && respData[1] == '|' && respData[length - 1] == '~') {
                //single
                if (!handleNotifyMailMsg(respData) && onResponseAction != null) {
                    onResponseAction.invoke(respData);
                }
            } else if (handleLongNotifyMailMsg(respData) && onResponseAction != null) {
                onResponseAction.invoke(gpsDataByteStream.toByteArray());
            }
        } catch (Exception ex) {
            Logger.logException(TAG, ex);
        }
    }

    /**
     * Returns true only when a reply with type 0x78 arrives within the 3-second timeout and its
     * byte 5 is 1; the one-element array lets the callback hand that byte back out.
     */
    private boolean notifyDeviceUpdate() {
        if (null == slxDevice) return false;
        final byte[] ri = new byte[1];
        writeData(new SLXCommandData((byte) 0x80, new byte[]{}, new byte[]{4}).getFinalByteArray(), respData -> {
            if (respData == null) {
                return;
            }
            boolean resultValid = respData[4] == (byte) 0x78;
            if (resultValid) {
                ri[0] = respData[5];
            }
        });
        return ri[0] == (byte) 1;
    }

    /**
     * Reads every stored GPS point from one reply with a 30-second timeout and groups the points
     * into curDownloadTrack, writing finished tracks to files as it goes. Points that fall inside
     * a duration already stored locally are skipped.
     */
    private boolean redAllGpsPointData(List<Pair<Long, Long>> filterDurationList) {
        boolean result = writeData(new SLXCommandData((byte) 0x80, new byte[]{}, new byte[]{2}).getFinalByteArray(), 30000L, respData -> {
            if (respData == null) {
                return;
            }
            boolean resultValid = respData[4] == (byte) 0x85;
            if (resultValid) {
                // The length at bytes 2..3 includes 4 bytes beyond the records, so 52 gives (52 -
                // 4) / 12 = 4 points of 12 bytes each, the first starting at index 5.
                int bagLen = GpsTrackAssociator.readShort(respData, 2);
                int itemLen = 12;
                bagLen -= 4;
                int gpsTotalCount = bagLen / itemLen;
                Logger.info(TAG, "redGpsTotalCount " + gpsTotalCount);
                for (int i = 0; i < gpsTotalCount; i++) {
                    // Each record holds hour, minute, second, day, month and year, then 24-bit lat
                    // and lon scaled by 1/10000; the date order here differs from the live report.
                    int index = 5 + i * itemLen;
                    int hour = GpsTrackAssociator.readByte(respData, index++);
                    int minute = GpsTrackAssociator.readByte(respData, index++);
                    int sec = GpsTrackAssociator.readByte(respData, index++);
                    int day = GpsTrackAssociator.readByte(respData, index++);
                    int month = GpsTrackAssociator.readByte(respData, index++);
                    int year = GpsTrackAssociator.readByte(respData, index++);

                    double lat = GpsTrackAssociator.readInt24(respData, index);
                    lat /= 10000;
                    String _lat = (lat < 0.0) ? "" : "";
                    index += 3;
                    double lon = GpsTrackAssociator.readInt24(respData, index);
                    lon /= 10000;
                    String _lon = (lon < 0.0) ? "" : "";
                    index += 3;

                    String dateStr = String.format(Locale.ENGLISH, "", hour, minute, sec, day, month, year);
                    long gpsTimeValue = DateParser.parse(dateStr, GpsRecord.FORMAT);

                    if (EdgoBzServices.findDurationLimit(filterDurationList, gpsTimeValue) != null) {
                        continue;
                    }
                    float speed = 0;
                    float dopPrecision = 0;

                    String trackLine = String.format(Locale.ENGLISH, "", dateStr, _lat, Math.abs(lat), _lon, Math.abs(lon), dopPrecision, speed);

                    // a gap of 15 minutes or more starts a new track
                    if (curDownloadTrack != null && ((gpsTimeValue - curDownloadTrack.endTime) >= 900000L) && (curDownloadTrack.trackStr.length() > 0)) {
                        FileNameUtil.writeFile(curDownloadTrack.trackStr.toString(), GpsPathUtils.getTrackFilePath(slxDevice, curDownloadTrack));
                        curDownloadTrack = null;
                    }

                    if (null == curDownloadTrack) {
                        curDownloadTrack = new DevTrack();
                        curDownloadTrack.trackStr = new StringBuilder();
                    }
                    // startTime is set only by a track's first point; endTime follows each
                    // appended point and is what the gap check compares against.
                    if (curDownloadTrack.startTime <= 0) {
                        curDownloadTrack.startTime = gpsTimeValue;
                    }
                    curDownloadTrack.endTime = gpsTimeValue;
                    if (curDownloadTrack.trackStr.length() > 0) {
                        curDownloadTrack.trackStr.append("\n");
                    }
                    curDownloadTrack.trackStr.append(trackLine);
                }
            }
        });
        // A successful write counts as success only if at least one point was appended, which
        // leaves curDownloadTrack non-null; if every point was filtered out, or no reply arrived,
        // the result is false.
        if (result != false) {
            result = (curDownloadTrack != null);
        }
        return result;
    }

    /**
     * Sets brand and model to fixed values and copies edogVersion into the inner version, so it
     * must run after edogVersion has been read.
     */
    private void updateFixedDeviceInfo(Device connectedDevice) {
        connectedDevice.brand = "EXAMPLEBRAND";
        connectedDevice.model = "";

        connectedDevice.edogModel = "";
        connectedDevice.setInnerVersion(connectedDevice.edogVersion);
    }

    /**
     * Sends the finishing command of a firmware upload without waiting for a reply; true means
     * only that the write succeeded.
     */
    private boolean waitUpdateResult() {
        boolean result = writeData(new SLXCommandData((byte) 0x80, new byte[]{}, new byte[]{7}).getFinalByteArray(), (BitmapCallback<byte[]>) null);
        return result;
    }

    private boolean writeData(byte[] data, @Nullable BitmapCallback<byte[]> responseCallback) {
        return writeData(data, 3000L, responseCallback);
    }

    /**
     * The handler counts the latch down once the reply is delivered, and the caller blocks for up
     * to timeout ms. The return value reflects only the Bluetooth write: a timed-out caller sees
     * whatever its callback has set so far. onResponseAction is cleared on both paths, so late
     * replies are dropped.
     */
    private boolean writeData(byte[] data, long timeout, @Nullable BitmapCallback<byte[]> responseCallback) {
        CountDownLatch latch = new CountDownLatch(1);
        if (responseCallback != null) {
            onResponseAction = respData -> {
                responseCallback.invoke(respData);
                latch.countDown();
            };
        }
        if (bluetoothHelper.writeCharacteristic(SLXBluetoothCmd.writeCmd(), data).isSuccess()) {
            if (responseCallback != null) {
                ThreadUtils.await(latch, timeout);
            }
            onResponseAction = null;
            return true;
        }
        onResponseAction = null;
        return false;
    }

    /**
     * Prefixes a chunk with a 3-byte little-endian start address and a 2-byte little-endian length
     * equal to the payload plus 4. For example, startAddr 360 and size 180 give address bytes 0x68
     * 0x01 0x00, a 183-byte payload and a length of 187 (0xBB 0x00).
     */
    private boolean writeDataToBtDevice(int startAddr, byte[] data, int size) {
        byte[] addr = new byte[3];
        addr[0] = (byte) (startAddr);
        addr[1] = (byte) (startAddr >> 8);
        addr[2] = (byte) (startAddr >> 16);
        byte[] cmdData = new byte[size + addr.length];
        System.arraycopy(addr, 0, cmdData, 0, addr.length);
        // Only the first size bytes are copied, so a partly filled final read buffer adds no
        // leftover bytes.
        System.arraycopy(data, 0, cmdData, addr.length, size);

        int contentLen = cmdData.length + 4;
        byte[] lenByte = new byte[]{(byte) (contentLen), (byte) (contentLen >> 8)};

        SLXCommandData commandData = new SLXCommandData((byte) 0x88, lenByte, cmdData);
        boolean result = writeData(commandData.getFinalByteArray(), (BitmapCallback<byte[]>) null);
        return result;
    }

    /**
     * The MTU is set before connecting, and a failed connect clears slxDevice. After a 100 ms
     * pause, notifications are routed through SLXResponseCallback to handleConnectResponse; the
     * result is whether enabling them succeeded.
     */
    @Override
    public boolean connectByMacAddress(String connectMac) {
        bluetoothHelper.setMtu(200);
        if (bluetoothHelper.connectByMac(connectMac) == null) {
            slxDevice = null;
            return false;
        }
        ThreadUtils.sleep(100L);
        boolean result = bluetoothHelper.enableNotify(SLXBluetoothCmd.notifyCmd(), new SLXResponseCallback(this)).isSuccess();
        return result;
    }

    @Override
    public boolean fetchLiveGpsData(boolean immediately) {
        if (null == slxDevice) return false;

        // immediately selects report type 5, otherwise 6; no reply is awaited.
        int reportTimeType = immediately ? 0x5 : 0x6;
        SLXCommandData commandData = new SLXCommandData((byte) 0x80, new byte[]{}, new byte[]{(byte) reportTimeType});
        boolean result = writeData(commandData.getFinalByteArray(), (BitmapCallback<byte[]>) null);
        return result;
    }

    /**
     * Reads both versions as 16-bit values at indexes 6 and 8 and stores them as decimal strings;
     * slxDevice is not required. The device is returned only if connectedDevice.isConnected()
     * holds after the wait; otherwise slxDevice is cleared and null is returned.
     */
    @Override
    public Device getDeviceInfo(Device connectedDevice) {
        writeData(new SLXCommandData((byte) 0x80, new byte[]{}, new byte[]{1}).getFinalByteArray(), respData -> {
            if (respData == null) {
                return;
            }
            boolean resultValid = respData[4] == (byte) 0x82;
            if (resultValid) {
                int index = 6;
                connectedDevice.version = String.valueOf(GpsTrackAssociator.readShort(respData, index));
                index += 2;
                connectedDevice.edogVersion = String.valueOf(GpsTrackAssociator.readShort(respData, index));
                updateFixedDeviceInfo(connectedDevice);

                connectedDevice.devUuid = connectedDevice.buildNewDevUUid(null, null, connectedDevice.bssid, connectedDevice.devUuid);
                connectedDevice.status.isConnected = true;
            }
        });
        if (connectedDevice.isConnected()) {
            return connectedDevice;
        }
        this.slxDevice = null;
        return null;
    }

    /**
     * Reads five settings into slxDevice.edogRadarParam, each the unsigned byte at index 6, 8, 10,
     * 12 or 14. slxDevice is returned whenever the write succeeded, so its values may be stale if
     * the reply timed out.
     */
    @Nullable
    @Override
    public Device loadDeviceSettingInfo() {
        if (null == slxDevice) return null;
        boolean result = writeData(new SLXCommandData((byte) 0x80, new byte[]{}, new byte[]{3}).getFinalByteArray(), respData -> {
            if (respData == null) {
                return;
            }
            boolean resultValid = respData[4] == (byte) 0x86;
            if (resultValid) {
                int index = 6;
                if (slxDevice != null) {
                    EdogRadarParam edogRadarParam = slxDevice.edogRadarParam;
                    edogRadarParam.volume = respData[index] & 0xFF;
                    index += 2;
                    edogRadarParam.speedCompensation = respData[index] & 0xFF;
                    index += 2;
                    edogRadarParam.voiceMode = respData[index] & 0xFF;
                    index += 2;
                    edogRadarParam.maxSpeedLimit = respData[index] & 0xFF;
                    index += 2;
                    edogRadarParam.light = respData[index] & 0xFF;
                }
            }
        });
        return result ? slxDevice : null;
    }

    @Override
    public boolean setDeviceSettingInfo(BtEDogDeviceRequest deviceSettingInfo) {
        return setDeviceSettingInfo(deviceSettingInfo, false, false);
    }

    /**
     * Returns false without writing when no field is set and all is false; otherwise sends command
     * 0x87 without awaiting a reply.
     */
    @Override
    public boolean setDeviceSettingInfo(BtEDogDeviceRequest deviceSettingInfo, boolean all, boolean onlyBase) {
        if (null == slxDevice) return false;
        byte[] updateCmdDate = null;
        if (deviceSettingInfo.volume != null) {
            updateCmdDate = new byte[]{};
        }
        if (deviceSettingInfo.speedCompensation != null) {
            updateCmdDate = new byte[]{};
        }
        if (deviceSettingInfo.voiceMode != null) {
            updateCmdDate = new byte[]{};
        }
        if (deviceSettingInfo.maxSpeedLimit != null) {
            updateCmdDate = new byte[]{};
        }
        if (deviceSettingInfo.light != null) {
            updateCmdDate = new byte[]{};
        }
        if (all) {
            updateCmdDate = new byte[]{};
        }
        if (updateCmdDate == null) {
            return false;
        }
        SLXCommandData commandData = new SLXCommandData((byte) 0x87, new byte[]{}, updateCmdDate);
        boolean result = writeData(commandData.getFinalByteArray(), (BitmapCallback<byte[]>) null);
        return result;
    }

    /**
     * The locally stored track durations are fetched first so already synced points are skipped,
     * then the last open track is written out. curDownloadTrack is reset on every path, so the
     * next sync starts empty.
     */
    @Override
    public boolean sysGpsData(boolean sysGpsTime) {
        if (slxDevice == null) return false;

        final List<Pair<Long, Long>> filterDurationList = EdgoBzServices.fetchLocalAllEDogTrackDuration();
        boolean sysResult = redAllGpsPointData(filterDurationList);
        //保存轨迹
        if (sysResult) {
            if (curDownloadTrack != null && curDownloadTrack.trackStr.length() > 0) {
                FileNameUtil.writeFile(curDownloadTrack.trackStr.toString(), GpsPathUtils.getTrackFilePath(slxDevice, curDownloadTrack));
                curDownloadTrack = null;
            }
        }
        curDownloadTrack = null;
        return sysResult;
    }

    /**
     * Static bridge that lets SLXResponseCallback reach the private handler.
     */
    public static void forwardConnectResponse(SLXDogApiSender sender, byte[] data, int length) {
        sender.handleConnectResponse(data, length);
    }

    @Override
    public void updateDevice(Device device) {
        this.slxDevice = device;
    }

    /**
     * Proceeds only if the device accepts update mode, then streams the file in 180-byte chunks at
     * increasing offsets and finally sends the finishing command. progressListener receives the
     * bytes sent so far: a 400-byte file goes out as 180, 180 and 40 bytes at offsets 0, 180 and
     * 360, reporting 180, 360 and 400. A failed chunk returns false at once, an exception yields
     * false, and the stream is closed in every case.
     */
    @Override
    public boolean uploadVersion(Device device, Version version, BitmapCallback<Integer> progressListener) {
        if (!notifyDeviceUpdate()) {
            return false;
        }
        int perBatchSize = 180;
        File updateFile = new File(version.getLocalPathByDownloadPath());
        int offset = 0;
        FileInputStream fis = null;
        boolean result = false;
        try {
            long fileSize = updateFile.length();
            byte[] readBytes = new byte[perBatchSize];
            fis = new FileInputStream(updateFile);
            int readByteSize;
            while ((readByteSize = fis.read(readBytes)) > 0) {
                boolean writeByteSuccess = writeDataToBtDevice(offset, readBytes, readByteSize);
                if (!writeByteSuccess) {
                    return false;
                }
                offset += readByteSize;
                progressListener.invoke((int) offset);
            }
            Logger.info(TAG, "Complete upload = " + fileSize + " offset = " + offset);
            result = waitUpdateResult();
        } catch (Exception e) {
            Logger.logException(TAG, e);
        } finally {
            IoUtils.closeQuietly(fis);
        }
        return result;
    }
}
