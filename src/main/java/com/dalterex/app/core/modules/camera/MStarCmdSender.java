/*
 * Drives MStar-style dash cameras over HTTP, where every command is one Config.cgi action sent
 * through send and the reply's first line decides success. getProperties turns "key=value" replies
 * into a lowercased map, which probe, connect, refreshStatus, readLiveData and getSettings pass to
 * MStarDeviceMsgHelper to fill the Device. connect has to run before the other calls: it probes,
 * stores the command table in device.cmdMap that setMicrophone and switchCamera read, syncs the
 * clock and loads all state. File lists come from "dir" actions, parsed into one XML document per
 * camera.
 */
package com.dalterex.app.core.modules.camera;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.transport.model.CmdResult;
import com.dalterex.libs.transport.model.XmlCmdResult;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import app.camera.mstar.MStarDeviceMsgHelper;
import app.device.util.CmdMap;
import app.device.util.SettingItem;
import app.device.util.SettingTable;
import app.timer.StringUtils;
import cmd.CmdEntry;

/**
 * Driver of MStar-style cameras: CGI "GET /cgi-bin/Config.cgi?action=get|set|dir|del&property=..."
 * answering "key=value" lines (gets) or a file-list XML (dir); the replies, as a lowercased
 * key-to-value map, go to MStarDeviceMsgHelper. Setting keys are the menu names: a setting
 * "LoopingVideo" is read as "Camera.Menu.LoopingVideo" and set with property "LoopingVideo".
 */
public class MStarCmdSender extends CmdSender {
    public static final String CGI = "/cgi-bin/Config.cgi?action=";
    private static final String MENU = "Camera.Menu.";
    /**
     * The four live entries in loadCommands share this action, so a single read of the preview
     * group answers all of them.
     */
    private static final String LIVE = "get&property=Camera.Preview.*";

    protected final MStarDeviceMsgHelper helper;

    public MStarCmdSender() {
        this(new MStarDeviceMsgHelper());
    }

    /**
     * Lets a subclass supply its own helper in place of the default one.
     */
    protected MStarCmdSender(MStarDeviceMsgHelper helper) {
        this.helper = helper;
    }

    /** Runs one CGI action ("get&property=X", "set&property=X&value=V", ...). */
    public CmdResult send(Device device, String action) {
        CmdResult result = httpGet(device, "http://" + device.ipAddrStr + CGI + action);
        // Only replies without a transport fault are checked here; a failed request already
        // carries its faultNo.
        if (result.faultNo == 0 && result.data != null && !result.data.startsWith("0")) {
            // The camera's first line is its answer code: 0 ok, 7xx refused.
            result.resultCode = -1;
        }
        return result;
    }

    /** Reads properties (a name or a "Group.*" pattern) into a lowercased key-to-value map. */
    public Map<String, String> getProperties(Device device, String... properties) {
        Map<String, String> map = new LinkedHashMap<>();
        for (String property : properties) {
            CmdResult result = send(device, "get&property=" + property);
            // A property whose request failed adds nothing. When every request fails the map is
            // empty, and callers treat that as no answer.
            if (!result.isSuccess()) {
                continue;
            }
            for (String line : result.data.split("\n")) {
                int eq = line.indexOf('=');
                // Lines with no '=' or starting with '=' are skipped. For example,
                // "Camera.Menu.FWVersion = 1.2" becomes key "camera.menu.fwversion" with value
                // "1.2". A later property overwrites an earlier one with the same key.
                if (eq > 0) {
                    map.put(line.substring(0, eq).trim().toLowerCase(Locale.ENGLISH), line.substring(eq + 1).trim());
                }
            }
        }
        return map;
    }

