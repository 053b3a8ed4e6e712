/*
 * Talks to a Novatek-style camera over HTTP GET: each command becomes a URL, and parse plus xml
 * keep only replies that parsed as XML, with their Status copied into resultCode. connect runs the
 * setup in a fixed order: probe reads the version and identity, the supported command list goes
 * into the static CameraService.supportCmdSet, the command profile becomes device.cmdMap, and then
 * storages, the live URL, the clock, status and settings follow. Later calls rely on that order:
 * listed and the battery check in refreshStatus read the static set, and send(device, api, file)
 * returns code -1 until cmdMap is set. Status, settings and the file list are read from XML
 * replies and written into the Device's fields.
 */
package com.dalterex.app.core.modules.camera;

import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.album.model.RemoteImage;
import com.dalterex.app.core.modules.album.model.RemoteVideo;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceSdCard;
import com.dalterex.libs.transport.model.ApiResponse;
import com.dalterex.libs.transport.model.CmdResponse;
import com.dalterex.libs.transport.model.CmdResult;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import app.camera.profiles.CameraCommandProfile;
import app.camera.profiles.CameraProfiles;
import app.device.util.NvtConstants;
import app.nvt.NvtUtils;
import com.dalterex.app.core.modules.camera.service.CameraService;
import app.device.util.SettingItem;
import app.device.util.SettingTable;
import app.timer.StringUtils;
import cmd.CmdEntry;
import parser.ResponseParser;
import util.FileNameUtil;
import util.ThreadUtils;

/**
 * Driver of Novatek-style cameras: "GET /?custom=1&cmd=NNNN[&par=N|&str=S]" with XML replies
 * (Function / Cmd / Status / Value / String).
 */
public class NvtCmdSender extends CmdSender {

    /**
     * Shared by every call to parse on this sender.
     */
    private final ResponseParser parser = new ResponseParser();

    /** The Status of a copy command (9949, 9948) when the memory card has no room for the file. */
    public static final int COPY_CARD_FULL = -12;

    /** Sends one command; the result is a CmdResponse (code -1 when not XML, resultCode = Status). */
    public CmdResult send(Device device, String cmd, String par, String str) {
        StringBuilder url = new StringBuilder("http://").append(device.ipAddrStr)
                .append("/?custom=1&cmd=").append(cmd);
        // A null par or str leaves the parameter out; an empty string would still add "&par=" or
        // "&str=".
        if (par != null) {
            url.append("&par=").append(par);
        }
        if (str != null) {
            // URLEncoder escapes ':' and '\', so syncTime's "12:30:00" is sent as "12%3A30%3A00"
            // and deleteFile's "A:\CARDV\x.MP4" as "A%3A%5CCARDV%5Cx.MP4".
            url.append("&str=").append(URLEncoder.encode(str, StandardCharsets.UTF_8));
        }
        // A transport fault from httpGet passes through parse unchanged.
        return parse(httpGet(device, url.toString()));
    }

    /**
     * Sends a command of the device's table (CameraCommandProfile): a path with "%s" takes the
     * file's URL there, any other follows the host.
     */
    public CmdResult send(Device device, AbsApi api, RemoteFile file) {
        // The entry is looked up by api.name() in the profile that connect installs; before
        // connect, or for an api the profile lacks, no request is made and the result is code -1.
        CmdEntry entry = device.cmdMap == null ? null : device.cmdMap.getEntries().get(api.name());
        if (entry == null || StringUtils.isEmpty(entry.cmd)) {
            return new CmdResult(-1);
        }
        String url = entry.cmd.contains("%s") ? String.format(entry.cmd, getFileUrl(device, file))
                : "http://" + device.ipAddrStr + "/" + entry.cmd;
        return parse(httpGet(device, url));
    }

    private CmdResult parse(CmdResult raw) {
        // A result with a non-zero faultNo is returned as it is, without XML parsing, and xml()
        // then rejects it.
        if (raw.faultNo != 0) {
            return raw;
        }
        // The parser builds a new result object, so the request URL is copied onto it.
        CmdResult result = parser.parse(raw.data, 200);
        result.url = raw.url;
        // Only a parsed document has a Status to read; any other result keeps the resultCode that
        // the parser set.
        if (result instanceof ApiResponse && ((ApiResponse) result).document != null) {
            result.resultCode = NvtUtils.getStatusInt((ApiResponse) result);
        }
        return result;
    }

