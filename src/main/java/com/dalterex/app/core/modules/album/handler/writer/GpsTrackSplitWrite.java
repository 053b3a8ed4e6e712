/*
 * Splits a GPS log into per-trip track files, skipping points already covered by track files on
 * disk. The constructor scans the user track directory once. It reads each "DTrack_" file name as
 * a time window and sorts the windows by start time. splitGpsFile then reads the source log line
 * by line and groups the uncovered points into tracks, closing a track at each gap of five hours
 * or more. Each track is written to a path from GpsPathUtils. A point less than five hours after
 * the newest stored track pulls that file's content into the current track and deletes the file.
 */
package com.dalterex.app.core.modules.album.handler.writer;

import gps.GpsRecord;

import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.netdev.model.DevTrack;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.timer.CollectionUtils;
import app.timer.GpsPathUtils;
import app.timer.StringUtils;
import app.timer.DateParser;

import util.FileNameUtil;
import util.IoUtils;
import util.Logger;

public class GpsTrackSplitWrite {

    private static final String TAG = "GpsTrackSplitWrite";
    /**
     * Holds the constructor's destPath, which splitGpsFile opens as its input log.
     */
    private final String srcFilePath;
    /**
     * A snapshot of the windows taken at construction, sorted by startTime; it is not refreshed
     * when splitGpsFile deletes or writes files.
     */
    private final List<TrackFileMetadataHolder> metadataHolders;

    public GpsTrackSplitWrite(String destPath) {
        this.srcFilePath = destPath;
        this.metadataHolders = findLocalAllTrackDuration();
    }

    /**
     * 根据gps时间查找指定轨迹文件
     */
    private TrackFileMetadataHolder findDurationLimit(List<TrackFileMetadataHolder> metadataList, long gpsTime) {
        if (metadataList == null) {
            return null;
        }
        // Linear scan with both ends inclusive, so a time equal to a window's endTime still counts
        // as covered; on overlapping windows the one with the earliest start wins.
        for (TrackFileMetadataHolder limit : metadataList) {
            if (gpsTime >= limit.startTime && gpsTime <= limit.endTime) {
                return limit;
            }
        }
        return null;
    }

    public List<TrackFileMetadataHolder> findLocalAllTrackDuration() {
        List<TrackFileMetadataHolder> metadataHolderList = new ArrayList<>();
        File file = new File(StorageMgr.USER_TRACK_PATH);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
        // File.list returns null when the directory is missing or unreadable, which leaves the
        // result empty.
        String[] files = file.list((dir, name) -> name.startsWith("DTrack_"));
        if (files != null) {
            for (String fileName : files) {
                String[] splitters = FileNameUtil.removeExtension(fileName).split("_");
                // Names with any other number of "_" parts are ignored; four parts shift the start
                // and duration one field to the right.
                if (splitters.length != 3 && splitters.length != 4) {
                    continue;
                }
                long startTime = DateParser.parse(splitters[splitters.length == 3 ? 1 : 2], format);
                // The last field is a duration in seconds, so a value of 600 gives an endTime
                // 600,000 ms after the start.
                long endTime = startTime + StringUtils.parseLong(splitters[splitters.length == 3 ? 2 : 3]) * 1000L;
                metadataHolderList.add(new TrackFileMetadataHolder(StorageMgr.USER_TRACK_PATH + fileName, startTime, endTime));
            }
        }
        // Sorting by startTime lets splitGpsFile treat the last element as the newest stored
        // track.
        Collections.sort(metadataHolderList);
        return metadataHolderList;
    }