    /** The command table the helper reads: property keys for status, storage and the camera switch. */
    protected CmdMap loadCommands(Device device) {
        // Each entry pairs the action to send with the property key the helper looks up in the
        // reply.
        CmdMap map = new CmdMap();
        map.commands.put(AbsApi.DEV_GET_BATTERY_STATUS.name(),
                new CmdEntry("get&property=Camera.Menu.Battery", "Camera.Menu.Battery"));
        map.commands.put(AbsApi.DEV_SDCARD_STATUS_QUERY.name(),
                new CmdEntry("get&property=Camera.Menu.CardInfo.CardStatus", "Camera.Menu.CardInfo.CardStatus"));
        CmdEntry camera = new CmdEntry("set&property=Camera.Preview.Source.1.Camid&value=", "Camera.Preview.Source.1.Camid");
        // switchCamera appends options[index] to this action, so index 0 asks for "front" and
        // index 1 for "rear".
        camera.options = new String[]{"front", "rear"};
        map.commands.put(AbsApi.Media_Play_SwitchCamera.name(), camera);
        // The action ends at "value=" so setMicrophone can append ON or OFF, while the reply is
        // read under the menu key.
        map.commands.put(AbsApi.Config_Voice_Microphone.name(),
                new CmdEntry("set&property=Microphone&value=", "Camera.Menu.Microphone"));
        map.commands.put(AbsApi.Config_Video_RecordResolution_Capability.name(),
                new CmdEntry("get&property=Camera.Menu.VideoResCapability", "Camera.Menu.VideoResCapability"));
        map.commands.put(AbsApi.Basic_Device_GetCapability.name(),
                new CmdEntry("get&property=Camera.Menu.Capability", "Camera.Menu.Capability"));
        // live figures of a GPS camera, read together (Camera.Preview.*) while the preview shows
        map.commands.put(AbsApi.DEV_GET_REALTIME_GPS_POS.name(), new CmdEntry(LIVE, "Camera.Preview.GPS.Position"));
        map.commands.put(AbsApi.DEV_GET_FRONT_TIRE_INFO.name(), new CmdEntry(LIVE, "Camera.Preview.Tire.Front"));
        map.commands.put(AbsApi.DEV_GET_REAR_TIRE_INFO.name(), new CmdEntry(LIVE, "Camera.Preview.Tire.Rear"));
        map.commands.put(AbsApi.Config_Volgate_level.name(), new CmdEntry(LIVE, "Camera.Preview.Voltage"));
        return map;
    }

    @Override
    public boolean probe(Device device) {
        // DVRGetConfig is read only to tell the Nello variant apart: any non-empty answer sets
        // brand "nello", which forDevice uses to pick NelloCmdSender.
        Map<String, String> info = getProperties(device, "Camera.Menu.FWVersion", "DVRGetConfig");
        String version = info.get("camera.menu.fwversion");
        // Without a firmware version no MStar camera answered at this address, and device is left
        // unchanged.
        if (StringUtils.isEmpty(version)) {
            return false;
        }
        device.devType = 2;
        device.devApiType = 2;
        if (!StringUtils.isEmpty(info.get("dvrgetconfig"))) {
            device.brand = "nello";
        }
        device.version = version;
        return true;
    }

    /** Everything the camera reports: menu values, preview and record state. */
    protected Map<String, String> readAll(Device device) {
        return getProperties(device, "Camera.Menu.*", "Camera.Preview.*", "Net.WIFI_AP.SSID");
    }

    @Override
    public boolean connect(Device device) {
        // Besides checking that the camera answers, probe sets devType, devApiType, brand and
        // version before anything else is read.
        if (!probe(device)) {
            return false;
        }
        // Stored before any helper call, because setMicrophone and switchCamera look their actions
        // up in device.cmdMap.
        device.cmdMap = loadCommands(device);
        device.streamLiveUrl = "http://" + device.ipAddrStr + "/cgi-bin/liveMJPEG";
        // The clock is set before readAll runs, and the result of syncTime is not checked.
        syncTime(device, System.currentTimeMillis());
        Map<String, String> all = readAll(device);
        // A scratch result shared by the helper calls below; connect does not return it.
        CmdResult status = new CmdResult();
        helper.updateDevUuid(device, all);
        helper.applyCapability(device, all);
        helper.updateResolutionCapability(device, all, status);
        // From this point the list is never null, whatever the resolution step left in it.
        if (device.params.videoGraphicQCOptions == null) {
            device.params.videoGraphicQCOptions = new ArrayList<>();
        }
        helper.applyDeviceSettings(device, all, status);
        applyStatus(device, all);
        SettingTable table = DalterexSDK.settingTable;
        // The open settings screen is refilled only when its table belongs to this exact device
        // object.
        if (table != null && table.device == device) {
            loadSettings(device, table);
        }
        return true;
    }

    /**
     * Shared by connect and refreshStatus, so both apply storage, record and battery state the
     * same way.
     */
    private void applyStatus(Device device, Map<String, String> all) {
        helper.updateSdCardStatus(device, all);
        helper.updateRecordStatus(null, device, all);
        helper.updateBattery(device, all);
    }