    /**
     * Returns null unless code and faultNo are both 0 and a document exists, and every caller
     * treats null as no answer. A non-zero Status still passes, so callers that care must check
     * resultCode themselves.
     */
    private static ApiResponse xml(CmdResult result) {
        if (result.code == 0 && result.faultNo == 0 && result instanceof ApiResponse
                && ((ApiResponse) result).document != null) {
            return (ApiResponse) result;
        }
        return null;
    }

    /** The copy's plug check (9947): Value 1 when the memory card is in. */
    @Override
    public int checkCopyCard(Device device) {
        ApiResponse reply = xml(send(device, AbsApi.Album_Emmc_copyto_sdcard_check_plugin, null));
        // A missing reply and a non-zero Status both count as a failed check, which is kept apart
        // from the "card not plugged in" result below.
        if (reply == null || reply.resultCode != 0) {
            return RemoteFile.COPY_STATUS_FAILED;
        }
        return NvtUtils.getValue(reply) == 1 ? RemoteFile.COPY_STATUS_WAIT : RemoteFile.COPY_STATUS_FAILED_UNPLUGIN;
    }

    /** Starts the copy on the file's URL (9949), then polls its progress (9948: Value in percent). */
    @Override
    public int copyToCard(Device device, RemoteFile file) {
        // The loop continues only while each reply succeeds. A successful start leads to progress
        // polls every 200 ms, and the first successful poll with a Value of 100 or more returns
        // DONE. There is no poll limit, so the loop ends only on completion or on a failed reply.
        CmdResult result = send(device, AbsApi.Album_Emmc_copyto_sdcard, file);
        while (result.isSuccess()) {
            result = send(device, AbsApi.Album_Emmc_copyto_sdcard_progress, file);
            ApiResponse progress = xml(result);
            // A successful progress reply below 100, or one that is not XML, keeps the loop
            // polling.
            if (progress != null && result.isSuccess() && NvtUtils.getValue(progress) >= 100) {
                return RemoteFile.COPY_STATUS_DONE;
            }
            ThreadUtils.sleep(200);
        }
        // The last failed reply decides the outcome: Status -12 reaches resultCode through parse
        // and gives FAILED_FULL, and any other code gives FAILED.
        return result.resultCode == COPY_CARD_FULL ? RemoteFile.COPY_STATUS_FAILED_FULL : RemoteFile.COPY_STATUS_FAILED;
    }

    @Override
    public boolean probe(Device device) {
        // The reply's Cmd must be 3012; a missing reply or any other Cmd returns false before the
        // device is changed.
        ApiResponse reply = xml(send(device, NvtConstants.CMD_FW_VERSION, null, null));
        if (reply == null || NvtUtils.getCmdId(reply) != 3012L) {
            return false;
        }
        // devType and devApiType are set to 1, and the version comes from the reply's String
        // element.
        device.devType = 1;
        device.devApiType = 1;
        device.version = NvtUtils.getStringValue(reply);
        // Device info is optional: an empty or missing Model, Sp or Uuid keeps the stored value,
        // so a partial reply does not blank known fields.
        ApiResponse info = xml(send(device, NvtConstants.CMD_DEVICE_INFO, null, null));
        if (info != null) {
            String model = NvtUtils.getElementText(info, "Model");
            String sp = NvtUtils.getElementText(info, "Sp");
            String uuid = NvtUtils.getElementText(info, "Uuid");
            if (!StringUtils.isEmpty(model)) {
                device.model = model;
            }
            if (!StringUtils.isEmpty(sp)) {
                device.sp = sp;
            }
            if (!StringUtils.isEmpty(uuid)) {
                device.devUuid = uuid;
            }
        }
        // The probe succeeds even when the device-info request fails.
        return true;
    }

