/*
 * Parser for cameras that carry no GPS of their own. The three parse calls report that no track
 * was made. A video's track is found only through the two association calls, which hand the work
 * to GpsTrackAssociator.
 */
package com.dalterex.app.core.modules.album.handler.parser;

import com.dalterex.app.core.modules.album.model.RemoteVideo;
import com.dalterex.app.core.modules.album.model.VTrack;
import com.dalterex.app.core.modules.camera.model.Device;

import http.HttpFileInfo;

/** For cameras without GPS: a video's track comes from the phone's own recorded tracks. */
public class PhoneSocGpsParser implements IGpsParser {

    /**
     * Returns false because the camera's file has no GPS data to read.
     */
    @Override
    public boolean phaserLocalFile(String mp4FilePath, String gpsFilePath, int videoDuration) {
        return false;
    }

    @Override
    public boolean phaserHttpFile(HttpFileInfo httpFileInfo, byte[] fileContent, int dataBytesLength, String url, String localFilePath) {
        return false;
    }

    @Override
    public boolean phraseHttpTxt(Device mDevice, VTrack videoRTTrack) {
        return false;
    }

    @Override
    public boolean phaserAssociationEDogTrack(RemoteVideo clipVideo, VTrack track) {
        // GpsTrackAssociator does not use this parser; it searches with a new EDOGSocGpsParser.
        return GpsTrackAssociator.associateEDogTrack(this, clipVideo, track);
    }

    @Override
    public boolean phaserAssociationPhoneTrack(RemoteVideo clipVideo, VTrack track) {
        return GpsTrackAssociator.associatePhoneTrack(this, clipVideo, track);
    }
}
