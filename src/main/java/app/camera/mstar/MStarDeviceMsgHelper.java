/*
 * Turns a camera device's replies into app state and events. Key/value replies arrive as a map
 * whose keys are lower-cased property names, so every lookup lower-cases its key with
 * Locale.ENGLISH first. The map is read into Device, its DeviceParamInfo and DeviceStatus, and
 * changes are posted as CameraEBusMsg events on the default EventBus. XML file-list results become
 * RemoteVideo and RemoteImage items that notifyFileListChanged hands to the album service. Some
 * methods depend on fields set by others: updateRearCamStatus reads originAv and originCamId from
 * updateStreamSettings, and resolveCamIndex switches on the folder map that applyDeviceSettings
 * fills.
 */
package app.camera.mstar;

import app.oem.OemUtils;

import android.text.TextUtils;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.album.model.RemoteImage;
import com.dalterex.app.core.modules.album.model.RemoteVideo;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.app.core.modules.camera.model.DeviceSdCard;
import com.dalterex.app.core.modules.camera.model.DeviceStatus;
import com.dalterex.app.core.modules.camera.model.TiredInfo;
import com.dalterex.app.core.modules.camera.model.VoltInfo;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.libs.transport.model.CmdResult;
import com.dalterex.libs.transport.model.XmlCmdResult;

import gps.GpsRecord;

import config.AppConfig;

import app.device.util.SettingItem;
import app.device.util.SocUtils;

import app.camera.DeviceFlagUtil;

import cmd.CmdEntry;

import app.timer.CollectionUtils;
import app.timer.StringUtils;

import config.CameraConfig;

import container.AppContainer;

import util.FileNameUtil;
import util.Logger;

import download.FileDownloader;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The static methods build and publish file lists. The instance methods parse settings and status
 * maps, and the only instance state they share is lastGpsInfo.
 */
public class MStarDeviceMsgHelper {

    /**
     * Works out a camera position number for one listed file. For devices with the first two sp
     * values, or once fileFolderCountMap holds any folder, the listing URL's folder name decides
     * the number, and the file name is used only when no folder name matches. Otherwise the
     * position comes from the file name for one sp, then from i, the index of the result in the
     * batch passed to parseRemoteFiles. Returns 0 when nothing applies, for example i of 4 or more
     * on the fallback path.
     */
    public static int resolveCamIndex(Device device, String fileListUrl, String videoName, int i)
    {
        int index = 0;
        // fileFolderCountMap is filled by applyDeviceSettings from Camera.Menu.BroswerFileChan, so
        // reading that key switches every later listing to the folder-based branch.
        if(OemUtils.isSpIn(device, "LING_DU", "FSZX")
                || !device.fileFolderCountMap.isEmpty())
        {
            // The folder checks run in this fixed order and the first match wins, so a URL with
            // reardir gives 2 even if it also contains another folder name.
            if(fileListUrl.contains("reardir"))
            {
                index = 2;
            }
            else if(fileListUrl.contains("middir"))
            {
                index = 5;
            }
            else if(fileListUrl.contains("trddir"))
            {
                index = 3;
            }
            else if(fileListUrl.contains("fthdir"))
            {
                index = 4;
            }
            else if(fileListUrl.contains("outsidedir"))
            {
                index = 6;
            }
            else if(fileListUrl.contains("mergedir"))
            {
                index = 7;
            }
            else {
                // The name fallback checks "i." before "r.", so a lower-cased name such as
                // clip_i.mp4 gives 5, abcr.ts gives 4, and any other name gives 1.
                String lowerVideoName = videoName.toLowerCase(Locale.ENGLISH);
                if(lowerVideoName.contains("i."))
                {
                    index = 5;
                }
                else if(lowerVideoName.contains("r."))
                {
                    index = 4;
                }
                else {
                    index = 1;
                }
            }
        }
        else{
            // For this sp the first matching tag wins in the order -a, -d, -b, -c. For example,
            // track-b.mp4 gives 3, while a name with none of them leaves index at 0, so the later
            // blocks still apply.
            if(OemUtils.isSpIn(device, "WEIYIKE"))
            {
                String lowerVideoName = videoName.toLowerCase(Locale.ENGLISH);
                if(lowerVideoName.contains("-a"))
                    index = 1;
                else if(lowerVideoName.contains("-d"))
                    index = 2;
                else if(lowerVideoName.contains("-b"))
                    index = 3;
                else if(lowerVideoName.contains("-c"))
                    index = 4;
            }
            // Only a four-camera device of this sp maps the result index directly: i of 0 to 3
            // becomes 1 to 4. This runs only when the name check above found nothing.
            if(index == 0 && OemUtils.isSpIn(device, "RISUN") && device.camCount == 4)
            {
                if(i == 0)
                    index = 1;
                else if(i == 1)
                    index = 2;
                else if(i == 2)
                    index = 3;
                else if(i == 3)
                    index = 4;
            }

            // The default mapping skips 3 and 4. Results 0, 1, 2 and 3 become 1, 2, 5 and 6, so a
            // third listing URL without a folder marker is treated as position 5.
            if(index == 0)
            {
                if(i == 0)
                    index = 1;
                else if(i == 1)
                    index = 2;
                else if(i == 2)
                    index = 5;
                else if(i == 3)
                    index = 6;
            }
        }
        return index;
    }