    /** The command codes the camera lists as supported (3002). */
    public Set<String> getSupportedCmds(Device device) {
        Set<String> cmds = new HashSet<>();
        // Every Cmd element anywhere in the reply counts, trimmed. No reply gives an empty set,
        // and listed() then answers false for every command.
        ApiResponse reply = xml(send(device, NvtConstants.CMD_COMMAND_LIST, null, null));
        if (reply != null) {
            NodeList list = reply.document.getElementsByTagName(NvtUtils.DOMTAG_CMD);
            for (int i = 0; i < list.getLength(); i++) {
                cmds.add(list.item(i).getTextContent().trim());
            }
        }
        return cmds;
    }

    @Override
    public boolean connect(Device device) {
        // When the probe fails, cmdMap, storages and status keep their previous values.
        if (!probe(device)) {
            return false;
        }
        Set<String> supported = getSupportedCmds(device);
        // This field is static, so the list of the last connected camera governs listed() and the
        // battery check for every device.
        CameraService.supportCmdSet = supported;
        // The profile must be loaded into cmdMap before any send(device, api, file); the copy
        // commands depend on it.
        CameraCommandProfile profile = CameraProfiles.forDevice(device, supported);
        profile.loadCommands(device);
        device.cmdMap = profile;
        loadStorages(device, supported);
        // The live URL is requested only when its command is listed; otherwise streamLiveUrl is
        // set to null, which also clears an older value.
        ApiResponse live = listed(NvtConstants.CMD_LIVE_URL) ? xml(send(device, NvtConstants.CMD_LIVE_URL, null, null)) : null;
        device.streamLiveUrl = live == null ? null : NvtUtils.getElementText(live, "MovieLiveViewLink");
        // Sends the phone's current time, as date and time commands.
        syncTime(device, System.currentTimeMillis());
        refreshStatus(device);
        SettingTable table = DalterexSDK.settingTable;
        // The shared table is filled only when it belongs to this very Device object (reference
        // comparison). Options must come before settings because applySettings matches values
        // against item.options.
        if (table != null && table.device == device) {
            loadOptions(device, table);
            loadSettings(device, table);
        }
        return true;
    }

    /**
     * A camera that lists the copy command (9949) records to its internal memory (storage 0, the
     * one selected) and copies files to its memory card (storage 1).
     */
    private static void loadStorages(Device device, Set<String> supported) {
        // Runs first on every connect; a camera that does not list 9949 returns right after it.
        device.params.cleanMultiStorage();
        if (!supported.contains("9949")) {
            return;
        }
        DeviceSdCard emmc = new DeviceSdCard();
        emmc.name = "EMMC";
        emmc.index = "0";
        emmc.type = "0";
        DeviceSdCard card = new DeviceSdCard();
        card.name = "TF Card";
        card.index = "1";
        card.type = "1";
        // Internal memory comes first with index 0 and the card second with index 1; copying is
        // enabled and emmcState is set to 0.
        device.params.storageList = new ArrayList<>(List.of(emmc, card));
        device.params.isCanCopy = true;
        device.status.emmcState = 0;
    }

