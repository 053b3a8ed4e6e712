/*
 * Supplies GPS for a recorded video by finding a matching track file in the user track directory
 * instead of reading data from the video. phaserAssociationEDogTrack converts the video's start
 * and end seconds to milliseconds, then lists files named with the EDOG_ prefix whose time span
 * covers the video start. It clips the first match into the VTrack's local file. HTTP text and
 * phone track association are handed to GpsTrackAssociator, and the local-file and HTTP-file
 * methods always return false.
 */
package com.dalterex.app.core.modules.album.handler.parser;

import com.dalterex.app.core.modules.album.model.RemoteVideo;
import com.dalterex.app.core.modules.album.model.VTrack;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.camera.model.Device;

import app.timer.DateParser;
import app.timer.FileUtils;
import app.timer.StringUtils;

import app.device.util.DeviceFeatureUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

import http.HttpFileInfo;

import util.Logger;

public class EDOGSocGpsParser implements IGpsParser {
    private static final String TAG = "EDOGSocGpsParser";


    public EDOGSocGpsParser() {
    }

    @Override
    public boolean phaserLocalFile(String mp4FilePath, String gpsFilePath, int videoDurationSeconds) {
        //EDOG SOC do not use this method to phase  gps
        return false;
    }

    @Override
    public boolean phaserAssociationEDogTrack(RemoteVideo remoteVideo, VTrack VTrack) {
        //EDOG SOC Use this method to get GPS track
        remoteVideo.correctDuration(-1L);

        // A zero start or end time leaves nothing to match against, so no directory search is
        // done.
        if(remoteVideo.startTime == 0 || remoteVideo.endTime == 0) {
            Logger.info(TAG, "remoteVideo.startTime == 0 || remoteVideo.endTime == 0");
            return false;
        }

        // Parses the 14-digit timestamp embedded in track file names; the filter below uses it.
        final SimpleDateFormat trackDtf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
        // The video times are in seconds; multiplying by 1000 puts them in the same milliseconds
        // unit as the parsed track times.
        final long videoStartTime = remoteVideo.startTime*1000;
        final long videoEndTime = remoteVideo.endTime*1000;
        final File userTrackDir = new File(StorageMgr.USER_TRACK_PATH);
        String trackFilenames[] = userTrackDir.list((f, s) -> {
            if(!s.startsWith("EDOG_")) {
                return false;
            }
            long trackStartTime = 0;
            long trackEndTime = 0;
            String videoNameSection = FileUtils.stripExtension(s);
            String videoNameSections[] = videoNameSection.split("_");
            //EDOG_<index>_<yyyyMMddHHmmss>_<seconds> or EDOG_<yyyyMMddHHmmss>_<seconds>
            if(videoNameSections.length != 3 && videoNameSections.length != 4) {
                return false;
            }
            // With three sections the timestamp is at index 1 and the duration at 2; with four, a
            // leading index shifts them to 2 and 3. For example, EDOG_<timestamp>_300 gives end =
            // start + 300 * 1000 ms.
            int timeIndex = videoNameSections.length == 3?1:2;
            int duration = videoNameSections.length == 3?2:3;
            trackStartTime = DateParser.parse(videoNameSections[timeIndex],trackDtf);
            trackEndTime= trackStartTime + StringUtils.parseLong(videoNameSections[duration])*1000;
            // A name whose timestamp or duration does not parse to a positive time rejects the
            // file.
            if(trackStartTime <= 0 || trackEndTime <= 0) {
                return false;
            }

            // Accepts a track that fully contains the video.
            if (videoStartTime >= trackStartTime
                    && videoEndTime <= (trackEndTime)) {
                return true;
            }
            // Also accepts a track that contains only the video start, so a video running past the
            // track end still matches this file.
            if (videoStartTime >= trackStartTime
                    && videoStartTime <= (trackEndTime)) {
                Logger.info(TAG, "is Cross file track " + videoNameSection);
                return true;
            }
            return false;
        });
        // File.list returns null when the directory is missing or cannot be read.
        if(trackFilenames == null || trackFilenames.length == 0) {
            Logger.debug(TAG,"not found track file");
            return false;
        }
        // Only the first accepted name is used. File.list guarantees no order, so when several
        // tracks match, which one is clipped is not fixed.
        return DeviceFeatureUtils.clipTrackFile(new File(userTrackDir,trackFilenames[0]),new File(VTrack.localUrl),
                videoStartTime,videoEndTime);
    }

    @Override
    public boolean phraseHttpTxt(Device mDevice, VTrack videoTrack) {
        return GpsTrackAssociator.associateHttpTxt(this,mDevice,videoTrack);
    }

    @Override
    public boolean phaserAssociationPhoneTrack(RemoteVideo remoteVideo, VTrack videoTrack) {

        //EDOG SOC Use this method to get phone GPS track
        return GpsTrackAssociator.associatePhoneTrack(this,remoteVideo,videoTrack);
    }

    @Override
    public boolean phaserHttpFile(HttpFileInfo httpFileInfo, byte[] gpsFileContent, int dataBytesLen, String playUrl, String localTrackFilePath) {
        //EDOG SOC do not use this method to phase  gps
        return false;
    }
}
