/*
 * Helpers for a camera reached over HTTP whose responses carry an XML document. One part builds
 * thumbnail URLs for a RemoteFile, downloads the thumbnail and checks it. Another reads values
 * from an ApiResponse document, where each reader takes the first element with the given tag
 * anywhere in it and substitutes a default when the tag is missing. The resolve methods pick which
 * of several '#'-separated command names appears in CameraService.supportCmdSet. They rewrite the
 * AbsApi or CmdEntry they receive in place, so the chosen name stays in that object after the
 * call.
 */
package app.nvt;

import app.oem.DeviceFlags;
import app.oem.OemUtils;

import android.graphics.Bitmap;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.libs.transport.model.ApiResponse;

import app.device.util.CmdMap;
import app.device.util.NvtConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import cmd.CmdEntry;

import app.timer.BitmapUtils;
import app.timer.StringUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import util.FileNameUtil;
import util.Logger;

import download.FileDownloader;

public class NvtUtils {
    private static final String TAG = "NvtUtils";

    /**
     * 0 means success, and every other code in this block is negative.
     */
    public final static int WIFIAPP_RET_OK = 0;
    public final static int WIFIAPP_RET_NOFILE = -1;
    public final static int WIFIAPP_RET_EXIF_ERR = -2;
    public final static int WIFIAPP_RET_NOBUF = -3;
    public final static int WIFIAPP_RET_FILE_LOCKED = -4;
    public final static int WIFIAPP_RET_FILE_ERROR = -5;
    public final static int WIFIAPP_RET_DELETE_FAILED = -6;
    public final static int WIFIAPP_RET_MOVIE_FULL = -7;
    public final static int WIFIAPP_RET_MOVIE_WR_ERROR = -8;
    public final static int WIFIAPP_RET_MOVIE_SLOW = -9;
    public final static int WIFIAPP_RET_BATTERY_LOW = -10;   //-10
    public final static int WIFIAPP_RET_STORAGE_FULL = -11;
    public final static int WIFIAPP_RET_FOLDER_FULL = -12;
    public final static int WIFIAPP_RET_FAIL = -13;

    public final static int WIFIAPP_RET_FW_WRITE_CHK_ERR = -14;

    public final static int WIFIAPP_RET_FW_READ2_ERR = -15;
    public final static int WIFIAPP_RET_FW_WRITE_ERR = -16;
    public final static int WIFIAPP_RET_FW_READ_CHK_ERR = -17;        // read back checksum fail
    public final static int WIFIAPP_RET_FW_READ_ERR = -18;            // read back fail
    public final static int WIFIAPP_RET_FW_INVALID_STG = -19;            // invalid storage
    public final static int WIFIAPP_RET_FW_OFFSET = -20;                // invalid offset
    public final static int WIFIAPP_RET_PAR_ERR = -21;                // parameter error
    public static final int WIFIAPP_RET_CMD_NOTFOUND = -256;   //命令未找到

    /**字符串分隔符*/
    public static final String NVT_CMD_SPLID = "#";

    public static final int MAIL_SOCKET_PORT = 3333;
    /**
     * 20 * 1000, i.e. 20000.
     */
    public static final int MAIL_SOCKET_TIME_OUT = 20 * 1000;

    public static final String NVT_IMAGE = "JPG";
    public static final String NVT_VIDEO = "MOV";

    public static final String DOMTAG_CMD = "Cmd";
    public static final String DOMTAG_FILE_NAME = "NAME";
    public static final String DOMTAG_FILE_FPATH = "FPATH";
    public static final String DOMTAG_STRING = "String";
    public static final String DOMTAG_STATUS = "Status";
    public static final String DOMTAG_VALUE = "Value";
    public static final String DOMTAG_VALUE_2 = "Value2";

    /**
     * Default returned by getElementLong, and so by getCmdId, getValue, getValue2 and
     * getStatusLong, when the tag is missing or not a number.
     */
    public static final int UNSUPPORT_FUNCTION = 999;