    @Override
    public CmdResult refreshStatus(Device device) {
        Map<String, String> status = readStatusPairs(device);
        if (status == null) {
            // Without a 3014 reply nothing is refreshed and code -1 is returned.
            return new CmdResult(-1);
        }
        // Status "1" means recording; any other value, or a missing key, marks recording as
        // stopped.
        if ("1".equals(status.get(NvtConstants.CMD_RECORD))) {
            device.recordInfo.started();
        } else {
            device.recordInfo.stoped();
        }
        String mic = status.get(NvtConstants.CMD_MOVIE_AUDIO);
        // A missing microphone key keeps the previous voiceMicrophone.
        if (mic != null) {
            device.params.voiceMicrophone = "1".equals(mic) ? 1 : 0;
        }
        ApiResponse card = xml(send(device, NvtConstants.CMD_CARD_STATUS, null, null));
        if (card != null) {
            // Status "movie slow": the card is too slow and needs a format. Else Value 1: card in
            // and ready; 0: no card; anything else needs a format.
            long value = NvtUtils.getValue(card);
            // Example: the slow-card Status gives 11 whatever the Value; Value 1 gives 0, Value 0
            // gives 99, and Value 2 gives 12.
            device.status.sdcardState = card.resultCode == NvtUtils.WIFIAPP_RET_MOVIE_SLOW ? 11
                    : value == 1 ? 0 : (value == 0 ? 99 : 12);
        }
        ApiResponse space = xml(send(device, NvtConstants.CMD_DISK_SPACE, null, null));
        if (space != null) {
            // Free space comes from Value and the total from the second value; a total equal to
            // UNSUPPORT_FUNCTION keeps the old sdCapacity.
            device.params.sdFree = NvtUtils.getValue(space);
            long total = NvtUtils.getValue2(space);
            if (total != NvtUtils.UNSUPPORT_FUNCTION) {
                device.sdCapacity = total;
            }
        }
        if (CameraService.supportCmdSet != null && CameraService.supportCmdSet.contains(NvtConstants.CMD_BATTERY)) {
            ApiResponse battery = xml(send(device, NvtConstants.CMD_BATTERY, null, null));
            if (battery != null) {
                // Example: 100 or more gives 0, 80 gives 8, 60 gives 1, 30 gives 2, and 10 or a
                // negative value gives 3.
                int level = (int) NvtUtils.getValue(battery);
                device.status.setBatteryCapactiy(level);
                // percent to DeviceStatus's battery states: full, high, medium, low, empty
                device.status.setBatteryStatus(level >= 100 ? 0 : level >= 75 ? 8 : level >= 50 ? 1 : level >= 25 ? 2 : 3);
            }
        }
        // Returns code 0 even when the card, space or battery replies were missing.
        return new CmdResult(0);
    }