    /**
     * Builds one flat list from several XML file-list replies, one per listing URL. Failed, null
     * and non-XML results are skipped silently. filterType only gates the two ordinary branches: 1
     * drops plain videos, 0 drops images, and 2 marks each video with makeType 1. Files caught by
     * the special-video branch are added under every filterType. The list comes back in document
     * order and is unsorted; notifyFileListChanged sorts it later.
     */
    public static List<RemoteFile> parseRemoteFiles(Device device, CmdResult[] results, int filterType)
    {
        List<RemoteFile> remoteFiles = new LinkedList<>();
        for(int i = 0; i < results.length; ++i){
            CmdResult result = results[i];
            // A batch can mix successes and failures. Skipping here does not shift i, so later
            // results keep their index for resolveCamIndex.
            if(result == null || !result.isSuccess())
                continue;
            if(result instanceof XmlCmdResult){
                XmlCmdResult ackResult = (XmlCmdResult)result;
                Document doc = ackResult.document;
                if(doc == null)
                    continue;
                int videoDuration = -1;
                String videoTime= "";
                String videoName = "";
                String fileListUrl = result.url;
                String gpsPathUrl = null;

                NodeList nodeList = doc.getElementsByTagName("file");
                // The formatters are created for each result and stay local to this call.
                // SimpleDateFormat keeps parse state, so the instances are not shared.
                DateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                DateFormat nameTimeFormat = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.ENGLISH);
                long timestamp = 0L;
                long realStartTimestamp = 0L;
                long fileSize = 0;
                String videoUrl = "";
                for(int j = 0; j < nodeList.getLength(); ++j)
                {
                    Node curNode = nodeList.item(j);
                    // This reset is required. Without it, a file missing <size> or <time> would
                    // inherit the previous file's values and slip past the size check below.
                    videoDuration = -1; timestamp = 0L; realStartTimestamp = 0L; fileSize = 0; gpsPathUrl = null; videoUrl = "";
                    NodeList childNodeList = curNode.getChildNodes();
                    for(int k = 0; k < childNodeList.getLength(); ++k){
                        Node childNode = childNodeList.item(k);
                        String nodeName = childNode.getNodeName();
                        if(nodeName.equalsIgnoreCase("name")) {
                            videoUrl = childNode.getTextContent();
                        }
                        else if(nodeName.equalsIgnoreCase("size")) {
                            // Long.valueOf throws NumberFormatException on non-numeric size text,
                            // and nothing in this method catches it.
                            fileSize = Long.valueOf(childNode.getTextContent());
                        }
                        else if(nodeName.equalsIgnoreCase("format")){
                            NamedNodeMap nodeMap = childNode.getAttributes();
                            if(nodeMap != null && nodeMap.getLength() > 0){
                                // Duration comes from the time attribute of <format> and is
                                // truncated toward zero: "59.9" gives 59. A missing or empty
                                // attribute keeps -1, which later leaves duration and endTime
                                // unset.
                                Node attrNode = nodeMap.getNamedItem("time");
                                if(attrNode != null){
                                    String attrValueStr = attrNode.getNodeValue();
                                    if(!StringUtils.isEmpty(attrValueStr))
                                        videoDuration = Float.valueOf(attrValueStr).intValue();
                                }
                            }
                        }
                        else if(nodeName.equalsIgnoreCase("time")){
                            // When <time> cannot be parsed with yyyy-MM-dd HH:mm:ss, the timestamp
                            // falls back to the current clock, so the file still sorts and
                            // displays instead of landing at time zero.
                            try {
                                videoTime = childNode.getTextContent();
                                if(!StringUtils.isEmpty(videoTime))
                                    timestamp = timeFormat.parse(videoTime).getTime();
                            } catch (Exception e) {
                                timestamp = System.currentTimeMillis();
                            }
                        }
                        else if(nodeName.equalsIgnoreCase("GPSPATH")){
                            // Only non-empty text replaces the null reset above. gpsPath is copied
                            // only onto ordinary videos.
                            String textStr = childNode.getTextContent();
                            if(StringUtils.isNotEmpty(textStr))
                                gpsPathUrl = textStr;
                        }
                        else if(nodeName.equalsIgnoreCase("starttime")){
                            // Unlike <time>, a bad <starttime> is ignored and leaves 0. createTime
                            // then falls back to the <time> value.
                            try {
                                videoTime = childNode.getTextContent();
                                if(!StringUtils.isEmpty(videoTime))
                                    realStartTimestamp = timeFormat.parse(videoTime).getTime();
                            } catch (Exception e) {
                            }
                        }
                    }
                    // Entries without a name or with a size of zero or less are dropped before any
                    // item is built.
                    if(StringUtils.isEmpty(videoUrl) || fileSize <= 0)
                        continue;
                    // videoUrl keeps the full remote path for download, while videoName keeps only
                    // the file-name part used for type checks and display.
                    videoName = FileNameUtil.getFileName(videoUrl);
                    // For the two listed sp values without <starttime>, characters 3 through 14 of
                    // the file name are parsed with yyyyMMdd-HHmmss. Names of 15 characters or
                    // fewer are skipped, and any parse failure leaves 0.
                    if(realStartTimestamp == 0 && ("LELIAN".equalsIgnoreCase(device.sp) || "JIMU".equalsIgnoreCase(device.sp)))
                    {
                        try{
                            if(videoName.length() > 15)
                                realStartTimestamp = nameTimeFormat.parse(videoName.substring(3, 15)).getTime();
                        }catch (Exception e) {
                        }
                    }
                    // index becomes 1 only for one sp and model pair. In the multi-camera code
                    // below this forces postion to 0, while the _P suffix still uses the resolved
                    // position.
                    int index = 0;
                    if(OemUtils.isSpIn(device, "SAMOON") && OemUtils.isModelIn(device,
                            "AKY-EYES")){
                        index = 1;
                    }
                    // A video name with filterType 1 fails this test and falls through to the
                    // later checks, so it can still be added by the special-video branch.
                    if(FileNameUtil.isVideo(videoName) && (filterType != 1)) {
                        RemoteVideo item = new RemoteVideo();
                        // A real start time wins over the listing time. startTime is that value in
                        // seconds, for example 1700000000123 ms gives 1700000000.
                        item.createTime = (realStartTimestamp > 0) ? realStartTimestamp : timestamp;
                        item.fileSize = fileSize;
                        item.name = videoName;
                        item.remoteUrl = videoUrl;
                        item.startTime = item.createTime / 1000;
                        item.gpsPath = gpsPathUrl;
                        // endTime is set only when a positive duration was read. A 60-second clip
                        // starting at 1700000000 ends at 1700000060.
                        if(videoDuration > 0) {
                            item.duration = videoDuration;
                            item.endTime = item.startTime + videoDuration;
                        }
                        // Multi-camera devices get the position number appended to the name, so
                        // same-named files from different cameras stay distinct. For example,
                        // position 2 adds the suffix _P2 through addNameSuffix.
                        if(device.isMultiCam()){
                            int posValue = resolveCamIndex(device, fileListUrl, item.name, i);
                            item.postion = index != 0 ? 0 : posValue;
                            item.name = FileNameUtil.addNameSuffix(videoName, "_P" + posValue);
                        }
                        // makeType is left at its default unless filterType is 2.
                        if(filterType == 2)
                            item.makeType = 1;
                        remoteFiles.add(item);
                    }
                    else if(FileNameUtil.isImage(videoName) && (filterType != 0) )
                    {
                        // Images get the same time, size and multi-camera handling as videos, but
                        // no startTime, duration or GPS path.
                        RemoteFile item = new RemoteImage();
                        item.createTime = (realStartTimestamp > 0) ? realStartTimestamp : timestamp;
                        item.fileSize = fileSize;
                        item.name = videoName;
                        item.remoteUrl = videoUrl;
                        if(device.isMultiCam()){
                            int posValue = resolveCamIndex(device, fileListUrl, item.name, i);
                            item.postion = index != 0 ? 0 : posValue;
                            item.name = FileNameUtil.addNameSuffix(videoName, "_P" + posValue);
                        }
                        remoteFiles.add(item);
                    }
                    else if(FileNameUtil.isSpecialVideo(videoName))
                    {
                        // Special videos get makeType 10 and timing fields. They get no camera
                        // suffix or GPS path, and filterType does not gate them.
                        RemoteVideo item = new RemoteVideo();
                        item.makeType = 10;
                        item.createTime = (realStartTimestamp > 0) ? realStartTimestamp : timestamp;
                        item.fileSize = fileSize;
                        item.name = videoName;
                        item.remoteUrl = videoUrl;
                        item.startTime = item.createTime / 1000;
                        if(videoDuration > 0){
                            item.duration = videoDuration;
                            item.endTime = item.startTime + videoDuration;
                        }
                        remoteFiles.add(item);
                    }
                }
            }
        }
        return remoteFiles;
    }

    /**
     * Publishes a device file list to the album service and changes both lists it is given. Unless
     * type is 3, each device file whose remoteUrl DeviceFlagUtil.isMarked accepts is moved out of
     * devFiles and appended to storageFiles. The remaining devFiles are sorted in their natural
     * order and sent with the type. A null or empty devFiles sends a new empty list, so listeners
     * are told to clear instead of being skipped.
     */
    public static void notifyFileListChanged(List<RemoteFile> storageFiles, List<RemoteFile> devFiles,
                                      int type,  Device device)
    {
        List<RemoteFile> habitsFiles = new LinkedList<>();
        if(devFiles != null && !devFiles.isEmpty())
        {
            // The move happens only when the caller supplies a storage list and
            // SocUtils.canShowAlbum allows it for this device. Otherwise marked files stay in
            // devFiles.
            if(storageFiles != null && SocUtils.canShowAlbum(device)) {
                Iterator<RemoteFile> devFileIter = devFiles.iterator();

                while (devFileIter.hasNext()) {
                    RemoteFile file = devFileIter.next();
                    // Type 3 turns off the move, so all device files stay in the device list.
                    if (type != 3 && DeviceFlagUtil.isMarked(file.remoteUrl)) {
                        habitsFiles.add(file);
                        // Removing through the iterator is what lets the list shrink while it is
                        // walked. A direct devFiles.remove here would throw
                        // ConcurrentModificationException.
                        devFileIter.remove();
                    }
                }
                if(!habitsFiles.isEmpty()) {
                    storageFiles.addAll(habitsFiles);
                }
            }

            //排序
            Collections.sort(devFiles);
            // The sort relies on RemoteFile's own compareTo and changes the caller's list in place
            // before it is published.
            AlbumService service = DalterexSDK.getModule(AlbumService.class);
            service.remoteResService.remoteFileListChanged(devFiles, type);
        }
        else {
            AlbumService service = DalterexSDK.getModule(AlbumService.class);
            service.remoteResService.remoteFileListChanged(new ArrayList<RemoteFile>(), type);
        }
    }


    /**
     * Last GPS record that counted as a location change. updateGpsPosition passes it to each new
     * GpsRecord and replaces it only when AppConfig.isLocationChanged accepts the new one, so it
     * stays null until the first accepted fix.
     */
    public GpsRecord lastGpsInfo = null;

    public void onStatusChanged(Device device, CmdResult oldStatus, CmdResult curStatus)
    {
    }

    public void onSettingsChanged(Device device, Map<String, String> keyValue, CmdResult curStatus)
    {
    }

    /**
     * Chooses the device identity in the order serial number, Camera.Menu.UUID,
     * Camera.Menu.DeviceUUID, then MAC address. The first non-empty value wins, and devUuid is
     * left unchanged when all are empty.
     */
    public void updateDevUuid(Device device, Map<String, String> keyValue)
    {
        // The map keys are lower-case, so each dotted property name is lower-cased with a fixed
        // locale before lookup. A locale-dependent toLowerCase could change letters such as I.
        String ssid = keyValue.get("Net.WIFI_AP.SSID".toLowerCase(Locale.ENGLISH));
        String macAddress = keyValue.get("Camera.Menu.MacAddr".toLowerCase(Locale.ENGLISH));
        String sn = keyValue.get("Camera.Menu.Sn".toLowerCase(Locale.ENGLISH));
        String uuid = keyValue.get("Camera.Menu.UUID".toLowerCase(Locale.ENGLISH));
        // DeviceUUID is consulted only when UUID is empty, so it ranks between the serial number
        // and the MAC address.
        if(StringUtils.isEmpty(uuid))
            uuid = keyValue.get("Camera.Menu.DeviceUUID".toLowerCase(Locale.ENGLISH));
        if(!StringUtils.isEmpty(sn))
            device.devUuid = sn;
        else if(!StringUtils.isEmpty(uuid))
            device.devUuid = uuid;
        else if(!StringUtils.isEmpty(macAddress))
            device.devUuid = macAddress;

        // The firmware version is refreshed from the same reply, which may save the device.
        updateFirmwareVersion(device, keyValue);
    }

    public void onDeviceStatus(Device device, CmdResult result)
    {
    }

    /**
     * Reads the battery percentage under the key held by the DEV_GET_BATTERY_STATUS entry. It
     * stores the raw capacity, sets a bucketed status and posts event 264452 with the device.
     * Nothing happens when the entry, its key or the value is missing.
     */
    public void updateBattery(Device device, Map<String, String> keyValue)
    {
        Map<String, CmdEntry> cmdEntries = device.cmdMap.getEntries();

        //读取电池电量
        CmdEntry batteryCmdEntry = cmdEntries.get(AbsApi.DEV_GET_BATTERY_STATUS.name());
        // The property name comes from the command table instead of being hard-coded, so devices
        // with a different battery key work without code changes.
        if(batteryCmdEntry != null && !StringUtils.isEmpty(batteryCmdEntry.key)){
            String strBatteryCapacity =
                    keyValue.get(batteryCmdEntry.key.toLowerCase(Locale.ENGLISH));

            if(!StringUtils.isEmpty(strBatteryCapacity)){
                // Integer.valueOf throws NumberFormatException on non-integer text such as "85%",
                // and that escapes this method.
                int batteryCapacity = Integer.valueOf(strBatteryCapacity);
                device.status.setBatteryCapactiy(batteryCapacity);
                // Buckets run top down with the first match winning: 100 or more gives 0, 75 to 99
                // gives 5, 50 to 74 gives 1, 25 to 49 gives 2, 0 to 24 gives 3. For example, 80
                // gives 5. A negative value sets the capacity but leaves the previous status.
                if(batteryCapacity >= 100)
                    device.status.setBatteryStatus(0);
                else if(batteryCapacity >= 75)
                    device.status.setBatteryStatus(5);
                else if(batteryCapacity >= 50)
                    device.status.setBatteryStatus(1);
                else if(batteryCapacity >= 25)
                    device.status.setBatteryStatus(2);
                else if(batteryCapacity >= 0)
                    device.status.setBatteryStatus(3);

                // The event is posted whenever a value was parsed, even when the capacity did not
                // change.
                org.greenrobot.eventbus.EventBus.getDefault().post(new CameraEBusMsg<>(264452, device));
            }
        }
    }

    /**
     * Reads the RTSP preview properties. It sets the transport and maps the numeric av code to a
     * streamType, and it derives camera lists when the av value names a dual mode or several
     * slash-separated streams. The raw av and Camid values are kept in originAv and originCamId,
     * which updateRearCamStatus reads later.
     */
    public void updateStreamSettings(Device device, Map<String, String> keyValue)
    {
        Map<String, CmdEntry> cmdEntries = device.cmdMap.getEntries();
        final DeviceParamInfo info = device.params;
        // This transport mapping is repeated in applyDeviceSettings. Only "tcp" keeps its own
        // text, with its original case, and any other non-empty value becomes "udp".
        final String KEY_RTSP_OVER = "Camera.Preview.RTSP.over".toLowerCase(Locale.ENGLISH);
        String over = keyValue.get(KEY_RTSP_OVER);
        if(!StringUtils.isEmpty(over)) {
            Logger.info("MStarDeviceMsgHelper", "Camera.Preview.RTSP.over = " + over);
            if(over.equalsIgnoreCase("tcp"))
                device.streamTransport = over;
            else
                device.streamTransport = "udp";
        }
        final String KEY_RTSP_AV = "Camera.Preview.RTSP.av".toLowerCase(Locale.ENGLISH);
        String streamType = keyValue.get(KEY_RTSP_AV);
        String camId = keyValue.get("Camera.Preview.Source.1.Camid".toLowerCase(Locale.ENGLISH));
        // originAv and originCamId are overwritten even with null when the keys are absent, so
        // they always reflect the latest reply.
        info.originAv = streamType;
        info.originCamId = camId;
        // This stays true unless the av value contains a slash. It drives the reset at the end
        // that moves back to a single camera.
        boolean bIsSigleCam = true;
        if(!StringUtils.isEmpty(streamType))
        {
            // The switch compares the whole string, so a slash value such as "4/5" matches no case
            // and is handled only by the slash block below.
            switch (streamType)
            {
                case "1":
                    device.streamType = "av1";
                    break;
                case "2":
                    device.streamType = "v1";
                    break;
                case "3":
                    device.streamType = "av2";
                    break;
                case "4":
                    device.streamType = "av4";
                    break;
                case "5":
                    device.streamType = "v3";
                    break;
                case "6":
                    device.streamType = "v2";
                    break;
                case "7": // 双路类型
                    // Mode "7" needs a Media_Play_SwitchCamera entry in the command table. Without
                    // it, .options dereferences null.
                    info.camNumOptions = cmdEntries.get(AbsApi.Media_Play_SwitchCamera.name()).options;
                    info.camOnlineOptions = new boolean[]{true, true, false};
                    info.camPreviewParams = new String[]{"4","5"};
                    // Only a Camid of "rear", in any case, selects the second camera. Empty or any
                    // other value selects the first.
                    if(StringUtils.isEmpty(camId) || !camId.equalsIgnoreCase("rear"))
                        info.camNumIndex = 0;
                    else
                        info.camNumIndex = 1;
                    break;
                default:
                    break;
            }
            // A slash-separated av lists one preview parameter per camera. It switches to the mode
            // where av drives camera selection, which makes updateRearCamStatus return early.
            if(streamType.contains("/"))
            {
                bIsSigleCam = false;
                String[] streams = streamType.split("/");
                // Exactly two streams, for example "4/5", map to front and rear with both online.
                // The split strings become the preview parameters in order.
                if(streams.length == 2)
                {
                    info.camNumOptions = new String[]{"front", "rear"};
                    info.camOnlineOptions = new boolean[]{true, true, false};
                    info.camPreviewParams = streams;
                    info.isUseRtspAvAsMutilCamera = true;
                    if(StringUtils.isEmpty(camId) || !camId.equalsIgnoreCase("rear"))
                        info.camNumIndex = 0;
                    else
                        info.camNumIndex = 1;
                }
                else if(streams.length >= 3){
                    // With three or more streams, for example "4/5/6/7", the options are front,
                    // rear, mid and then the raw "7". All cameras are marked online.
                    info.camPreviewParams = streams;
                    info.isUseRtspAvAsMutilCamera = true;
                    info.camNumOptions = new String[streams.length];
                    info.camNumOptions[0] = "front";
                    info.camNumOptions[1] = "rear";
                    info.camNumOptions[2] = "mid";
                    info.camOnlineOptions = new boolean[streams.length];
                    for(int i = 0; i < streams.length; ++i)
                    {
                        info.camOnlineOptions[i] = true;
                        // From the fourth stream on, the raw stream text doubles as the option
                        // name, because only the first three have fixed names.
                        if(i > 2)
                        {
                            info.camNumOptions[i] = streams[i];
                        }
                    }
                    // camNumIndex is looked up by name, so a Camid that is not in the options
                    // gives -1. An empty Camid leaves the previous index.
                    if(!StringUtils.isEmpty(camId))
                    {
                        info.camNumIndex = DeviceParamInfo.indexOf(info.camNumOptions, camId);
                    }
                }
            }
        }
        // When an earlier reply set the slash mode and this one has a single or empty av, only the
        // first camera stays online and selection returns to index 0. The option arrays are kept.
        if(info.isUseRtspAvAsMutilCamera && bIsSigleCam && info.camOnlineOptions != null)
        {
            for(int i = 1; i < info.camOnlineOptions.length; ++i)
                info.camOnlineOptions[i] = false;
            info.camNumIndex = 0;
        }
        Logger.info("MStarDeviceMsgHelper", "ouli Camera.Preview.RTSP.av " + streamType + " ----> streamType:" + device.streamType);
    }

    /**
     * Updates the camera list from Camera.Menu.RearStarus, then posts event 589833 with the raw
     * status for each online flag that changed. It returns at once when av-based multi-camera mode
     * is active or the status is empty, and it relies on originAv and originCamId from
     * updateStreamSettings.
     */
    public void updateRearCamStatus(Device device, Map<String, String> keyValue)
    {
        if(device.params.isUseRtspAvAsMutilCamera)
            return;
        final String KEY_REARSTATUS = "Camera.Menu.RearStarus".toLowerCase(Locale.ENGLISH);
        String rearStatus = keyValue.get(KEY_REARSTATUS);
        if(StringUtils.isEmpty(rearStatus))
            return;
        final DeviceParamInfo info = device.params;
        final Map<String,CmdEntry> cmdEntries = device.cmdMap.getEntries();
        // The old online array is captured before any branch replaces it. The comparison at the
        // end needs the previous state.
        boolean[] oldOnline = info.camOnlineOptions;
        // A pipe-separated status is taken as the list of camera names, each marked online. For
        // example, "front|rear|mid" gives three online cameras.
        if(rearStatus.contains("|"))
        {
            info.camNumOptions = rearStatus.split("\\|");
            info.camOnlineOptions = new boolean[info.camNumOptions.length];
            for(int i = 0; i < info.camNumOptions.length;++i)
                info.camOnlineOptions[i] = true;
        }
        else if(rearStatus.equalsIgnoreCase("ON"))
        {
            // "ON" keeps the current selection unless none is set, then picks the first camera.
            // The names come from the Media_Play_SwitchCamera entry, which must exist here.
            if(info.camNumIndex == -1)
                info.camNumIndex = 0;
            info.camNumOptions = cmdEntries.get(AbsApi.Media_Play_SwitchCamera.name()).options;
            info.camOnlineOptions = new boolean[]{true, true, false};
        }
        else if(rearStatus.equalsIgnoreCase("FRM") || rearStatus.equalsIgnoreCase("FMR")) {
            // The three-letter forms mark all three cameras online and keep the name order front,
            // rear, mid.
            info.camNumOptions = new String[]{"front", "rear", "mid"};
            info.camOnlineOptions = new boolean[]{true, true, true};
            // Preview parameters 4, 5 and 6 are attached only when the av code was "7". Otherwise
            // they are cleared to null.
            info.camPreviewParams = "7".equals(info.originAv)
                    ? new String[]{ "4", "5", "6" } : null;
            // The selection is restored from the Camid seen by updateStreamSettings. An unknown or
            // null Camid falls back to the first camera.
            info.camNumIndex = DeviceParamInfo.indexOf(device.params.camNumOptions, info.originCamId);
            if(info.camNumIndex == -1)
                info.camNumIndex = 0;
        }
        else  if(rearStatus.equalsIgnoreCase("FR")) {
            // FR keeps the three names but marks mid offline, so the array length stays 3 and a
            // switch from FRM compares slot by slot.
            info.camNumOptions = new String[]{"front", "rear", "mid"};
            info.camOnlineOptions = new boolean[]{true, true, false};
            info.camPreviewParams = "7".equals(info.originAv)
                    ? new String[]{ "4", "5", "6" } : null;
            info.camNumIndex = DeviceParamInfo.indexOf(device.params.camNumOptions, info.originCamId);
            if(info.camNumIndex == -1)
                info.camNumIndex = 0;
        }
        else if(rearStatus.equalsIgnoreCase("FM")) {
            // FM marks the rear slot offline and the mid slot online.
            info.camNumOptions = new String[]{"front", "rear", "mid"};
            info.camOnlineOptions = new boolean[]{true, false, true};
            info.camPreviewParams = "7".equals(info.originAv)
                    ? new String[]{"4", "5", "6"} : null;
            info.camNumIndex = DeviceParamInfo.indexOf(device.params.camNumOptions, info.originCamId);
            if(info.camNumIndex == -1)
                info.camNumIndex = 0;
        }
        else if(rearStatus.equalsIgnoreCase("OFF"))
        {
            // OFF keeps only the first camera online and clears preview parameters. camNumOptions
            // is left as it was, so the names stay available.
            info.camOnlineOptions = new boolean[]{true, false, false};
            info.camNumIndex = 0;
            info.camPreviewParams = null;
        }
        // No event is posted on the first report, when there was no earlier array to compare. A
        // status that matches no branch also leaves the array unchanged and posts nothing.
        if(oldOnline != null && info.camOnlineOptions != null)
        {
            // A length change counts as a single change and posts once.
            if (oldOnline.length != info.camOnlineOptions.length)
            {
                org.greenrobot.eventbus.EventBus.getDefault().post(new CameraEBusMsg<>(589833, rearStatus));
            }
            else{
                // 每个变化的摄像头都会发送一次
                for(int i = 0; i < info.camOnlineOptions.length;++i) {
                    // One event per flipped slot: going from FRM to FR posts one event, and from
                    // FRM to OFF posts two, each carrying the same status text.
                    if(oldOnline[i] != info.camOnlineOptions[i])
                    {
                        org.greenrobot.eventbus.EventBus.getDefault().post(new CameraEBusMsg<>(589833, rearStatus));
                    }
                }
            }
        }
    }

    /**
     * Applies a full settings reply to the device. For each supported setting it looks up the
     * property key in the device's command table, reads that key from the map and stores a parsed
     * value in DeviceParamInfo. Settings whose entry, key or value is missing keep their previous
     * value. On/off settings become 1 for ON, 0 for OFF and -1 for anything else. List settings
     * become the value's index in the matching options array, or -1 when it is not found. The
     * reply also drives identity, SD card state, camera layout, a QR image download and token
     * fields.
     */
    public void applyDeviceSettings(Device device, Map<String, String> keyValue,
                             CmdResult curStatus)
    {
        final Locale ENGLISH = Locale.ENGLISH;
        DeviceParamInfo info = device.params;
        final Map<String,CmdEntry> cmdEntries = device.cmdMap.getEntries();
        // updateDeviceInfo runs first and saves the device. It also refreshes the firmware
        // version, which the version block further down depends on.
        updateDeviceInfo(device, keyValue);
        // In one app mode a reply without a Camera.Menu.ssid value marks the device's state as
        // having no SSID. The flag is only cleared here, never set back to true.
        if(DalterexSDK.appMode == AppMode.theta && StringUtils.isEmpty(keyValue.get("Camera.Menu.ssid".toLowerCase(ENGLISH)))){
            AppContainer.getInstance().deviceStates.stateOf(device).hasSsid = false;
        }
        String sdCardStatus = keyValue.get("Camera.Menu.SD0".toLowerCase(ENGLISH));
        String sdInfo = keyValue.get("Camera.Menu.SDInfo".toLowerCase(ENGLISH));
        // When the device reports SD0 but no SDInfo, the SD card status query is switched to read
        // SD0. This changes the shared command table for later queries and for the SD check
        // further down. The text "null" counts as absent.
        if(!StringUtils.isEmpty(sdCardStatus)
                && !"null".equalsIgnoreCase(sdCardStatus)
                && StringUtils.isEmpty(sdInfo)) {
            cmdEntries.put(AbsApi.DEV_SDCARD_STATUS_QUERY.name(), new CmdEntry("get&property=Camera.Menu.SD0", "Camera.Menu.SD0"));
        }

        // For this sp the disconnect command is replaced with an app-exit property set.
        if(OemUtils.isSpIn(device, "XINSHIYUN"))
        {
            cmdEntries.put(AbsApi.Basic_User_Disconnect.name(), new CmdEntry("set&property=APPInterface&value=app_exit"));
        }

        // The resolution value is matched by name against options built by
        // updateResolutionCapability, through selectVideoGraphicQc.
        CmdEntry imgQualityCmdEntry = cmdEntries.get(AbsApi.Config_Video_RecordResolution.name());

        //视频分辨率
        if(imgQualityCmdEntry != null && !StringUtils.isEmpty(imgQualityCmdEntry.key)){
            String imgQualityValue = keyValue.get(
                    imgQualityCmdEntry.key.toLowerCase(ENGLISH));
            if(!StringUtils.isEmpty(imgQualityValue)){
                selectVideoGraphicQc(imgQualityValue, info);
            }
        }

        //视频编码
        CmdEntry videoEncodeCmdEntry = cmdEntries.get(AbsApi.Config_Video_ENC.name());

        if(videoEncodeCmdEntry != null && !StringUtils.isEmpty(videoEncodeCmdEntry.key)){
            String videoEncodeValue = keyValue.get(
                    videoEncodeCmdEntry.key.toLowerCase(ENGLISH));
            if(!StringUtils.isEmpty(videoEncodeValue)){
                // For encoding, capture resolution and G-sensor level an unknown value becomes 0
                // instead of -1, so these settings always point at a real option.
                int videoEncodeIndex =
                        DeviceParamInfo.indexOf(info.videoEncodeOptions, videoEncodeValue);
                if(videoEncodeIndex == -1)
                    videoEncodeIndex = 0;
                info.videoEncode = videoEncodeIndex;
            }
        }

        //拍照分辨率
        CmdEntry cameraImgQualityCmdEntry = cmdEntries.get(AbsApi.Config_Snapshot_ImageSize.name());
        if(cameraImgQualityCmdEntry != null && !StringUtils.isEmpty(cameraImgQualityCmdEntry.key)){
            String cameraImgQualityValueStr = keyValue.get(
                    cameraImgQualityCmdEntry.key.toLowerCase(ENGLISH));

            if(!StringUtils.isEmpty(cameraImgQualityValueStr)){
                int cameraImgQualityValue =
                        DeviceParamInfo.indexOf(info.captureResolutionOptions, cameraImgQualityValueStr);
                if(cameraImgQualityValue == -1)
                    cameraImgQualityValue = 0;
                info.captureResolution = cameraImgQualityValue;
            }
        }
        //压力感应
        CmdEntry gsensorCmd = cmdEntries.get(AbsApi.Config_Snapshot_SensorLevel.name());
        if(gsensorCmd != null && !StringUtils.isEmpty(gsensorCmd.key)){
            String gsensorValueStr = keyValue.get(
                    gsensorCmd.key.toLowerCase(ENGLISH));

            if(!StringUtils.isEmpty(gsensorValueStr)){
                int gsensor =
                        DeviceParamInfo.indexOf(info.gSensorOptions, gsensorValueStr);
                if(gsensor == -1)
                    gsensor = 0;
                info.gSensor = gsensor;
            }
        }
        CmdEntry vidParkingGsensor = cmdEntries.get(AbsApi.Config_Parking_Sensor.name());
        if(vidParkingGsensor != null && !StringUtils.isEmpty(vidParkingGsensor.key)){
            String vidParkingGsensorValue = keyValue.get(vidParkingGsensor.key.toLowerCase(ENGLISH));
            if(!StringUtils.isEmpty(vidParkingGsensorValue)){
                // Unlike the three settings above, list settings from here on keep -1 for an
                // unknown value.
                info.parkingSensor = DeviceParamInfo.indexOf(info.parkingSensorOptions, vidParkingGsensorValue);
            }
        }

        CmdEntry antiFlickerCmdEntry = cmdEntries.get(AbsApi.Config_ANTI_FLICKER.name());
        if(antiFlickerCmdEntry != null && !StringUtils.isEmpty(antiFlickerCmdEntry.key)){
            String antiFlickerValue = keyValue.get(
                    antiFlickerCmdEntry.key.toLowerCase(ENGLISH));
            if(!StringUtils.isEmpty(antiFlickerValue)){
                info.antiFlicker = DeviceParamInfo.indexOf(info.antiFlickerOptions, antiFlickerValue);
            }
        }
        CmdEntry videoExposureCmdEntry = cmdEntries.get(AbsApi.Config_Video_Exposure.name());
        if(videoExposureCmdEntry != null && !StringUtils.isEmpty(videoExposureCmdEntry.key)){
            String videoExposureValue = keyValue.get(
                    videoExposureCmdEntry.key.toLowerCase(ENGLISH));
            if(!StringUtils.isEmpty(videoExposureValue)){
                info.movieExposure = DeviceParamInfo.indexOf(info.movieExposureOptions, videoExposureValue);
            }
        }
        CmdEntry formatTypeEntry = cmdEntries.get(AbsApi.Config_format_type.name());
        if(formatTypeEntry != null && !StringUtils.isEmpty(formatTypeEntry.key)){
            String formatTypeValue = keyValue.get(
                    formatTypeEntry.key.toLowerCase(ENGLISH));
            if(!StringUtils.isEmpty(formatTypeValue)){
                info.formateType = DeviceParamInfo.indexOf(info.formateTypeOptions, formatTypeValue);
            }
        }
        CmdEntry WDREntry = cmdEntries.get(AbsApi.Config_Video_WideDynamic.name());
        if(WDREntry != null && !StringUtils.isEmpty(WDREntry.key)){
            String wdrValue = keyValue.get(
                    WDREntry.key.toLowerCase(ENGLISH));
            if(!StringUtils.isEmpty(wdrValue)){
                // Example of the three-way mapping: "on" gives 1, "OFF" gives 0 and "AUTO" gives
                // -1, because the comparison ignores case.
                info.wdrSwitch = wdrValue.equalsIgnoreCase("ON") ? 1 :
                        (wdrValue.equalsIgnoreCase("OFF") ? 0 : -1);
            }
        }
        CmdEntry microphoneEntry = cmdEntries.get(AbsApi.Config_Voice_Microphone.name());
        if(microphoneEntry != null && !StringUtils.isEmpty(microphoneEntry.key)){
            String microphoneValue = keyValue.get(
                    microphoneEntry.key.toLowerCase(ENGLISH));
            if(!StringUtils.isEmpty(microphoneValue)){
                info.voiceMicrophone = microphoneValue.equalsIgnoreCase("ON") ? 1 :
                        (microphoneValue.equalsIgnoreCase("OFF") ? 0 : -1);
            }
        }
        CmdEntry mirrorCtrlEntry = cmdEntries.get(AbsApi.Config_Video_ALL_MIRROR.name());
        if(mirrorCtrlEntry != null && !StringUtils.isEmpty(mirrorCtrlEntry.key)){
            String mirrorCtrlValue = keyValue.get(
                    mirrorCtrlEntry.key.toLowerCase(ENGLISH));
            if(!StringUtils.isEmpty(mirrorCtrlValue)){
                info.allMirrorMode = mirrorCtrlValue.equalsIgnoreCase("ON") ? 1 :
                        (mirrorCtrlValue.equalsIgnoreCase("OFF") ? 0 : -1);
            }
        }
        CmdEntry mirrorVerticalEntry = cmdEntries.get(AbsApi.Config_Video_Vertical_FLIP.name());
        if(mirrorVerticalEntry != null && !StringUtils.isEmpty(mirrorVerticalEntry.key)){
            String mirrorVerticalValue = keyValue.get(
                    mirrorVerticalEntry.key.toLowerCase(ENGLISH));
            if(!StringUtils.isEmpty(mirrorVerticalValue)){
                info.verticalMirrorMode = mirrorVerticalValue.equalsIgnoreCase("ON") ? 1 :
                        (mirrorVerticalValue.equalsIgnoreCase("OFF") ? 0 : -1);
            }
        }

        CmdEntry cmdRecordDuration = cmdEntries.get(AbsApi.Config_Video_FileDuration.name());
        if(cmdRecordDuration != null && !StringUtils.isEmpty(cmdRecordDuration.key)){
            String recordDurationValue = keyValue.get(
                    cmdRecordDuration.key.toLowerCase(ENGLISH));
            if(!StringUtils.isEmpty(recordDurationValue)){
                info.recordFileDuration = DeviceParamInfo.indexOf(info.recordFileDurationOptions, recordDurationValue);
            }
        }

        CmdEntry vidVoltLevel = cmdEntries.get(AbsApi.Config_Volgate_level_items.name());
        if(vidVoltLevel != null && !StringUtils.isEmpty(vidVoltLevel.key)){
            String vidVoltLevelValue = keyValue.get(vidVoltLevel.key.toLowerCase(ENGLISH));
            if(!StringUtils.isEmpty(vidVoltLevelValue)){
                info.voltageIndex = DeviceParamInfo.indexOf(info.voltageOptions, vidVoltLevelValue);
            }
        }

        //提示音
        CmdEntry toneEntry = cmdEntries.get(AbsApi.Config_Voice_Tone.name());
        if(toneEntry != null && !StringUtils.isEmpty(toneEntry.key)){
            String toneValue = keyValue.get(toneEntry.key.toLowerCase(ENGLISH));
            if(!StringUtils.isEmpty(toneValue)){
                info.toneSwitch = toneValue.equalsIgnoreCase("ON") ? 1 :
                        (toneValue.equalsIgnoreCase("OFF") ? 0 : -1);
            }
        }
        //开机启动音效开关
        CmdEntry vidStartupVoiceEntry = cmdEntries.get(AbsApi.Config_Voice_StartUp.name());
        if (vidStartupVoiceEntry != null && !StringUtils.isEmpty(vidStartupVoiceEntry.key)) {
            String vidStartupVoiceIdx = keyValue.get(vidStartupVoiceEntry.key.toLowerCase(ENGLISH));
            if (!StringUtils.isEmpty(vidStartupVoiceIdx)) {
                info.startupVoiceSwitch = vidStartupVoiceIdx.equalsIgnoreCase("ON") ? 1 :
                        (vidStartupVoiceIdx.equalsIgnoreCase("OFF") ? 0 : -1);
            }
        }

        CmdEntry vidVoiceCtrlEntry = cmdEntries.get(AbsApi.Config_Voice_Ctrl_Switch.name());
        if (vidVoiceCtrlEntry != null && !StringUtils.isEmpty(vidVoiceCtrlEntry.key)) {
            String vidVoiceCtrlValue = keyValue.get(vidVoiceCtrlEntry.key.toLowerCase(ENGLISH));
            if (!StringUtils.isEmpty(vidVoiceCtrlValue)) {
                info.voiceCtrlSwitch = vidVoiceCtrlValue.equalsIgnoreCase("ON") ? 1 :
                        (vidVoiceCtrlValue.equalsIgnoreCase("OFF") ? 0 : -1);
            }
        }

        CmdEntry vidDisplayModeEntry = cmdEntries.get(AbsApi.Config_Video_DisplayMode.name());
        if (vidDisplayModeEntry != null && !StringUtils.isEmpty(vidDisplayModeEntry.key)) {
            String vidDisplayMode = keyValue.get(vidDisplayModeEntry.key.toLowerCase(ENGLISH));
            if (!StringUtils.isEmpty(vidDisplayMode)) {
                info.displayMode = DeviceParamInfo.indexOf(info.displayModeOptions, vidDisplayMode);
            }
        }

        CmdEntry vidScreenLightEntry = cmdEntries.get(AbsApi.Config_Device_ScreenLight.name());
        if (vidScreenLightEntry != null && !StringUtils.isEmpty(vidScreenLightEntry.key)) {
            String vidScreenLightValue = keyValue.get(vidScreenLightEntry.key.toLowerCase(ENGLISH));
            if (!StringUtils.isEmpty(vidScreenLightValue)) {
                info.screenLight = DeviceParamInfo.indexOf(info.screenLightOptions, vidScreenLightValue);
            }
        }

        CmdEntry vidAutoScreenOffEntry = cmdEntries.get(AbsApi.Config_Device_ScreenSaverDuration.name());
        if (vidAutoScreenOffEntry != null && !StringUtils.isEmpty(vidAutoScreenOffEntry.key)) {
            String vidAutoScreenOffDurationValue = keyValue.get(vidAutoScreenOffEntry.key.toLowerCase(ENGLISH));
            if (!StringUtils.isEmpty(vidAutoScreenOffDurationValue)) {
                info.autoScreenSaverDuration = DeviceParamInfo.indexOf(info.autoScreenSaverDurationOptions, vidAutoScreenOffDurationValue);
            }
        }

        CmdEntry vidSpeakerVolumeEntry = cmdEntries.get(AbsApi.Config_Voice_SpeakerLevel.name());
        if(vidSpeakerVolumeEntry != null && !StringUtils.isEmpty(vidSpeakerVolumeEntry.key)){
            String vidSpeakerVolumeValue = keyValue.get(vidSpeakerVolumeEntry.key.toLowerCase(ENGLISH));
            if(!StringUtils.isEmpty(vidSpeakerVolumeValue)){
                // Speaker volume is matched with indexOfIntRang instead of indexOf, with the extra
                // argument set to true.
                info.voiceSpeaker = DeviceParamInfo.indexOfIntRang(info.voiceSpeakerOptions, vidSpeakerVolumeValue, true);
            }
        }

        //AR
        CmdEntry osdARCmdEntry = cmdEntries.get(AbsApi.Config_Video_Watermark.name());
        if (osdARCmdEntry != null && !StringUtils.isEmpty(osdARCmdEntry.key)) {
            String osdARValue = keyValue.get(osdARCmdEntry.key.toLowerCase(ENGLISH));
            if (!StringUtils.isEmpty(osdARValue)) {
                info.videoOsd = osdARValue.equalsIgnoreCase("ON") ? 1 : (osdARValue.equalsIgnoreCase("OFF") ? 0 : -1);
            }
        }
        CmdEntry osdARItemsCmdEntry = cmdEntries.get(AbsApi.Config_Video_Watermark_Items.name());
        if (osdARItemsCmdEntry != null && !StringUtils.isEmpty(osdARItemsCmdEntry.key)) {
            String osdARItemsValue = keyValue.get(osdARItemsCmdEntry.key.toLowerCase(ENGLISH));
            if (!StringUtils.isEmpty(osdARItemsValue)) {
                info.videoOsdItem = DeviceParamInfo.indexOf(info.videoOsdItemOptions, osdARItemsValue);
            }
        }
        //直播画面信息OSD
        String key = "Camera.Menu.DisplayLiveOSD".toLowerCase(ENGLISH);
        String displayLiveOSDValue = keyValue.get(key);
        if (!StringUtils.isEmpty(displayLiveOSDValue)) {
            // This one has no 0 state: ON gives 1 and every other value, OFF included, gives -1.
            info.displayLiveOSD = displayLiveOSDValue.equalsIgnoreCase("ON") ? 1 : -1;
        }

        CmdEntry osdSpeedCmdEntry = cmdEntries.get(AbsApi.Config_Video_OSD_Speed.name());
        if(osdSpeedCmdEntry != null && !StringUtils.isEmpty(osdSpeedCmdEntry.key)){
            String osdSpeedValue = keyValue.get(osdSpeedCmdEntry.key.toLowerCase(ENGLISH));
            if(!StringUtils.isEmpty(osdSpeedValue)){
                info.osdSpeed =
                        osdSpeedValue.equalsIgnoreCase("ON") ? 1 : (osdSpeedValue.equalsIgnoreCase("OFF") ? 0 : -1);
            }
        }
        CmdEntry emrRecLockEntry = cmdEntries.get(AbsApi.Config_Video_Emr_Rec_Lock.name());
        if(emrRecLockEntry != null && !StringUtils.isEmpty(emrRecLockEntry.key)){
            String emrRecLockValue = keyValue.get(
                    emrRecLockEntry.key.toLowerCase(ENGLISH));
            if(!StringUtils.isEmpty(emrRecLockValue)){
                // Two-state mapping: anything other than ON, including unknown text, counts as off
                // (0).
                info.emrRecLockSwitch = emrRecLockValue.equalsIgnoreCase("ON") ? 1 : 0;
            }
        }
        CmdEntry autoPowerOffEntry = cmdEntries.get(AbsApi.Config_PowerOff_Delay.name());
        if(autoPowerOffEntry != null && !StringUtils.isEmpty(autoPowerOffEntry.key)){
            String autoPowerOffValue = keyValue.get(
                    autoPowerOffEntry.key.toLowerCase(ENGLISH));
            if(!StringUtils.isEmpty(autoPowerOffValue)){
                info.autoPowerOffDuration =
                        DeviceParamInfo.indexOf(info.autoPowerOffDurationOptions, autoPowerOffValue);
            }
        }
        CmdEntry parkProtectEntry = cmdEntries.get(AbsApi.Config_Parking_Guard.name());
        if(parkProtectEntry != null && !StringUtils.isEmpty(parkProtectEntry.key)){
            String parkProtectValue = keyValue.get(
                    parkProtectEntry.key.toLowerCase(ENGLISH));
            if(!StringUtils.isEmpty(parkProtectValue)){
                info.parkProtect = parkProtectValue.equalsIgnoreCase("ON") ? 1 :
                        (parkProtectValue.equalsIgnoreCase("OFF") ? 0 : -1);
            }
        }
        CmdEntry recFrameEntry = cmdEntries.get(AbsApi.Config_Parking_RecFrame.name());
        if(recFrameEntry != null && !StringUtils.isEmpty(recFrameEntry.key)){
            String recFrameValue = keyValue.get(
                    recFrameEntry.key.toLowerCase(ENGLISH));
            if(!StringUtils.isEmpty(recFrameValue)){
                info.timelapseRecFrameRate =
                        DeviceParamInfo.indexOf(info.timelapseRecFrameRateOptions, recFrameValue);
            }
        }
        CmdEntry motionDetectCfgEntry = cmdEntries.get(AbsApi.Config_Motion_Detect.name());
            if(motionDetectCfgEntry != null && !StringUtils.isEmpty(motionDetectCfgEntry.key)){
            String motionDetectValue = keyValue.get(motionDetectCfgEntry.key.toLowerCase(ENGLISH));
            if(!StringUtils.isEmpty(motionDetectValue)){
                info.motionDetect = DeviceParamInfo.indexOf(info.motionDetectOptions, motionDetectValue);
            }
        }

        CmdEntry motionCheckCfgEntry = cmdEntries.get(AbsApi.Config_Video_MotionCheck.name());
            if(motionCheckCfgEntry != null && !StringUtils.isEmpty(motionCheckCfgEntry.key)){
                String motionCheckValue = keyValue.get(motionCheckCfgEntry.key.toLowerCase(ENGLISH));
                if(!StringUtils.isEmpty(motionCheckValue)){
                    info.motionCheck = motionCheckValue.equalsIgnoreCase("ON") ? 1 :
                            (motionCheckValue.equalsIgnoreCase("OFF") ? 0 : -1);
            }
        }

        CmdEntry ledsCfgEntry = cmdEntries.get(AbsApi.Config_Status_Led_Switch.name());
        if(ledsCfgEntry != null && !StringUtils.isEmpty(ledsCfgEntry.key)){
            String ledsCfgValue = keyValue.get(ledsCfgEntry.key.toLowerCase(ENGLISH));
            if(!StringUtils.isEmpty(ledsCfgValue)){
                info.statusLedSwitch = ledsCfgValue.equalsIgnoreCase("ON") ? 1 :
                        (ledsCfgValue.equalsIgnoreCase("OFF") ? 0 : -1);
            }
        }

        CmdEntry irSwitchCfgEntry = cmdEntries.get(AbsApi.Config_IR_Model.name());
        if (irSwitchCfgEntry != null && !StringUtils.isEmpty(irSwitchCfgEntry.key)) {
            String irSwitchCfgValue = keyValue.get(irSwitchCfgEntry.key.toLowerCase(ENGLISH));
            if (!StringUtils.isEmpty(irSwitchCfgValue)) {
                info.irSwitch = DeviceParamInfo.indexOf(info.irSwitchOptions, irSwitchCfgValue);
            }
        }

        CmdEntry adasCfgEntry = cmdEntries.get(AbsApi.Config_ALARM_ADAS_ITEMS.name());
        if(adasCfgEntry != null && !StringUtils.isEmpty(adasCfgEntry.key)){
            String adasCfgValue = keyValue.get(adasCfgEntry.key.toLowerCase(ENGLISH));
            if(!StringUtils.isEmpty(adasCfgValue)){
                info.adasItem = DeviceParamInfo.indexOf(info.adasItemOptions, adasCfgValue);
            }
        }
        CmdEntry cycleRecSwitchEntry = cmdEntries.get(AbsApi.Config_Cycle_Rec_Switch.name());
        if (cycleRecSwitchEntry != null && !StringUtils.isEmpty(cycleRecSwitchEntry.key)) {
            String cycleRecValue = keyValue.get(cycleRecSwitchEntry.key.toLowerCase(ENGLISH));
            if (!StringUtils.isEmpty(cycleRecValue)) {
                info.cycleRecSwitch = cycleRecValue.equalsIgnoreCase("ON") ? 1 :
                        (cycleRecValue.equalsIgnoreCase("OFF") ? 0 : -1);
            }
        }

        CmdEntry durationLimitCfg = cmdEntries.get(AbsApi.Config_Parking_DurationLimit.name());
        if(durationLimitCfg != null && !StringUtils.isEmpty(durationLimitCfg.key)){
            String durationLimitValue = keyValue.get(
                    durationLimitCfg.key.toLowerCase(ENGLISH));
            if(!StringUtils.isEmpty(durationLimitValue)){
                info.timelapseRecDuration =
                        DeviceParamInfo.indexOf(info.timelapseRecDurationOption, durationLimitValue);
            }
        }
        CmdEntry parkModeCfg = cmdEntries.get(AbsApi.Config_Parking_Mode.name());
        if(parkModeCfg != null && !StringUtils.isEmpty(parkModeCfg.key)){
            String parkModeValue = keyValue.get(
                    parkModeCfg.key.toLowerCase(ENGLISH));
            if(!StringUtils.isEmpty(parkModeValue)){
                info.parkMode =
                        DeviceParamInfo.indexOf(info.parkModeOptions, parkModeValue);
            }
        }

        CmdEntry speedUnitsCfgEntry = cmdEntries.get(AbsApi.Config_UNIT_SPEED.name());
        if(speedUnitsCfgEntry != null && !StringUtils.isEmpty(speedUnitsCfgEntry.key)){
            String speedUnitsValue = keyValue.get(speedUnitsCfgEntry.key.toLowerCase(ENGLISH));
            // When the configured speed-unit key is empty but Camera.Menu.SpeedUnit has a value,
            // the command entry itself is rewritten. Later reads and writes of this setting then
            // use SpeedUnit, because the CmdEntry object is shared through the command table.
            if(StringUtils.isEmpty(speedUnitsValue) && !StringUtils.isEmpty(keyValue.get("Camera.Menu.SpeedUnit".toLowerCase(ENGLISH)))){
                // 改用 SpeedUnit 属性读写速度单位
                speedUnitsCfgEntry.cmd = "set&property=SpeedUnit&value=";
                speedUnitsCfgEntry.key = "Camera.Menu.SpeedUnit";
                speedUnitsValue = keyValue.get(speedUnitsCfgEntry.key.toLowerCase(ENGLISH));
            }
            if(!StringUtils.isEmpty(speedUnitsValue)){
                info.speedUnit = DeviceParamInfo.indexOf(info.speedUnitOptions, speedUnitsValue);
                //更新应用中全局变量
                if(info.speedUnit >= 0) {
                    // speedUnitLabels is indexed with the option index, so it must be at least as
                    // long as speedUnitOptions. A -1 index is guarded just above.
                    String imperialUnit = info.speedUnitLabels[info.speedUnit];
                    // The app-wide speed unit is saved only when the label differs,
                    // case-insensitively, from the current config, which avoids a write on every
                    // settings poll.
                    if (!StringUtils.isEmpty(imperialUnit) && !imperialUnit.equalsIgnoreCase(DalterexSDK.configMgr.config.getSpeedUnit())) {
                        DalterexSDK.configMgr.config.setSpeedUnit(imperialUnit);
                        ConfigMgr configMgr = DalterexSDK.configMgr;
                        configMgr.configDao.save(configMgr.config);
                    }
                }
            }
        }

        CmdEntry wifiPasswordCfgEntry = cmdEntries.get(AbsApi.Manage_Wifi_Password.name());
        if(wifiPasswordCfgEntry != null && !StringUtils.isEmpty(wifiPasswordCfgEntry.key)){
            String wifiPwdVal = keyValue.get(wifiPasswordCfgEntry.key.toLowerCase(ENGLISH));
            // The Wi-Fi password is saved to the device store only when it differs from the stored
            // one.
            if(!StringUtils.isEmpty(wifiPwdVal) && !wifiPwdVal.equals(device.wifiPwd)) {
                device.wifiPwd = wifiPwdVal;
                CameraService deviceService = DalterexSDK.getModule(CameraService.class);
                deviceService.devDao.save(device);
            }
        }
        CmdEntry sdcardStatusCfgEntry = cmdEntries.get(AbsApi.DEV_SDCARD_STATUS_QUERY.name());
        CmdEntry sdcardStatusCapacityEntry = cmdEntries.get(AbsApi.DEV_SDCARD_STATUS_QUERY1.name());

        // Either SD query entry with a key lets the SD parse run, including the SD0 entry put in
        // place at the top of this method.
        if(((sdcardStatusCfgEntry != null && !StringUtils.isEmpty(sdcardStatusCfgEntry.key)) ||
           (sdcardStatusCapacityEntry != null && !StringUtils.isEmpty(sdcardStatusCapacityEntry.key)))){
            // SD details are re-read here only while the card is in state 0. Other states are left
            // to updateSdCardStatus and updateRecordStatus when they are called directly.
            if(device.status.sdcardState == 0){
                updateSdCardStatus(device, keyValue);
            }
        }

        CmdEntry headLightDistanceEntry = cmdEntries.get(AbsApi.Config_HeadLight_Alert.name());
        if (headLightDistanceEntry != null && !StringUtils.isEmpty(headLightDistanceEntry.key)) {
            String headlightValue = keyValue.get(headLightDistanceEntry.key.toLowerCase(ENGLISH));
            Logger.info("MStarDeviceMsgHelper", "Config_HeadLight_Alert value = " + headlightValue);
            if (!StringUtils.isEmpty(headlightValue)) {
                info.headLightAlert = headlightValue.equalsIgnoreCase("ON") ? 1 :
                        (headlightValue.equalsIgnoreCase("OFF") ? 0 : -1);
            }
        }

        CmdEntry formatAlertEntry = cmdEntries.get(AbsApi.Config_Format_Alert.name());
        if (formatAlertEntry != null && !StringUtils.isEmpty(formatAlertEntry.key)) {
            String formatAlertValue = keyValue.get(formatAlertEntry.key.toLowerCase(ENGLISH));
            Logger.info("MStarDeviceMsgHelper", "Config_Format_Alert value = " + formatAlertValue);
            if (!StringUtils.isEmpty(formatAlertValue)) {
                info.formatAlert = formatAlertValue.equalsIgnoreCase("ON") ? 1 :
                        (formatAlertValue.equalsIgnoreCase("OFF") ? 0 : -1);
            }
        }

        CmdEntry fatigueDurationEntry = cmdEntries.get(AbsApi.Config_Driving_Fatigue.name());
        if(fatigueDurationEntry != null && !StringUtils.isEmpty(fatigueDurationEntry.key)){
            String fatigueDurationValue = keyValue.get(fatigueDurationEntry.key.toLowerCase(ENGLISH));
            if(!StringUtils.isEmpty(fatigueDurationValue)){
                info.drivingFatigueDuration = DeviceParamInfo.indexOf(
                        info.drivingFatigueDurationOptions, fatigueDurationValue);
            }
        }

        CmdEntry phoneSyncDateSwitchEntry = cmdEntries.get(AbsApi.Config_PHONE_SYNC_DATE.name());
        if(phoneSyncDateSwitchEntry != null && !StringUtils.isEmpty(phoneSyncDateSwitchEntry.key)){
            String phoneSyncDateValue = keyValue.get(phoneSyncDateSwitchEntry.key.toLowerCase(ENGLISH));
            if(!StringUtils.isEmpty(phoneSyncDateValue)){
                info.phoneSyncDateSwitch = phoneSyncDateValue.equalsIgnoreCase("ON") ? 1 :
                        (phoneSyncDateValue.equalsIgnoreCase("OFF") ? 0 : -1);
            }
        }

        CmdEntry micSensitivityCfgEntry = cmdEntries.get(AbsApi.Config_Microphone_Record_Sentivity.name());
        if(micSensitivityCfgEntry != null && !StringUtils.isEmpty(micSensitivityCfgEntry.key)){
            String micSensitivityCfgValue = keyValue.get(micSensitivityCfgEntry.key.toLowerCase(ENGLISH));
            if(!StringUtils.isEmpty(micSensitivityCfgValue)){
                info.micSensitivity =
                        DeviceParamInfo.indexOf(info.micSensitivityOptions, micSensitivityCfgValue);
            }
        }

        CmdEntry tiltSnapshootSwitchEntry = cmdEntries.get(AbsApi.Config_Tilt_Snapshoot.name());
        if(tiltSnapshootSwitchEntry != null && !StringUtils.isEmpty(tiltSnapshootSwitchEntry.key)){
            String tiltSnapshootValue = keyValue.get(tiltSnapshootSwitchEntry.key.toLowerCase(ENGLISH));
            if(!StringUtils.isEmpty(tiltSnapshootValue)){
                info.tiltSnapshootSwitch = tiltSnapshootValue.equalsIgnoreCase("ON") ? 1 :
                        (tiltSnapshootValue.equalsIgnoreCase("OFF") ? 0 : -1);
            }
        }

        CmdEntry speedSnapshootSwitchEntry = cmdEntries.get(AbsApi.Config_ALARM_SpeedCam.name());
        if(speedSnapshootSwitchEntry != null && !StringUtils.isEmpty(speedSnapshootSwitchEntry.key)){
            String speedSnapshootValue = keyValue.get(speedSnapshootSwitchEntry.key.toLowerCase(ENGLISH));
            if(!StringUtils.isEmpty(speedSnapshootValue)){
                info.speedSnapshotSwitch= speedSnapshootValue.equalsIgnoreCase("ON") ? 1 :
                        (speedSnapshootValue.equalsIgnoreCase("OFF") ? 0 : -1);
            }
        }

        CmdEntry externalRecSwitchEntry = cmdEntries.get(AbsApi.Config_Enable_external_storage.name());
        if(externalRecSwitchEntry != null && !StringUtils.isEmpty(externalRecSwitchEntry.key)){
            String externalRecValue = keyValue.get(externalRecSwitchEntry.key.toLowerCase(ENGLISH));
            if(!StringUtils.isEmpty(externalRecValue)){
                info.externalRecSwitch= externalRecValue.equalsIgnoreCase("ON") ? 1 :
                        (externalRecValue.equalsIgnoreCase("OFF") ? 0 : -1);
            }
        }

        CmdEntry edogSwitchEntry = cmdEntries.get(AbsApi.Config_EDOG_SWITCH.name());
        if(edogSwitchEntry != null && !StringUtils.isEmpty(edogSwitchEntry.key)){
            String edogValue = keyValue.get(edogSwitchEntry.key.toLowerCase(ENGLISH));
            if(!StringUtils.isEmpty(edogValue)){
                info.edogSwitch = edogValue.equalsIgnoreCase("ON") ? 1 :
                        (edogValue.equalsIgnoreCase("OFF") ? 0 : -1);
            }
        }

        CmdEntry timeZonEntry = cmdEntries.get(AbsApi.Config_Time_Zone.name());
        if(timeZonEntry != null && !StringUtils.isEmpty(timeZonEntry.key)){
            String timeZoneEditValue = keyValue.get(timeZonEntry.key.toLowerCase(ENGLISH));
            if(!StringUtils.isEmpty(timeZoneEditValue)){
                info.timeZone = DeviceParamInfo.indexOf(info.timeZoneOptions, timeZoneEditValue);
            }
        }
        CmdEntry timeFormatEntry = cmdEntries.get(AbsApi.Basic_Device_SetTimeFormat.name());
        if(timeFormatEntry != null && !StringUtils.isEmpty(timeFormatEntry.key)){
            String timeFormatEditValue = keyValue.get(timeFormatEntry.key.toLowerCase(ENGLISH));
            if(!StringUtils.isEmpty(timeFormatEditValue)){
                info.timeFormat = DeviceParamInfo.indexOf(info.timeFormatOptions, timeFormatEditValue);
                // In one app mode the device time format is pushed into the app config. Index 0
                // and -1 give an empty format, and index n gives entry n-1 of getTimeFormates(),
                // so index 2 selects the second entry.
                if(DalterexSDK.appMode == AppMode.theta){
                    int index = info.timeFormat;
                    String t = null;
                    if(index > 0){
                        t = DalterexSDK.configMgr.getTimeFormates().get(index - 1);
                    }else{
                        t = "";
                    }
                    DalterexSDK.configMgr.setTimeFormat(t);
                }
            }
        }
        CmdEntry languageEntry = cmdEntries.get(AbsApi.Basic_Device_SetLanguage.name());
        if(languageEntry != null && !StringUtils.isEmpty(languageEntry.key)){
            String languageEditValue = keyValue.get(languageEntry.key.toLowerCase(ENGLISH));
            if(!StringUtils.isEmpty(languageEditValue)){
                info.language = DeviceParamInfo.indexOf(info.languageOptions, languageEditValue);
            }
        }
        CmdEntry tiltCorrectSwitchEntry = cmdEntries.get(AbsApi.Manage_Tilt_Correction.name());
        if(tiltCorrectSwitchEntry != null && !StringUtils.isEmpty(tiltCorrectSwitchEntry.key)){
            String tiltCorrectSwitchValue = keyValue.get(tiltCorrectSwitchEntry.key.toLowerCase());
            if(!StringUtils.isEmpty(tiltCorrectSwitchValue)){
                info.tiltDetection = DeviceParamInfo.indexOf(info.tiltDetectionOptions, tiltCorrectSwitchValue);
            }
        }

        //多渠SettingEntity格式不同设置
        if(DalterexSDK.settingTable != null) {
            // Settings defined in the settings table are applied to any key that appears with a
            // value. Each one is registered on the device's command map, and its index and value
            // are stored on the shared SettingItem itself.
            for (SettingItem settingEntity : DalterexSDK.settingTable.getSettings().values()) {
                String result = keyValue.get(settingEntity.key.toLowerCase(ENGLISH));
                if(!StringUtils.isEmpty(result)) {
                    device.cmdMap.addSetting(settingEntity);
                    boolean isBooleanValMode = false;
                    // An item counts as on/off when it has exactly two options and they are ON and
                    // OFF in either order. Its index is then 1 or 0 by meaning, not by position:
                    // options {"OFF","ON"} with the value "on" give index 1.
                    if (settingEntity.options != null && settingEntity.options.length == 2) {
                        if ((settingEntity.options[0].equalsIgnoreCase("ON") || settingEntity.options[1].equalsIgnoreCase("ON")) &&
                            (settingEntity.options[0].equalsIgnoreCase("OFF") || settingEntity.options[1].equalsIgnoreCase("OFF"))) {
                            isBooleanValMode = true;
                        }
                    }
                    // Other option lists store the position of the value, -1 when absent. Items
                    // without options use the on/off mapping, except value type 5.
                    if (settingEntity.options != null) {
                        if (isBooleanValMode) {
                            //1-on 0-off
                            settingEntity.value = result;
                            settingEntity.index = settingEntity.value.equalsIgnoreCase("ON") ? 1 : (settingEntity.value.equalsIgnoreCase("OFF") ? 0 : -1);
                        } else {
                            settingEntity.index = DeviceParamInfo.indexOf(settingEntity.options, result);
                        }
                    } else if(settingEntity.valueType == 5){
                        // Value type 5 keeps the raw text as its value with index 0.
                        settingEntity.index = 0;
                        settingEntity.value = result;
                    }else {
                        settingEntity.index = result.equalsIgnoreCase("ON") ? 1 : (result.equalsIgnoreCase("OFF") ? 0 : -1);
                    }
                }else if(result != null && settingEntity.valueType == 5 ){
                    // An empty but present value for a type-5 item still resets its index to 0
                    // without registering it or changing its value.
                    settingEntity.index = 0;
                }
            }

            // For this sp, when the command map is a CameraConfig, the whole reply is also passed
            // to its own applySettings.
            if("KAIYI".equals(device.sp) && device.cmdMap instanceof CameraConfig){
                ((CameraConfig) device.cmdMap).applySettings(keyValue);
            }
        }

        // The camera layout is updated before the mirror settings below, because the rear mirror
        // check reads camNumOptions.
        String rearStatus = keyValue.get("Camera.Menu.RearStarus".toLowerCase(ENGLISH));
        if(!StringUtils.isEmpty(rearStatus))
            updateRearCamStatus(device, keyValue);
        CmdEntry rearMirrorEntry = cmdEntries.get(AbsApi.Config_Rear_Mirror.name());
        if(rearMirrorEntry != null && !StringUtils.isEmpty(rearMirrorEntry.key)){
            String mirrorValue = keyValue.get(rearMirrorEntry.key.toLowerCase(ENGLISH));
            // In one app mode the rear mirror is read whatever the camera count. Otherwise it is
            // read only when more than one camera option exists.
            if (OemUtils.isAppModeIn(AppMode.akeeyo)) {
                if (!StringUtils.isEmpty(mirrorValue))
                    info.rearMirror = DeviceParamInfo.indexOf(info.rearMirrorOptions, mirrorValue);
            } else {
                if (!StringUtils.isEmpty(mirrorValue) && info.camNumOptions != null && info.camNumOptions.length > 1)
                    info.rearMirror = DeviceParamInfo.indexOf(info.rearMirrorOptions, mirrorValue);
            }
            Logger.info("MStarDeviceMsgHelper", "Config_Rear_Mirror value = " + mirrorValue + ", info.rearMirror = " + info.rearMirror);
        }
        CmdEntry horizontalFlipEntry = cmdEntries.get(AbsApi.Config_Video_Horizontal_MIRROR.name());
        if(horizontalFlipEntry != null && !StringUtils.isEmpty(horizontalFlipEntry.key)) {
            String flipValue = keyValue.get(horizontalFlipEntry.key.toLowerCase(ENGLISH));
            // In the listed app modes a single-camera device maps "01" to 1 and "11" to 0, and any
            // other value to -1.
            if (OemUtils.isAppModeIn(AppMode.km99, AppMode.gkugo)) {
                if(!StringUtils.isEmpty(flipValue) && (info.camNumOptions == null || info.camNumOptions.length <= 1)){
                    info.horizontalMirrorMode = "01".equals(flipValue) ? 1 : ("11".equals(flipValue) ? 0 : -1);
                }
            }
            Logger.info("MStarDeviceMsgHelper", "Config_Video_Horizontal_MIRROR value = " + flipValue + ", info.horizontalMirrorMode = " + info.horizontalMirrorMode);
        }

        // 仅在尚未获取版本号时读取固件版本
        if(StringUtils.isEmpty(device.version)){
            // The lower-cased key is the same one updateFirmwareVersion reads. So this fills the
            // version only when that method found nothing usable, for example when the key holds
            // "0001" and no DevInfo.ver is present.
            final String KEY_MENU_VERSION = "Camera.menu.FWversion".toLowerCase(ENGLISH);
            String version = keyValue.get(KEY_MENU_VERSION);
            if (!StringUtils.isEmpty(version)) {
                device.version = SocUtils.parseVersion(device,version);
                CameraService deviceService = DalterexSDK.getModule(CameraService.class);
                deviceService.devDao.save(device);
            }
        }

        // Repeats the transport mapping from updateStreamSettings, so a plain settings reply also
        // updates the RTSP transport.
        final String KEY_RTSP_OVER = "Camera.Preview.RTSP.over".toLowerCase(Locale.ENGLISH);
        String over = keyValue.get(KEY_RTSP_OVER);
        if(!StringUtils.isEmpty(over)) {
            Logger.info("MStarDeviceMsgHelper", "Camera.Preview.RTSP.over = " + over);
            if(over.equalsIgnoreCase("tcp"))
                device.streamTransport = over;
            else
                device.streamTransport = "udp";
        }
        final String KEY_MENU_ACC_CONNECT = "Camera.Menu.AccConnect".toLowerCase(Locale.ENGLISH);
        String accStr = keyValue.get(KEY_MENU_ACC_CONNECT);
        if(!StringUtils.isEmpty(accStr)) {
            // ACC connect and TPMS reset are two-state: anything other than ON gives 0.
            info.powerSupplyMode = accStr.equalsIgnoreCase("ON") ? 1 : 0;
        }
        final String KEY_TPMS_RESET = "Camera.Menu.TpmsReset".toLowerCase(Locale.ENGLISH);
        String tpmsReset = keyValue.get(KEY_TPMS_RESET);
        if(!StringUtils.isEmpty(tpmsReset)) {
            info.tpmsreset = tpmsReset.equalsIgnoreCase("ON") ? 1 : 0;
        }

        final String KEY_BROWSER_FILE_CHANNEL = "Camera.Menu.BroswerFileChan".toLowerCase(Locale.ENGLISH);
        String broserFileChan = keyValue.get(KEY_BROWSER_FILE_CHANNEL);//RIGHT/REAR
        if(!StringUtils.isEmpty(broserFileChan))
        {
            // The folder list is replaced, not merged. "RIGHT/REAR" leaves exactly those two keys
            // with count 0, and any non-empty list moves resolveCamIndex to its folder-based
            // branch.
            device.fileFolderCountMap.clear();
            String[] folders = broserFileChan.split("/");
            for(String folder : folders)
            {
                device.fileFolderCountMap.put(folder, 0);
            }
        }

        final String KEY_ICCID = "Camera.Menu.ICCID".toLowerCase(Locale.ENGLISH);
        final String KEY_IMEI = "Camera.Menu.IMEI".toLowerCase(Locale.ENGLISH);
        // These are assigned even when absent, so a reply without them clears earlier values to
        // null.
        info.iccid = keyValue.get(KEY_ICCID);
        info.imei = keyValue.get(KEY_IMEI);

        //下载小程序
        boolean downloadXiaoCHX = !StringUtils.isEmpty(info.iccid) && !StringUtils.isEmpty(info.imei);
        // The image is fetched only when both ICCID and IMEI are present. It is cached under a
        // file name built from the IMEI, so each IMEI is downloaded at most once.
        if(downloadXiaoCHX)
        {
            String localPath = StorageMgr.APP_SKIN_RES_PATH + info.imei + "-xiaochengxu.bmp";
            File localFile = new File(localPath);
            // An existing cached file is reused as is, without checking its size again.
            if(!localFile.exists()){
                String requestUrl = "http://" + device.ipAddrStr + "/QR_small_routine.bmp";
                FileDownloader downloader = new FileDownloader();
                try {
                    downloader.download(requestUrl, localFile, null, false);
                    if(localFile.exists()){
                        // A file under 1000 bytes is deleted and its path left unset, so the next
                        // settings reply tries again.
                        if(localFile.length() < 1000){
                            localFile.delete();
                        }else{
                            info.xiaoCHXLocalPath = localPath;
                        }
                    }
                } catch (IOException e) {
                    Logger.logException("MStarDeviceMsgHelper", e);
                }
            }else{
                info.xiaoCHXLocalPath = localPath;
            }
        }

        //token 设置
        String akStr = keyValue.get("Camera.Menu.ak".toLowerCase(Locale.ENGLISH));
        String timeStamp = keyValue.get("Camera.Menu.ts".toLowerCase(Locale.ENGLISH));
        String token = keyValue.get("Camera.Menu.token".toLowerCase(Locale.ENGLISH));
        // Missing token values become empty strings, so after this call ak, timeStamp and token on
        // the device are never null.
        if(akStr == null) akStr = "";
        if(timeStamp == null) timeStamp = "";
        if(token == null) token = "";
        device.ak = akStr;
        device.timeStamp = timeStamp;
        device.token = token;
    }

    /**
     * Takes the OTA version text as the device's inner version and saves the device. Nothing
     * happens when the key is empty.
     */
    public void updateOtaVersion(Device device, Map<String, String> keyValue)
    {
        String otaVersion = keyValue.get("Camera.Menu.otaversion".toLowerCase(Locale.ENGLISH));
        if(!StringUtils.isEmpty(otaVersion)) {
            device.setInnerVersion(otaVersion);
            CameraService deviceService = DalterexSDK.getModule(CameraService.class);
            deviceService.devDao.save(device);
        }
    }

    /**
     * Copies optional identity and module versions from the reply onto the device. Each field is
     * changed only when its value is non-empty. The method then rebuilds devUuid, may set sp, and
     * saves the device in every case.
     */
    public void updateDeviceInfo(Device device, Map<String, String> keyValue)
    {
        final Locale ENGLISH = Locale.ENGLISH;
        final String KEY_MCU_DEV_ID = "Camera.Menu.DevID".toLowerCase(ENGLISH);
        final String KEY_GPS_ID = "Camera.Menu.gpsid".toLowerCase(ENGLISH);
        final String KEY_INNER_SP = "Camera.Menu.CustomerId".toLowerCase(ENGLISH);
        final String KEY_INNER_VERSION = "Camera.Menu.CustomerVersion".toLowerCase(ENGLISH);
        String KEY_EDOG_MODEL = "Camera.Menu.DataModel".toLowerCase(ENGLISH);
        String KEY_EDOG_VERSION = "Camera.Menu.DataVersion".toLowerCase(ENGLISH);
        final String radarModelKey = "Camera.Menu.RadarModel".toLowerCase(ENGLISH);
        final String radarVerKey = "Camera.Menu.RadarVersion".toLowerCase(ENGLISH);
        final String trackerKey = "Camera.Menu.Tracker".toLowerCase(ENGLISH);
        final String deviceIdKey = "Camera.Menu.DeviceID".toLowerCase(ENGLISH);// 用于自动设置SP 8629
        final String customIdKey = "Camera.Menu.CustomId".toLowerCase(ENGLISH);

        String devId = keyValue.get(KEY_MCU_DEV_ID);
        String gpsId = keyValue.get(KEY_GPS_ID);
        String innerModel = keyValue.get(KEY_INNER_SP);
        String innerVersion = keyValue.get(KEY_INNER_VERSION);

        String edogModel = keyValue.get(KEY_EDOG_MODEL);
        // Two key names are accepted for the module model and version. The SpeedCam keys are used
        // only when the Data keys are empty.
        if(StringUtils.isEmpty(edogModel))
        {
            edogModel = keyValue.get("Camera.Menu.SpeedCamModel".toLowerCase(ENGLISH));
        }
        String edogVersion = keyValue.get(KEY_EDOG_VERSION);
        if(StringUtils.isEmpty(edogVersion))
        {
            edogVersion = keyValue.get("Camera.Menu.SpeedCamVersion".toLowerCase(ENGLISH));
        }
        String radarModelStr = keyValue.get(radarModelKey);
        String radarVerStr = keyValue.get(radarVerKey);
        String trackerStr = keyValue.get(trackerKey);
        String deviceIdStr = keyValue.get(deviceIdKey);
        String customIdStr = keyValue.get(customIdKey);

        // The firmware version is refreshed before the sp check below, so getVersion() compares
        // against the version parsed from this same reply.
        updateFirmwareVersion(device, keyValue);

        if(!StringUtils.isEmpty(gpsId))
            device.setGpsid(gpsId);
        if(!StringUtils.isEmpty(innerModel))
            device.setInnerModel(innerModel);
        if(!StringUtils.isEmpty(innerVersion))
            device.setInnerVersion(innerVersion);
        if(!StringUtils.isEmpty(edogModel))
            device.setEdogModel(edogModel);
        if(!StringUtils.isEmpty(edogVersion))
            device.setEdogVersion(edogVersion);
        if(!StringUtils.isEmpty(radarModelStr))
            device.setRadarModel(radarModelStr);
        if(!StringUtils.isEmpty(radarVerStr))
            device.setRadarVersion(radarVerStr);
        if(!StringUtils.isEmpty(trackerStr))
            device.setTrackerBTName(trackerStr);

        // devUuid is rebuilt from the MCU DevID and the current devUuid through buildNewDevUUid.
        device.devUuid = device.buildNewDevUUid(devId, null, null, device.devUuid);
        // sp is changed only when the device id, the custom id and the current firmware version
        // all equal the fixed strings here. If any one differs, sp is left alone.
        if("8629".equals(deviceIdStr) && "JWD_CarDV2.0".equals(customIdStr)
                && "CARDV_X9_V1.0.1_20220215".equals(device.getVersion())){
            device.sp = "XINSHIYUN";
        }
        // The save runs even when nothing changed, so each call writes the device once.
        CameraService deviceService = DalterexSDK.getModule(CameraService.class);
        deviceService.devDao.save(device);
    }

    /**
     * Reads the firmware version from Camera.Menu.FWVersion and normalises it with
     * SocUtils.parseVersion. It stores and saves the result only when it is non-empty and differs
     * from the current version, ignoring case.
     */
    public final void updateFirmwareVersion(Device device, Map<String, String> keyValue) {
        final Locale ENGLISH = Locale.ENGLISH;
        final String KEY_MENU_FIRMWARE_VERSION = "Camera.Menu.FWVersion".toLowerCase(ENGLISH);
        String version = keyValue.get(KEY_MENU_FIRMWARE_VERSION);
        // "0001" is treated like a missing value, so Camera.Menu.DevInfo.ver is tried instead. If
        // that is empty too, the version is left unchanged.
        if(StringUtils.isEmpty(version) || "0001".equals(version)){
            version = keyValue.get("Camera.Menu.DevInfo.ver".toLowerCase(ENGLISH));
        }
        if(!StringUtils.isEmpty(version)) {
            String mInnerVersion = SocUtils.parseVersion(device, version);
            // Comparing before saving keeps repeated settings polls from writing the device store
            // each time.
            if(!StringUtils.isEmpty(mInnerVersion) && !mInnerVersion.equalsIgnoreCase(device.version)) {
                device.setVersion(mInnerVersion);
                CameraService deviceService = DalterexSDK.getModule(CameraService.class);
                deviceService.devDao.save(device);

            }
        }
    }

    /**
     * Reads the eMMC status and sets up the two-storage layout. For a usable eMMC it builds a TF
     * card entry and an eMMC entry, with sizes where available, and fills matching option and
     * label arrays. A formatting eMMC only sets a state, and any other status clears
     * multi-storage. It returns without change when the command entry or status is missing.
     */
    public void updateEmmcStatus(Device device, Map<String, String> keyValue)
    {
        Map<String, CmdEntry> entries = device.cmdMap.getEntries();
        CmdEntry emmcStatusEntry = entries.get(AbsApi.DEV_EMMC_STATUS_QUERY.name());
        if(emmcStatusEntry == null)
            return;
        String status = keyValue.get(emmcStatusEntry.key.toLowerCase(Locale.ENGLISH));
        if(StringUtils.isEmpty(status))
            return;
        // NORMAL, NEED_FORMAT and ON all count as present. NEED_FORMAT is then refined to state 9,
        // so the storage list is still built for a card that needs formatting.
        if(status.equalsIgnoreCase("EMMC_NORMAL") || status.equalsIgnoreCase("EMMC_NEED_FORMAT")
                || status.equalsIgnoreCase("ON")){
            device.status.emmcState = 0;
            if(status.equalsIgnoreCase("EMMC_NEED_FORMAT"))
                device.status.emmcState = 9;
            //多存储设备，读取默认的存储卡信息
            List<DeviceSdCard> sdcardList = new ArrayList<>();
            // The TF entry copies the SD totals held on the device, so its numbers are only as
            // fresh as the last SD status parse. Used space is capacity minus free.
            DeviceSdCard tfcard = new DeviceSdCard();
            tfcard.name = "TF Card";
            tfcard.index = "0";
            tfcard.sdCapacity = device.sdCapacity;
            tfcard.sdFree = device.params.sdFree;
            tfcard.sdUsed = tfcard.sdCapacity - tfcard.sdFree;
            tfcard.type = "1";

            // The eMMC entry starts without sizes. They are filled only when both eMMC size keys
            // parse.
            DeviceSdCard emmcCard = new DeviceSdCard();
            emmcCard.name = "EMMC";
            emmcCard.index = "1";
            emmcCard.type = "0";

            sdcardList.add(tfcard);//0
            sdcardList.add(emmcCard);//1
            device.params.storageList = sdcardList;
            device.params.isCanCopy = true;
            //解析emmc真实容量
            String emmcTotalStr = keyValue.get("Camera.Menu.EmmcInfo.LifeTimeTotal".toLowerCase(Locale.ENGLISH));
            String emmcRemainStr = keyValue.get("Camera.Menu.EmmcInfo.RemainLifeTime".toLowerCase(Locale.ENGLISH));
            // Sizes are a number followed by a one-letter unit: M means MiB and any other letter
            // GiB. For example, "32G" gives 32 × 1073741824 = 34359738368 bytes and "512M" gives
            // 536870912.
            if(!StringUtils.isEmpty(emmcTotalStr) && !StringUtils.isEmpty(emmcRemainStr)){
                try{
                    String lastUnit = emmcTotalStr.substring(emmcTotalStr.length() - 1);
                    // A size that fails to parse is skipped silently, and the eMMC entry keeps
                    // whatever was set before the failure.
                    emmcCard.sdCapacity = (long)(Float.valueOf(emmcTotalStr.substring(0, emmcTotalStr.length() - 1))
                            * (lastUnit.equalsIgnoreCase("M") ? 1024 * 1024 : 1024 * 1024 * 1024));

                    lastUnit = emmcRemainStr.substring(emmcRemainStr.length() - 1);
                    emmcCard.sdFree = (long)(Float.valueOf(emmcRemainStr.substring(0, emmcRemainStr.length() - 1))
                            * (lastUnit.equalsIgnoreCase("M") ? 1024 * 1024 : 1024 * 1024 * 1024));
                    emmcCard.sdUsed = emmcCard.sdCapacity - emmcCard.sdFree;
                }catch (Exception e){
                }
            }

            // The option array holds the index strings "0" and "1" and the label array holds the
            // display names, in list order.
            device.params.sdcardOptions = new String[sdcardList.size()];
            device.params.sdcardLabels = new String[sdcardList.size()];
            for(int i = 0; i < sdcardList.size(); ++i){
                DeviceSdCard sdCard = sdcardList.get(i);
                device.params.sdcardOptions[i] = sdCard.index;
                device.params.sdcardLabels[i] = sdCard.name;
            }

        }else if(status.equalsIgnoreCase("EMMC_FORMAT_ING")){
            device.status.emmcState = 13;
        }else{
            // Any unrecognised status counts as no eMMC, and cleanMultiStorage drops the
            // two-storage layout.
            device.status.emmcState = 99;
            device.params.cleanMultiStorage();
        }
    }

    /**
     * Reads recording, audio, camera-standby and, for the mailbox query, SD card fields from a
     * status reply. Recording state goes to recordInfo, audio changes post event 264449, and SD
     * state changes post event 589832. Each part runs only when its key is present, so a partial
     * reply changes only what it mentions.
     */
    public void updateRecordStatus(AbsApi api, Device device, Map<String, String> keyValue)
    {
        Map<String, CmdEntry> entries = device.cmdMap.getEntries();
        final String KEY_RECORD_STATUS = "Camera.Preview.MJPEG.status.record".toLowerCase(Locale.ENGLISH);
        final String KEY_MOVIE_AUDIO = "Camera.Preview.MJPEG.status.MovieAudio".toLowerCase(Locale.ENGLISH);
        final String KEY_ahd_one = "Camera.Preview.MJPEG.status.ahd_one".toLowerCase(Locale.ENGLISH);
        String recordStatus = keyValue.get(KEY_RECORD_STATUS);
        // Both Recording and EmrRecording count as recording. Any other non-empty value stops it.
        if(!StringUtils.isEmpty(recordStatus)) {
            boolean bRecording = recordStatus.equalsIgnoreCase("Recording");
            boolean isSenserRecing = recordStatus.equalsIgnoreCase("EmrRecording");//Sensor
            // The sensor-recording flag is only set here. A later plain Recording or stop leaves
            // it true.
            if(isSenserRecing)
                device.recordInfo.isSensorRecOn = true;
            if(bRecording || isSenserRecing)
                device.recordInfo.started();//Sensor
            else
                device.recordInfo.stoped();
        }
        String audioStr = keyValue.get(KEY_MOVIE_AUDIO);
        // The audio flag and its event are handled only for devices whose use type is 3.
        if(!TextUtils.isEmpty(audioStr) && device.getUseType() == 3){
            boolean isOn = audioStr.equalsIgnoreCase("ON");
            device.params.audioRecord = isOn ? 1 : 0;
            org.greenrobot.eventbus.EventBus.getDefault().post(new CameraEBusMsg<>(264449, isOn));
        }
        String ahd_oneStr = keyValue.get(KEY_ahd_one);
        // A standby reply on ahd_one makes sure a camera list exists. It picks the first camera
        // when none is selected and takes names from Media_Play_SwitchCamera, which must exist if
        // camNumOptions is still null.
        if("Standby".equalsIgnoreCase(ahd_oneStr))
        {
            final DeviceParamInfo info = device.params;
            if(info.camNumIndex == -1)
                info.camNumIndex = 0;
            // Existing camera options are left alone, so this never overwrites a layout from
            // updateRearCamStatus or updateStreamSettings.
            if(info.camNumOptions == null)
            {
                info.camNumOptions = entries.get(AbsApi.Media_Play_SwitchCamera.name()).options;
                info.camOnlineOptions = new boolean[]{true, true, false};
            }
        }
        // SD card fields are parsed only for the mailbox-2 query. Other query types leave the SD
        // state unchanged.
        if(api == AbsApi.Basic_Msg_MailBox_2){
            //读取sd卡信息
            CmdEntry sdcardStatusEntry = entries.get(AbsApi.Basic_Msg_MailBox_2.name());
            String sdcardStatus = "";
            if(sdcardStatusEntry != null)
                sdcardStatus = keyValue.get(sdcardStatusEntry.key.toLowerCase(Locale.ENGLISH));
            // The CardStatus key is the fallback when the mailbox entry is missing or its key has
            // no value.
            if(StringUtils.isEmpty(sdcardStatus))
                sdcardStatus = keyValue.get("Camera.Menu.CardInfo.CardStatus".toLowerCase(Locale.ENGLISH));
            String capacityStr = keyValue.get("Camera.Menu.CardInfo.LifeTimeTotal".toLowerCase(Locale.ENGLISH));
            if(!StringUtils.isEmpty(sdcardStatus) || !StringUtils.isEmpty(capacityStr)) {
                int sdcardOldState = device.status.sdcardState;
                // The first match wins: NONE gives 99, an error-type status gives 12, and a
                // reported capacity alone gives 0. Otherwise the state is unchanged.
                if ("NONE".equalsIgnoreCase(sdcardStatus))
                    device.status.sdcardState = 99;
                else if (!StringUtils.isEmpty(sdcardStatus)
                        && "NEED_FORMAT|FORMAT_ING|FORMAT_FAILED|CARD_ERROR".contains(sdcardStatus.toUpperCase(Locale.ENGLISH))) {
                    // The test is a substring check against the pipe-joined list, so "card_error"
                    // (upper-cased to CARD_ERROR) matches. Shorter text such as "FORMAT" matches
                    // too.
                    device.status.sdcardState = 12;
                } else if (!StringUtils.isEmpty(capacityStr)) {
                    device.status.sdcardState = 0;
                }

                // Only an actual state change stops recording (when storage is no longer OK) and
                // posts whether recording is possible.
                if (sdcardOldState != device.status.sdcardState){
                    boolean bCanRec = device.status.isStorageOk();
                    if(!bCanRec)
                        device.recordInfo.stoped();
                    org.greenrobot.eventbus.EventBus.getDefault().post(new CameraEBusMsg<>(589832, bCanRec));
                }
            }
        }
    }

    /**
     * Works out the SD card state and sizes from one of several key sets, then posts event 589832
     * with isStorageCanWork() when the state changed. A reply with neither status nor sizes
     * changes nothing and posts nothing.
     */
    public void updateSdCardStatus(Device device, Map<String, String> keyValue)
    {
        //读取sd卡信息
        CmdEntry sdcardStatusEntry1 = device.cmdMap.getEntries().get(AbsApi.DEV_SDCARD_STATUS_QUERY1.name());
        String sdcardStatus = null;
        if(sdcardStatusEntry1 != null)
            sdcardStatus = keyValue.get(sdcardStatusEntry1.key.toLowerCase(Locale.ENGLISH));
        // Lookup order: the DEV_SDCARD_STATUS_QUERY1 key, then CardInfo.CardStatus, then the
        // DEV_SDCARD_STATUS_QUERY key, which may be the SD0 entry set in applyDeviceSettings.
        if (StringUtils.isEmpty(sdcardStatus))
            sdcardStatus = keyValue.get("Camera.Menu.CardInfo.CardStatus".toLowerCase(Locale.ENGLISH));
        if(StringUtils.isEmpty(sdcardStatus)){
            CmdEntry sdcardStatusEntry = device.cmdMap.getEntries().get(AbsApi.DEV_SDCARD_STATUS_QUERY.name());
            if(sdcardStatusEntry != null)
                sdcardStatus = keyValue.get(sdcardStatusEntry.key.toLowerCase(Locale.ENGLISH));
        }
        int sdcardOldState = device.status.sdcardState;

        if(!StringUtils.isEmpty(sdcardStatus)){

            // on, ready, NORMAL, 0 and 3 all mean usable (0), FORMAT_ING gives 13, and any other
            // text gives 99. The comparisons ignore case.
            if("on".equalsIgnoreCase(sdcardStatus) || "ready".equalsIgnoreCase(sdcardStatus)
                    || "NORMAL".equalsIgnoreCase(sdcardStatus) || "READY".equalsIgnoreCase(sdcardStatus)
                    || "0".equalsIgnoreCase(sdcardStatus) || "3".equalsIgnoreCase(sdcardStatus)){
                device.status.sdcardState = 0;
            }
            else if("FORMAT_ING".equalsIgnoreCase(sdcardStatus))
                device.status.sdcardState = 13;
            else
                device.status.sdcardState = 99;
        }

        String capacityStr = keyValue.get("Camera.Menu.CardInfo.LifeTimeTotal".toLowerCase(Locale.ENGLISH));
        String freeStr = keyValue.get("Camera.Menu.CardInfo.RemainLifeTime".toLowerCase(Locale.ENGLISH));
        // Both size keys fall back together to total and remain when either LifeTimeTotal or
        // RemainLifeTime is missing, so the two values always come from the same pair.
        if(StringUtils.isEmpty(capacityStr) || StringUtils.isEmpty(freeStr)){
            capacityStr = keyValue.get("Camera.Menu.CardInfo.total".toLowerCase(Locale.ENGLISH));
            freeStr = keyValue.get("Camera.Menu.CardInfo.remain".toLowerCase(Locale.ENGLISH));
        }
        // Same unit rule as the eMMC sizes: "64G" gives 68719476736 bytes and "800M" gives
        // 838860800. Capacity goes to the device and free space to its params.
        if(!StringUtils.isEmpty(capacityStr) && !StringUtils.isEmpty(freeStr)){
            try{
                String lastUnit = capacityStr.substring(capacityStr.length() - 1);
                device.sdCapacity = (long)(Float.valueOf(capacityStr.substring(0, capacityStr.length() - 1))
                        * (lastUnit.equalsIgnoreCase("M") ? 1024 * 1024 : 1024 * 1024 * 1024));

                lastUnit = freeStr.substring(freeStr.length() - 1);
                device.params.sdFree = (long)(Float.valueOf(freeStr.substring(0, freeStr.length() - 1))
                        * (lastUnit.equalsIgnoreCase("M") ? 1024 * 1024 : 1024 * 1024 * 1024));
                // Parsed sizes override the status text. A card reported as 99 but with valid
                // sizes ends up in state 0.
                device.status.sdcardState = 0;
            }catch (Exception e){
            }
        }

        // The old state was captured before both the status and size steps, so the event fires at
        // most once per call, and only for a net change.
        if(sdcardOldState != device.status.sdcardState){
            org.greenrobot.eventbus.EventBus.getDefault().post(new CameraEBusMsg<>(589832, device.status.isStorageCanWork()));
        }
    }

    /**
     * Parses one tire reading from the key of the given api's command entry. The reading is six
     * whitespace-separated fields: pressure text, pressure unit, pressure status, temperature,
     * temperature unit and temperature status. The result is posted as event 265733 on every call,
     * with a one-time event 265736 before the first one.
     */
    public void updateTireInfo(AbsApi api, Device device, Map<String, String> keyValue, boolean bIsFront)
    {
        final Map<String,CmdEntry> cmdEntries = device.cmdMap.getEntries();
        CmdEntry tireCmdEntry = cmdEntries.get(api.name());
        // A missing entry or a null map returns quietly. The entry's key is then assumed to be
        // non-null.
        if(tireCmdEntry == null || keyValue == null){
            return;
        }
        String tireStr = keyValue.get(tireCmdEntry.key.toLowerCase(Locale.ENGLISH));
        if(StringUtils.isEmpty(tireStr))
            return;
        Logger.info("MStarDeviceMsgHelper", "handleTiredInfo value:" + tireStr);
        TiredInfo tiredInfo = new TiredInfo();

        tiredInfo.isFront = bIsFront;
        boolean bVaild = false;
        // Splitting on any run of whitespace tolerates double spaces. For example, "2.3 bar 0 25 C
        // 0" gives six fields.
        String[] tireStrs = tireStr.split("\\s+");
        // With fewer than six fields the reading is still posted, but with isValid false and the
        // other fields at their defaults.
        if(tireStrs.length >= 6)
        {
            bVaild = true;
            tiredInfo.tiredStr = tireStrs[0];
            tiredInfo.tireUnit = tireStrs[1];
            tiredInfo.tireStatus = tiredInfo.statusFromStr(tireStrs[2]);
            tiredInfo.temperature = Float.parseFloat(tireStrs[3]);
            // C and F, in any case, become the degree-sign forms. Any other unit text is kept as
            // given. A temperature field that is not a number makes parseFloat throw, and that
            // escapes this method.
            tiredInfo.tempUnit = "C".equalsIgnoreCase(tireStrs[4]) ? "\u00B0C"
                    : ("F".equalsIgnoreCase(tireStrs[4]) ? "\u00B0F" : tireStrs[4]);
            tiredInfo.tempStatus = tiredInfo.statusFromStr(tireStrs[5]);
        }
        // isFront only records which side the caller asked for. It is not taken from the reply.
        tiredInfo.isValid = bVaild;

        // hasTireInfo is shared with updateVoltage, so whichever reading arrives first posts the
        // one-time event.
        if(!device.status.hasTireInfo)
        {
            device.status.hasTireInfo = true;
            org.greenrobot.eventbus.EventBus.getDefault().post(new CameraEBusMsg<>(265736, tiredInfo));
        }

        // Posted even when the reading is invalid, so listeners must check isValid.
        org.greenrobot.eventbus.EventBus.getDefault().post(new CameraEBusMsg<>(265733, tiredInfo));
    }

    /**
     * Builds the recording resolution options from a comma-separated capability list. Each
     * non-empty name becomes a RecordResolutionInfo whose index is its position in the raw list.
     */
    public void updateResolutionCapability(Device device, Map<String, String> keyValue,
                                    CmdResult result)
    {
        final Map<String,CmdEntry> cmdEntries = device.cmdMap.getEntries();
        CmdEntry capalityEntry = cmdEntries.get(AbsApi.Config_Video_RecordResolution_Capability.name());
        if(capalityEntry == null  || keyValue == null){
            return;
        }
        String value = keyValue.get(capalityEntry.key.toLowerCase(Locale.ENGLISH));
        if(StringUtils.isEmpty(value))
            return;
        // Empty pieces are skipped but still count for index: "1080P,,720P" gives 1080P at index 0
        // and 720P at index 2.
        String[] qualityStrList = value.split(",");
        List<DeviceParamInfo.RecordResolutionInfo> qualityList = new ArrayList<>();
        for(int i = 0 ; i < qualityStrList.length; i++){
            if(StringUtils.isEmpty(qualityStrList[i])){
                continue;
            }
            DeviceParamInfo.RecordResolutionInfo info = new DeviceParamInfo.RecordResolutionInfo();
            info.name = qualityStrList[i];
            info.index = i;
            qualityList.add(info);
        }
        device.params.videoGraphicQCOptions = qualityList;
        // The labels are the raw split array, empty pieces included, so they can be longer than
        // the options list.
        device.params.videoGraphicQCLabels = qualityStrList;
    }

    /**
     * Parses a voltage reading, either "value status" or a bare number. It posts event 265734 on
     * every call and the shared one-time event 265736 on the first reading of either kind.
     */
    public void updateVoltage(Device device, Map<String, String> keyValue)
    {
        final Map<String,CmdEntry> cmdEntries = device.cmdMap.getEntries();
        CmdEntry tireCmdEntry = cmdEntries.get(AbsApi.Config_Volgate_level.name());
        if(tireCmdEntry == null || keyValue == null){
            return;
        }
        String tireStr = keyValue.get(tireCmdEntry.key.toLowerCase(Locale.ENGLISH));
        if(StringUtils.isEmpty(tireStr))
            return;
        String[] tireStrs = tireStr.split("\\s+");
        VoltInfo tiredInfo = new VoltInfo();
        // "12.6 1" gives value 12.6 with status parsed from "1". A bare "12.6" gives status 0. A
        // non-numeric first field makes parseFloat throw.
        if(tireStrs.length >= 2)
        {
            tiredInfo.value = Float.parseFloat(tireStrs[0]);
            tiredInfo.status = tiredInfo.statusFromStr(tireStrs[1]);
        }
        else {
            // With fewer than two fields the whole string is parsed as the number, so text such as
            // "12.6V" throws.
            tiredInfo.value = Float.parseFloat(tireStr);
            tiredInfo.status = 0;
        }
        // This uses the same hasTireInfo flag as updateTireInfo, so the one-time event covers both
        // tire and voltage data.
        if(!device.status.hasTireInfo)
        {
            device.status.hasTireInfo = true;
            org.greenrobot.eventbus.EventBus.getDefault().post(new CameraEBusMsg<>(265736, tiredInfo));
        }

        org.greenrobot.eventbus.EventBus.getDefault().post(new CameraEBusMsg<>(265734, tiredInfo));
    }

    /**
     * Selects the resolution option whose name equals the value, ignoring case. It needs options
     * from updateResolutionCapability and returns without change when there are none.
     */
    public void selectVideoGraphicQc(String value, DeviceParamInfo info){
        if(CollectionUtils.isEmpty(info.videoGraphicQCOptions)){
            return;
        }
        for(int i = 0 ; i < info.videoGraphicQCOptions.size(); i++){
            DeviceParamInfo.RecordResolutionInfo record = info.videoGraphicQCOptions.get(i);
            // The first matching name wins if names repeat.
            if(record.name.equalsIgnoreCase(value)){
                info.videoGraphicQC = record;
                break;
            }
        }
        // The first option is used only when nothing is selected yet. When no name matches and a
        // selection already exists, the earlier selection is kept.
        if(info.videoGraphicQC == null){
            info.videoGraphicQC = info.videoGraphicQCOptions.get(0);
        }
    }

    /**
     * Hands the raw capability string to SocUtils.parseCapability, which fills in the device's
     * capabilities.
     */
    public void applyCapability(Device device, Map<String, String> keyValue) {
        final Map<String,CmdEntry> cmdEntries = device.cmdMap.getEntries();
        CmdEntry capalityEntry = cmdEntries.get(AbsApi.Basic_Device_GetCapability.name());
        // The Basic_Device_GetCapability entry must exist here, because its key is read without a
        // null check. A missing value is passed on as null.
        String s = keyValue.get(capalityEntry.key.toLowerCase(Locale.ENGLISH));

        SocUtils.parseCapability(device, s);

    }

    /**
     * Parses the live GPS value into a GpsRecord and posts separate events for the first valid
     * fix, star-count changes and location changes. An empty value marks the result as failed with
     * code -1.
     */
    public void updateGpsPosition(Device device, Map<String, String> keyValue,
                                  CmdResult result)
    {
        //location
        final Map<String,CmdEntry> cmdEntries = device.cmdMap.getEntries();
        CmdEntry gpsEntry = cmdEntries.get(AbsApi.DEV_GET_REALTIME_GPS_POS.name());
        if(gpsEntry == null || StringUtils.isEmpty(gpsEntry.key))
            return;
        String strValue = keyValue.get(gpsEntry.key.toLowerCase(Locale.ENGLISH));
        // Setting resultCode lets the caller see that the query returned no position.
        // gpsDataStatus is left unchanged on this path.
        if(StringUtils.isEmpty(strValue))
        {
            result.resultCode = -1;
            return;
        }
        // lastGpsInfo is passed in with the new text, so each record is built with the last
        // accepted location.
        GpsRecord gpsInfo = new GpsRecord(strValue, lastGpsInfo);
        boolean bGpsValid = gpsInfo.isValid();
        if(bGpsValid)
        {
            //GPS的状态变更和 位置变更是两个事件
            if(device.status.gpsStatus == -99){
                // -99 means no fix has been seen yet. The first valid fix stores the star count
                // and posts event 589831. The check below then finds the counts equal, so event
                // 265731 is not posted for that same fix.
                device.status.gpsStatus = gpsInfo.starCount;
                org.greenrobot.eventbus.EventBus.getDefault().post(new CameraEBusMsg<>(589831, device.status.gpsStatus));
            }
            // After the first fix, each change in star count posts event 265731 with the record,
            // for example going from 7 to 8 stars.
            if(device.status.gpsStatus != gpsInfo.starCount){
                device.status.gpsStatus = gpsInfo.starCount;
                org.greenrobot.eventbus.EventBus.getDefault().post(new CameraEBusMsg<>(265731, gpsInfo));
            }
            // Only accepted location changes replace lastGpsInfo and post event 265729, so small
            // changes that are not accepted keep comparing against the same earlier record.
            if(AppConfig.isLocationChanged(gpsInfo)){
                lastGpsInfo = gpsInfo;
                org.greenrobot.eventbus.EventBus.getDefault().post(new CameraEBusMsg<>(265729, gpsInfo));
            }
        }
        // Data status is 0 for a valid record and -98 for one that fails isValid. It is updated on
        // every parsed value, valid or not.
        device.status.gpsDataStatus = bGpsValid ? 0 : -98;
    }

    public void onSettingsChanged(Device device, CmdResult curStatus)
    {
    }
}