    /**
     * The live figures: position (265729 and the satellite messages), front and rear tyre (265733), voltage (265734)
     * and the satellites' signal levels into status.gpsSignalArray (265732, the levels as text).
     */
    @Override
    public CmdResult readLiveData(Device device) {
        Map<String, String> live = getProperties(device, "Camera.Preview.*");
        // No answer to the preview group means no live figures, which gives code -1 as for
        // families that have none.
        if (live.isEmpty()) {
            return new CmdResult(-1);
        }
        CmdResult result = new CmdResult(0);
        helper.updateGpsPosition(device, live, result);
        helper.updateTireInfo(AbsApi.DEV_GET_FRONT_TIRE_INFO, device, live, true);
        helper.updateTireInfo(AbsApi.DEV_GET_REAR_TIRE_INFO, device, live, false);
        helper.updateVoltage(device, live);
        String signal = live.get("camera.preview.gps.signal");
        if (!StringUtils.isEmpty(signal)) {
            // The signal text is comma-separated, so "30,25,18" becomes three levels.
            device.status.gpsSignalArray = signal.split(",");
            org.greenrobot.eventbus.EventBus.getDefault().post(new CameraEBusMsg<>(265732, signal));
        }
        return result;
    }

    @Override
    public CmdResult refreshStatus(Device device) {
        // Reads only the card, preview and battery groups, far fewer keys than readAll.
        Map<String, String> all = getProperties(device, "Camera.Menu.CardInfo.*", "Camera.Preview.*",
                "Camera.Menu.Battery");
        if (all.isEmpty()) {
            return new CmdResult(-1);
        }
        applyStatus(device, all);
        return new CmdResult(0);
    }