    /** The 3014 reply: Cmd/Status pairs in document order, code to value. */
    private Map<String, String> readStatusPairs(Device device) {
        ApiResponse reply = xml(send(device, NvtConstants.CMD_ALL_STATUS, null, null));
        if (reply == null) {
            return null;
        }
        Map<String, String> values = new LinkedHashMap<>();
        // Only the root's direct children are read, and text and other non-element nodes are
        // skipped.
        NodeList children = reply.document.getDocumentElement().getChildNodes();
        String cmd = null;
        for (int i = 0; i < children.getLength(); i++) {
            Node node = children.item(i);
            if (node.getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            if (NvtUtils.DOMTAG_CMD.equals(node.getNodeName())) {
                // A Cmd is held until its Status arrives; a second Cmd before any Status replaces
                // it, and a Status with no Cmd before it is ignored. For example, Cmd X then
                // Status 1 gives X→"1". A repeated code keeps its first position but takes the
                // later value.
                cmd = node.getTextContent().trim();
            } else if (NvtUtils.DOMTAG_STATUS.equals(node.getNodeName()) && cmd != null) {
                values.put(cmd, node.getTextContent().trim());
                // Cleared so that a second Status does not reuse the same Cmd.
                cmd = null;
            }
        }
        return values;
    }

    @Override
    public Map<String, String> getSettings(Device device) {
        Map<String, String> values = readStatusPairs(device);
        // Returns an empty map instead of null, so applySettings then changes nothing.
        return values == null ? new LinkedHashMap<>() : values;
    }

    /** Fills each table item's options and labels from the camera's option list (3030: Cmd, Index, Id per option). */
    public void loadOptions(Device device, SettingTable table) {
        // With no reply, each item keeps its current options and labels.
        ApiResponse reply = xml(send(device, "3030", null, null));
        if (reply == null) {
            return;
        }
        Map<String, List<String[]>> byCmd = new LinkedHashMap<>();
        // Options without a Cmd are skipped, and the rest are grouped by Cmd in reply order, so
        // option i and label i belong together.
        for (Map<String, String> option : NvtUtils.parseOptionList(reply)) {
            String cmd = option.get(NvtUtils.DOMTAG_CMD);
            if (cmd != null) {
                byCmd.computeIfAbsent(cmd, k -> new ArrayList<>())
                        .add(new String[]{option.get("Index"), option.get("Id")});
            }
        }
        // Items are matched by key equal to the Cmd code; items with no listed options keep their
        // old arrays.
        for (SettingItem item : table.settings.values()) {
            List<String[]> options = byCmd.get(item.key);
            if (options == null) {
                continue;
            }
            item.options = new String[options.size()];
            item.labels = new String[options.size()];
            for (int i = 0; i < options.size(); i++) {
                item.options[i] = options.get(i)[0];
                item.labels[i] = options.get(i)[1];
            }
        }
    }

    /** Copies the camera's values into the table's items (value, and index into options). */
    public static void applySettings(SettingTable table, Map<String, String> values) {
        // Only items that have a value are touched. For example, options ["0","1","2"] and value
        // "1" give index 1, and a value not among the options, or null options, gives -1. If
        // options repeat, the last match wins because the loop does not break.
        for (SettingItem item : table.settings.values()) {
            String value = values.get(item.key);
            if (value == null) {
                continue;
            }
            item.value = value;
            item.index = -1;
            if (item.options != null) {
                for (int i = 0; i < item.options.length; i++) {
                    if (value.equals(item.options[i])) {
                        item.index = i;
                    }
                }
            }
        }
    }

    @Override
    public void loadSettings(Device device, SettingTable table) {
        applySettings(table, getSettings(device));
    }

    @Override
    public CmdResult setSetting(Device device, String key, String value) {
        // The setting key is the command code and the value is sent as par; nothing local is
        // updated, so the next loadSettings reads the value back.
        return send(device, key, value, null);
    }

    @Override
    public CmdResult setMediaRecordStatus(Device device, boolean start) {
        // recordInfo changes only when the camera accepts the command.
        CmdResult result = send(device, NvtConstants.CMD_RECORD, start ? "1" : "0", null);
        if (result.isSuccess()) {
            if (start) {
                device.recordInfo.started();
            } else {
                device.recordInfo.stoped();
            }
        }
        return result;
    }

    /** Whether the camera lists cmd as supported (3002). */
    private static boolean listed(String cmd) {
        return CameraService.supportCmdSet != null && CameraService.supportCmdSet.contains(cmd);
    }

    @Override
    public CmdResult snapshot(Device device) {
        // An unlisted snapshot command fails with -1 and sends no request.
        return listed(NvtConstants.CMD_SNAPSHOT) ? send(device, NvtConstants.CMD_SNAPSHOT, null, null) : new CmdResult(-1);
    }

    @Override
    public CmdResult setMicrophone(Device device, boolean on) {
        if (!listed(NvtConstants.CMD_MOVIE_AUDIO)) {
            return new CmdResult(-1);
        }
        return refreshOnSuccess(device, send(device, NvtConstants.CMD_MOVIE_AUDIO, on ? "1" : "0", null));
    }

    /** Mode 2 for playback, 1 (movie) back to preview, where the camera lists the mode command. */
    @Override
    public boolean intoPlaybackUi(Device device, boolean playback) {
        // When the mode command is not listed, the switch counts as done and no request is sent.
        return !listed(NvtConstants.CMD_MODE) || send(device, NvtConstants.CMD_MODE, playback ? "2" : "1", null).isSuccess();
    }

    @Override
    public CmdResult setDeviceSdcardFormat(Device device, int storage) {
        // The storage number is sent as par.
        return refreshOnSuccess(device, send(device, NvtConstants.CMD_FORMAT, String.valueOf(storage), null));
    }

    @Override
    protected CmdResult sendCertinfo(Device device, String certinfo) {
        return send(device, NvtConstants.CMD_CERT_INFO, null, certinfo);
    }

    @Override
    public CmdResult sendUpateCmd(Device device) {
        return send(device, NvtConstants.CMD_FW_UPDATE, null, null);
    }

    @Override
    public CmdResult syncTime(Device device, long timeMillis) {
        Date date = new Date(timeMillis);
        // The date and the time are sent as two commands in the default time zone, and a failed
        // date skips the time and returns the date's result.
        CmdResult result = send(device, NvtConstants.CMD_SET_DATE, null,
                new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(date));
        if (!result.isSuccess()) {
            return result;
        }
        return send(device, NvtConstants.CMD_SET_TIME, null,
                new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH).format(date));
    }