    /**
     * 分析gps轨迹文件
     * 思路：
     * 1. 读取轨迹文件，以设备轨迹的时间长度为判断依据，对相同轨迹进行合并(小于5小时)
     */
    public boolean splitGpsFile() {
        BufferedReader bufferedReader = null;
        int cout = 0;
        long start = System.currentTimeMillis();
        DevTrack devTrack = null;
        try {
            List<TrackFileMetadataHolder> metadataList = this.metadataHolders;
            TrackFileMetadataHolder lastMetadataHolder = CollectionUtils.getOrNull(metadataList, metadataList.size() - 1);
            bufferedReader = new BufferedReader(new FileReader(this.srcFilePath));
            String text;
            long currentGpsMills;
            while ((text = bufferedReader.readLine()) != null) {
                // The first two whitespace-separated tokens form the timestamp; lines with fewer
                // tokens are skipped.
                String[] lineSplitters = text.split("\\s+");
                if (lineSplitters.length < 2) {
                    continue;
                }
                currentGpsMills = DateParser.parse(lineSplitters[0] + " " + lineSplitters[1], GpsRecord.FORMAT);
                // Points inside an existing window are dropped and are not counted.
                TrackFileMetadataHolder tmp = findDurationLimit(this.metadataHolders, currentGpsMills);
                if (tmp == null) {
                    //与最后一个已有轨迹间隔小于5小时，合并到该轨迹
                    if (lastMetadataHolder != null && currentGpsMills > lastMetadataHolder.endTime && (currentGpsMills - lastMetadataHolder.endTime) < 5 * 60 * 60 * 1000) {
                        // The merge happens only while no new track is open: the old file's text
                        // seeds the track, and the file is deleted before the new track is
                        // written.
                        if (devTrack == null) {
                            devTrack = new DevTrack();
                            devTrack.startTime = lastMetadataHolder.startTime;
                            devTrack.endTime = currentGpsMills;
                            devTrack.trackStr = new StringBuilder(FileNameUtil.readFile(lastMetadataHolder.filePath));
                            FileNameUtil.deleteFile(lastMetadataHolder.filePath);
                        }
                        // Clearing the holder keeps any later point from merging the same stored
                        // track again.
                        lastMetadataHolder = null;
                    }

                    //间隔超过5小时，且已收集到轨迹文件
                    if (devTrack != null && currentGpsMills - devTrack.endTime >= 5 * 60 * 60 * 1000 && devTrack.trackStr.length() > 0) {
                        FileNameUtil.writeFile(devTrack.trackStr.toString(), GpsPathUtils.getTrackFilePath("", devTrack));
                        devTrack = null;
                    }

                    if (devTrack == null) {
                        devTrack = new DevTrack();
                        devTrack.trackStr = new StringBuilder();
                    }
                    // A merged track keeps its stored start; otherwise a startTime that is not yet
                    // positive takes this point's time.
                    if (devTrack.startTime <= 0) {
                        devTrack.startTime = currentGpsMills;
                    }
                    devTrack.endTime = currentGpsMills;
                    // Lines are joined with "\n" so the written text has no trailing newline.
                    if (devTrack.trackStr.length() > 0) {
                        devTrack.trackStr.append("\n");
                    }
                    devTrack.trackStr.append(text);
                    // Counts only appended log lines, not the text pulled from a merged file.
                    cout++;
                }
            }
        } catch (Exception e) {
            // Any exception stops reading, but the track collected so far is still written below.
            Logger.logException(TAG, e);
        } finally {
            IoUtils.closeQuietly(bufferedReader);
        }
        //写最后一个轨迹文件
        if (devTrack != null && devTrack.trackStr.length() > 0) {
            FileNameUtil.writeFile(devTrack.trackStr.toString(), GpsPathUtils.getTrackFilePath("", devTrack));
        }
        long end = System.currentTimeMillis();
        Logger.debug(TAG, "cost:" + (end - start) + ",count:" + cout);
        // True only if at least one new point was appended.
        return cout >= 1;
    }

    public List<TrackFileMetadataHolder> getMetadataHolders() {
        return metadataHolders;
    }

    public static class TrackFileMetadataHolder implements Comparable<TrackFileMetadataHolder> {
        public long startTime;
        public long endTime;
        public String filePath;

        public TrackFileMetadataHolder(String filePath, long startTime, long endTime) {
            this.filePath = filePath;
            this.startTime = startTime;
            this.endTime = endTime;
        }

        @Override
        public int compareTo(TrackFileMetadataHolder other) {
            // A null argument ranks after this holder.
            if (other == null) {
                return -1;
            }
            return Long.compare(this.startTime, other.startTime);
        }
    }
}