    /**
     * Returns true only when a thumbnail file ends up at the local thumbnail path. A failed or
     * invalid first download is deleted before the fallback is tried.
     */
    public static boolean downloadThumbnail(Device device, RemoteFile remoteFile) {
        String requestUrl;
        FileDownloader fileDownloader = new FileDownloader();
        // media type 2: video
        if (remoteFile.mediaType == 2) {
            // A video with a thumbnail path uses that path directly. Otherwise the video's own
            // URL, or the video path fragment plus its name, gets the "?custom=1&cmd=4001" query.
            if (!StringUtils.isEmpty(remoteFile.thumbnailRemotePath)) {
                requestUrl = "http://" + device.ipAddrStr + remoteFile.thumbnailRemotePath;
            } else {
                String url;
                if (StringUtils.isEmpty(remoteFile.remoteUrl)) {
                    url = NvtConstants.NVT_VIDEO_PATH_FRAGMENT + remoteFile.name;
                } else {
                    url = remoteFile.remoteUrl;
                }
                requestUrl = "http://" + device.ipAddrStr + url + "?custom=1&cmd=4001";
            }
        } else {
            if (!remoteFile.remoteUrl.startsWith("/")) {
                requestUrl = "http://" + device.ipAddrStr + "/" + remoteFile.remoteUrl;
            } else {
                requestUrl = "http://" + device.ipAddrStr + remoteFile.remoteUrl;
            }
        }

        boolean ret;
        try {
            ret = false;
            File localFile = new File(remoteFile.getThumbnailLocalPath());
            fileDownloader.download(requestUrl, localFile);
            // Files of 1000 bytes or less are treated as failed downloads, as are files that fail
            // the JPEG check.
            if (localFile.exists() && localFile.length() > 1000) {
                String jpegPath = remoteFile.getThumbnailLocalPath();
                // 校验图片是否有效
                if (FileNameUtil.isJpegValid(jpegPath)) {
                    ret = true;
                } else {
                    Logger.info(TAG, "checkIsJpegValid false");
                }
            }
            if (!ret && localFile.exists()) {
                localFile.delete();
            }
        } catch (Exception e) {
            Logger.logException(TAG, e);
            ret = false;
        }

        // The fallback only applies to videos with a remote URL.
        if (!ret && !StringUtils.isEmpty(remoteFile.remoteUrl)) {
            if (remoteFile.mediaType == 2) {
                // Videos over 8,000,000 bytes are decoded from the full file URL and saved as the
                // thumbnail, unless OemUtils.isSpIn matches "CZS". Smaller videos simply fail.
                if (remoteFile.fileSize > 8000000 && !OemUtils.isSpIn(device,"CZS")) {
                    requestUrl = "//" + device.ipAddrStr + remoteFile.remoteUrl;
                    requestUrl = "http:" + requestUrl;

                    Bitmap bitmap = BitmapUtils.loadBitmap(requestUrl, 3);
                    if (bitmap != null) {
                        ret = BitmapUtils.saveBitmap(bitmap, remoteFile.getThumbnailLocalPath());
                    }
                } else {
                    Logger.debug(TAG, "file is too small for thumb,size:" + remoteFile.fileSize);
                    ret = false;
                }
            }

        }
        return ret;
    }

    public static long getCmdId(ApiResponse apiResponse) {
        return getElementLong(apiResponse, DOMTAG_CMD);
    }



    public static String getStringValue(ApiResponse apiResponse) {
        return getElementText(apiResponse, DOMTAG_STRING);
    }


    public static long getValue(ApiResponse apiResponse) {
        return getElementLong(apiResponse, DOMTAG_VALUE);
    }

    public static long getValue2(ApiResponse apiResponse) {
        return getElementLong(apiResponse, DOMTAG_VALUE_2);
    }

    public static String getValueText(ApiResponse apiResponse) {
        return getElementText(apiResponse, DOMTAG_VALUE);
    }


    /**
     * Parses the text of the first matching element anywhere in the document. A missing tag or
     * text that is not a long yields 999, so a real value of 999 cannot be told apart from
     * failure.
     */
    public static long getElementLong(ApiResponse apiResponse, String tagName) {
        long ret = UNSUPPORT_FUNCTION;
        NodeList nodeList = apiResponse.document.getElementsByTagName(tagName);
        try {
            if (nodeList.getLength() > 0) {
                ret = Long.parseLong(nodeList.item(0).getTextContent());
            }
        } catch (Exception e) {
            Logger.warn(TAG, "getElementInt fail :" + e);
        }
        return ret;
    }

    /**
     * Returns "" when the tag is absent.
     */
    public static String getElementText(ApiResponse apiResponse, String tagName) {
        String ret = "";
        NodeList nodeList = apiResponse.document.getElementsByTagName(tagName);
        if (nodeList.getLength() > 0) {
            ret = nodeList.item(0).getTextContent();
        }
        return ret;
    }

    /**
     * Unlike getStatusLong, a missing or unparsable Status gives 0, which equals WIFIAPP_RET_OK.
     */
    public static int getStatusInt(ApiResponse apiResponse) {
        int ret = 0;
        NodeList nodeList = apiResponse.document.getElementsByTagName(DOMTAG_STATUS);
        try {
            if (nodeList.getLength() > 0) {
                ret = Integer.valueOf(nodeList.item(0).getTextContent());
            }
        } catch (Exception e) {
            // unparsable status is treated as 0
        }

        return ret;
    }

    public static boolean hasElement(ApiResponse apiResponse, String tagName) {

        NodeList nodeList = apiResponse.document.getElementsByTagName(tagName);

        return nodeList.getLength() > 0;

    }