    /** The camera's path "A:\CARDV\MOVIE\x.MP4" as the URL path "/CARDV/MOVIE/x.MP4". */
    private static String toUrlPath(String fpath) {
        // Example: "CARDV\x.JPG", which has no drive, becomes "/CARDV/x.JPG"; only the text after
        // the first ':' is kept.
        String path = fpath.replace('\\', '/');
        int colon = path.indexOf(':');
        if (colon >= 0) {
            path = path.substring(colon + 1);
        }
        return path.startsWith("/") ? path : "/" + path;
    }

    @Override
    public List<RemoteFile> listFiles(Device device, int type) {
        List<RemoteFile> files = new ArrayList<>();
        // One request lists every file, and the type filter is applied here.
        ApiResponse reply = xml(send(device, NvtConstants.CMD_FILE_LIST, null, null));
        if (reply == null) {
            return files;
        }
        SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.ENGLISH);
        NodeList nodes = reply.document.getElementsByTagName("File");
        for (int i = 0; i < nodes.getLength(); i++) {
            Element file = (Element) nodes.item(i);
            String name = text(file, NvtUtils.DOMTAG_FILE_NAME);
            String path = toUrlPath(text(file, NvtUtils.DOMTAG_FILE_FPATH));
            // A file is an event when its path contains "/EMR/" in any letter case.
            boolean event = path.toUpperCase(Locale.ENGLISH).contains("/EMR/");
            boolean video = FileNameUtil.isVideo(name);
            // FILE_VIDEO keeps non-event videos, FILE_EVENT keeps event videos and FILE_PHOTO
            // keeps images; any other type keeps every file, and non-videos then become
            // RemoteImage.
            if ((type == FILE_VIDEO && (!video || event)) || (type == FILE_EVENT && (!video || !event))
                    || (type == FILE_PHOTO && !FileNameUtil.isImage(name))) {
                continue;
            }
            RemoteFile item;
            if (video) {
                RemoteVideo v = new RemoteVideo();
                v.mediaType = RemoteFile.MEDIA_TYPE_VIDEO;
                if (event) {
                    v.makeType = 1;
                }
                item = v;
            } else {
                item = new RemoteImage();
                item.mediaType = RemoteFile.MEDIA_TYPE_IMAGE;
            }
            item.name = name;
            item.remoteUrl = path;
            item.fileSize = parseLong(text(file, "SIZE"));
            item.datetime = text(file, "TIME");
            try {
                // An empty or unparsable TIME gives a createTime of 0.
                item.createTime = timeFormat.parse(item.datetime).getTime();
            } catch (Exception e) {
                item.createTime = 0;
            }
            if (item instanceof RemoteVideo) {
                RemoteVideo v = (RemoteVideo) item;
                // Example: createTime 5000 ms gives startTime 5, and DURATION 30 gives endTime 35.
                // A zero or missing DURATION leaves duration and endTime unset.
                v.startTime = item.createTime / 1000;
                long duration = parseLong(text(file, "DURATION"));
                if (duration > 0) {
                    v.duration = duration;
                    v.endTime = v.startTime + duration;
                }
            }
            files.add(item);
        }
        return files;
    }

    /**
     * Takes the first matching descendant's text, trimmed; a missing tag gives "", which parseLong
     * turns into 0.
     */
    private static String text(Element parent, String tag) {
        NodeList list = parent.getElementsByTagName(tag);
        return list.getLength() == 0 ? "" : list.item(0).getTextContent().trim();
    }

    /**
     * An empty or non-numeric text gives 0.
     */
    private static long parseLong(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public CmdResult deleteFile(Device device, RemoteFile file) {
        // Reverses toUrlPath with the drive fixed at "A:": "/CARDV/MOVIE/x.MP4" becomes
        // "A:\CARDV\MOVIE\x.MP4".
        String fpath = "A:" + file.remoteUrl.replace('/', '\\');
        return send(device, NvtConstants.CMD_DELETE_FILE, null, fpath);
    }

    /** The camera's thumbnail (cmd 4001) for videos, the picture itself for photos; checked as a JPEG. */
    @Override
    public boolean downloadThumbnail(Device device, RemoteFile file) {
        return NvtUtils.downloadThumbnail(device, file);
    }
}
