/*
 * Contract for the device-specific GPS parsers: extract GPS lines from a local video file, from
 * downloaded HTTP bytes, or from a device text source, or associate an edog or phone track with a
 * video. Each method reports whether it produced GPS data, and implementations return false for
 * sources they do not handle.
 */
package com.dalterex.app.core.modules.album.handler.parser;

import com.dalterex.app.core.modules.album.model.RemoteVideo;
import com.dalterex.app.core.modules.album.model.VTrack;
import com.dalterex.app.core.modules.camera.model.Device;

import http.HttpFileInfo;

public interface IGpsParser {

    /**
     * Marker prefix for GPS lines; the Botai parser begins each line it writes with "SP:BOTAI ".
     */
    public static final String GPS_LINE_SP_FLAG = "SP:";

    boolean phaserLocalFile(String mp4FilePath, String gpsFilePath, int videoDuration);

    boolean phaserHttpFile(HttpFileInfo httpFileInfo, byte[] fileContent, int dataBytesLength, String url, String localFilePath);

    boolean phraseHttpTxt(Device mDevice, VTrack videoRTTrack);

    /**
     * 关联电子狗轨迹文件
     */
    boolean phaserAssociationEDogTrack(RemoteVideo clipVideo, VTrack RemoteVideoTrack);

    /**
     * 关联手机轨迹文件
     */
    boolean phaserAssociationPhoneTrack(RemoteVideo clipVideo, VTrack RemoteVideoPhoneTrack);
}