    /** Setting values by menu name (the "Camera.Menu." prefix taken off, case as the table keys it). */
    @Override
    public Map<String, String> getSettings(Device device) {
        Map<String, String> values = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : getProperties(device, "Camera.Menu.*").entrySet()) {
            // The length of the "Camera.Menu." prefix is cut from each lowercased key, so
            // "camera.menu.loopingvideo" is stored as "loopingvideo".
            values.put(e.getKey().substring(MENU.length()), e.getValue());
        }
        return values;
    }

    /** Copies the camera's values into the table's items, matching keys without case. */
    public static void applySettings(SettingTable table, Map<String, String> values) {
        for (SettingItem item : table.settings.values()) {
            // The item key is reduced to its menu name and lowercased to match getSettings' keys;
            // for example, "Camera.Menu.LoopingVideo" looks up "loopingvideo".
            String value = item.key == null ? null : values.get(menuName(item.key).toLowerCase(Locale.ENGLISH));
            if (value == null) {
                continue;
            }
            item.value = value;
            // An index of -1 marks a value that matches none of the options; if options repeat
            // when case is ignored, the last match wins.
            item.index = -1;
            if (item.options != null) {
                for (int i = 0; i < item.options.length; i++) {
                    if (value.equalsIgnoreCase(item.options[i])) {
                        item.index = i;
                    }
                }
            }
        }
    }

    private static String enc(String s) {
        // Form encoding turns a space into "+" and '$' into "%24".
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    @Override
    public void loadSettings(Device device, SettingTable table) {
        applySettings(table, getSettings(device));
    }

    /** A setting key as the menu name: "Camera.Menu.HoursType" and "HoursType" are one setting. */
    private static String menuName(String key) {
        // The prefix is matched without case, so "camera.menu.HoursType" also gives "HoursType".
        return key.regionMatches(true, 0, MENU, 0, MENU.length()) ? key.substring(MENU.length()) : key;
    }

    @Override
    public CmdResult setSetting(Device device, String key, String value) {
        // Both the name and the value are encoded; for example, key "Camera.Menu.HoursType" with
        // value "24" sends "set&property=HoursType&value=24".
        return send(device, "set&property=" + enc(menuName(key)) + "&value=" + enc(value));
    }

    @Override
    public CmdResult setMediaRecordStatus(Device device, boolean start) {
        // On success the status is read again, so the record state is current at once.
        return refreshOnSuccess(device, send(device, "set&property=Video&value=" + (start ? "record" : "recordstop")));
    }

    @Override
    public CmdResult snapshot(Device device) {
        return send(device, "set&property=Video&value=capture");
    }

    /** The clip being recorded is kept as an event file (the camera reports "EmrRecording"). */
    @Override
    public CmdResult lockVideo(Device device) {
        return refreshOnSuccess(device, send(device, "set&property=Video&value=lock"));
    }

    @Override
    public CmdResult setMicrophone(Device device, boolean on) {
        CmdEntry entry = device.cmdMap.getEntries().get(AbsApi.Config_Voice_Microphone.name());
        // With the table from loadCommands the action becomes "set&property=Microphone&value=ON"
        // or "...OFF". voiceMicrophone changes only when the camera agreed.
        CmdResult result = entry == null ? new CmdResult(-1) : send(device, entry.cmd + (on ? "ON" : "OFF"));
        if (result.isSuccess()) {
            device.params.voiceMicrophone = on ? 1 : 0;
        }
        return result;
    }

    @Override
    public CmdResult switchCamera(Device device, int index) {
        CmdEntry entry = device.cmdMap.getEntries().get(AbsApi.Media_Play_SwitchCamera.name());
        // index must be a position in the entry's options, which means 0 or 1 for the table
        // loadCommands builds. camNumIndex follows only on success.
        CmdResult result = entry == null ? new CmdResult(-1) : send(device, entry.cmd + enc(entry.options[index]));
        if (result.isSuccess()) {
            device.params.camNumIndex = index;
        }
        return result;
    }

    @Override
    public CmdResult setDeviceSdcardFormat(Device device, int storage) {
        // The storage argument is not used, and the action names SD0.
        return refreshOnSuccess(device, send(device, "set&property=SD0&value=format"));
    }

    @Override
    protected CmdResult sendCertinfo(Device device, String certinfo) {
        return setSetting(device, "Certinfo", certinfo);
    }

    @Override
    public CmdResult sendUpateCmd(Device device) {
        return send(device, "set&property=FWUpdate&value=start");
    }

    @Override
    public CmdResult syncTime(Device device, long timeMillis) {
        // The fields are joined by '$' and use the phone's default time zone, in the order year,
        // month, day, hour, minute, second. The value is sent without encoding.
        String time = new SimpleDateFormat("yyyy$MM$dd$HH$mm$ss", Locale.ENGLISH).format(new Date(timeMillis));
        return send(device, "set&property=TimeSettings&value=" + time);
    }

    /** The camera folder of each file type: normal videos, photos, event videos. */
    protected static String folderOf(int type) {
        // Any type other than FILE_PHOTO or FILE_EVENT lists the Normal folder.
        return type == FILE_PHOTO ? "Photo" : (type == FILE_EVENT ? "Event" : "Normal");
    }

    /**
     * A multi-camera device's files come one list per camera ("camid" of each switch option after
     * the first), in camera order: the helper gives each list's files that camera's position.
     */
    @Override
    public List<RemoteFile> listFiles(Device device, int type) {
        // When the device is multi-camera and camNumOptions is set, one list is fetched per
        // option. With options {"front","rear"} the first request carries no camid and the second
        // adds "&camid=rear". Otherwise a single list without camid is fetched.
        String[] cams = device.isMultiCam() && device.params.camNumOptions != null ? device.params.camNumOptions : new String[1];
        CmdResult[] results = new CmdResult[cams.length];
        for (int i = 0; i < cams.length; i++) {
            results[i] = listXml(device, type, i == 0 ? "" : "&camid=" + enc(cams[i]));
        }
        // filter 0 keeps videos, 1 photos, 2 videos marked as event files
        int filter = type == FILE_PHOTO ? 1 : (type == FILE_EVENT ? 2 : 0);
        return MStarDeviceMsgHelper.parseRemoteFiles(device, results, filter);
    }

    private CmdResult listXml(Device device, int type, String camera) {
        // Asks for at most 200 entries, starting at the beginning of the folder.
        CmdResult raw = send(device, "dir&property=" + folderOf(type) + "&format=all&count=200&from=0" + camera);
        XmlCmdResult xml = new XmlCmdResult();
        xml.url = raw.url;
        xml.code = raw.code;
        xml.faultNo = raw.faultNo;
        // The XML is parsed only for a reply without a transport fault; otherwise document stays
        // unset and the fault fields carry over.
        if (raw.faultNo == 0 && raw.data != null) {
            try {
                xml.document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(new ByteArrayInputStream(raw.data.getBytes(StandardCharsets.UTF_8)));
            } catch (Exception e) {
                // A reply that is not well-formed XML keeps its faultNo but gets code -1.
                xml.code = -1;
            }
        }
        return xml;
    }

    @Override
    public CmdResult deleteFile(Device device, RemoteFile file) {
        // Slashes become '$' before encoding, so "/SD/Normal/a.mp4" is sent as
        // "%24SD%24Normal%24a.mp4".
        return send(device, "del&property=" + enc(file.remoteUrl.replace('/', '$')));
    }
}