    /**
     * Only "list" elements directly under the document root are read, and only "option" elements
     * directly under each list; names are matched case-insensitively.
     */
    public static List<Map<String, String>> parseOptionList(ApiResponse apiResponse) {
        /*获取可选择列表*/
        List<Map<String, String>> optionList = new ArrayList<>();

        NodeList allNodeList = apiResponse.document.getChildNodes();
        if (allNodeList.getLength() > 0) {
            NodeList functionNodeList = allNodeList.item(0).getChildNodes();
            for (int k = 0; k < functionNodeList.getLength(); k++) {
                Node node = functionNodeList.item(k);
                String nodeName = node.getNodeName();
                if ("list".equalsIgnoreCase(nodeName)) {
                    NodeList listNodeList = node.getChildNodes();
                    for (int listIndex = 0; listIndex < listNodeList.getLength(); listIndex++) {
                        Node listItem = listNodeList.item(listIndex);
                        String itemName = listItem.getNodeName();
                        if ("option".equalsIgnoreCase(itemName)) {
                            NodeList optionNodeList = listItem.getChildNodes();
                            Map<String, String> optionMap = new HashMap<>();
                            // The map is added before it is filled, so an option with no child
                            // elements still shows up as an empty map.
                            optionList.add(optionMap);
                            for (int optionIndex = 0; optionIndex < optionNodeList.getLength(); optionIndex++) {
                                Node optionItem = optionNodeList.item(optionIndex);
                                // Skips text and other non-element nodes. A repeated child name
                                // keeps the value of its last occurrence.
                                if (optionItem.getNodeType() == Node.ELEMENT_NODE) {
                                    String key = optionItem.getNodeName();
                                    String value = optionItem.getTextContent();
                                    optionMap.put(key, value);
                                }

                            }
                        }
                    }
                }
            }
        }
        return optionList;
    }


    public static long getStatusLong(ApiResponse apiResponse) {
        return getElementLong(apiResponse, DOMTAG_STATUS);
    }

    /**
     * Returns the command string, rewritten when a supported name is found. A cmdName without '#'
     * leaves everything unchanged.
     */
    public static String resolveSupportedCmd(AbsApi absApi) {
        String oldCmd = absApi.cmd;
        if(absApi.cmdName != null
                && absApi.cmdName.contains(NVT_CMD_SPLID)){
            Set<String> supportSet = CameraService.supportCmdSet;
            String cmdName =absApi.cmdName;
            if(supportSet != null && supportSet.size() >0){

                String[] cmdArr = cmdName.split(NVT_CMD_SPLID);
                // The outer loop runs over the support set, so when several parts are supported,
                // the set's iteration order decides which one wins.
                for(String supportCmd:supportSet){
                    for(String cmdNameItem:cmdArr){
                        if(cmdNameItem.equals(supportCmd)){
                            absApi.cmdName = cmdNameItem;
                            // The whole combined name is replaced in the command string, e.g.
                            // cmdName "3001#3002" with "3002" supported turns "...cmd=3001#3002"
                            // into "...cmd=3002".
                            String newCmd = oldCmd.replace(cmdName,cmdNameItem);
                            oldCmd = absApi.cmd = newCmd;
                            return oldCmd;
                        }
                    }
                }
            }
            // No supported part was found, or the set is null or empty. The name is cleared while
            // cmd keeps the combined name.
            absApi.cmdName = "";
        }
        return oldCmd;
    }

    /**
     * Follows the same rules as resolveSupportedCmd, applied to the entry's key and cmd, and
     * clears the key when nothing matches.
     */
    public static String resolveCmdEntry(CmdEntry cmdEntry) {
        String oldCmd = cmdEntry.cmd;
        if(!StringUtils.isEmpty(cmdEntry.key)
                && cmdEntry.key.contains(NVT_CMD_SPLID)){
            Set<String> supportSet = CameraService.supportCmdSet;
            String cmdName =cmdEntry.key;
            if(supportSet != null && supportSet.size() >0){

                String[] cmdArr = cmdName.split(NVT_CMD_SPLID);
                for(String supportCmd:supportSet){
                    for(String cmdNameItem:cmdArr){
                        if(cmdNameItem.equals(supportCmd)){
                            cmdEntry.key = supportCmd;
                            String newCmd = oldCmd.replace(cmdName,cmdNameItem);
                            oldCmd = cmdEntry.cmd = newCmd;
                            return oldCmd;
                        }
                    }
                }
            }
            cmdEntry.key = "";
        }
        return oldCmd;
    }

    /**
     * Returns a command name, not the command string. An entry in the device's cmdMap keyed by the
     * API's name takes precedence, and then only that entry is resolved and the AbsApi is left
     * untouched. An empty result means none of the '#' alternatives is supported.
     */
    public static String resolveCmd(AbsApi absApi, Device device) {
        if(device !=null && device.cmdMap != null){
            CmdMap cmdMap = device.cmdMap;
            Map<String,CmdEntry> map = cmdMap.getEntries();
            CmdEntry cmdEntry = map.get(absApi.name());
            if(cmdEntry != null){
                resolveCmdEntry(cmdEntry);
                return cmdEntry.key;
            }

        }
        resolveSupportedCmd(absApi);
        return absApi.cmdName;
    }

    public static boolean supportsNeoMe(Device device) {
        return DeviceFlags.isNeoMe || OemUtils.isGyroOrSargo(device);
    }

    public static boolean isNoga25Pro(Device device) {
        // True only in finalcamx app mode for a device whose version starts with "Noga25Pro_".
        return DalterexSDK.appMode == AppMode.finalcamx
                && device.version.startsWith("Noga25Pro_");
    }

}
