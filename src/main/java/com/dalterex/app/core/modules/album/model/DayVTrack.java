/*
 * Models the GPS track for one video, cut from a device day file. The constructor converts second
 * timestamps to milliseconds and names the local day file yyyyMMdd.dat after the start day.
 * parseVideoGpsFile copies the day-file lines whose times fall within the video's window into the
 * track's own file at localUrl, which is inherited from VTrack.
 */
package com.dalterex.app.core.modules.album.model;

import com.dalterex.app.core.modules.base.service.StorageMgr;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import util.FileNameUtil;
import util.IoUtils;
import app.timer.StringUtils;
import util.Logger;

public class DayVTrack extends VTrack {

    public static final String TAG = "DayVTrack";
    /**
     * 设备存的网络地址头
     */
    public static final String DAY_GPSFILE_REMOTE_HEAD = "/SD/GPS/";

    public long startTime;
    public long endTime;
    public String dayGpsFileName;
    public String localDayGpsFilePath;

    /**
     * The startTime and endTime arguments are in seconds and are stored in milliseconds.
     */
    public DayVTrack(String localUrl, long startTime, long endTime) {
        super(localUrl);
        this.startTime = startTime * 1000;
        this.endTime = endTime * 1000;
        this.dayGpsFileName = makeDayFileName(this.startTime);
        this.localDayGpsFilePath = StorageMgr.USER_TRACK_PATH + this.dayGpsFileName;
    }

    /**
     * 日文件名格式: yyyyMMdd.dat
     */
    private String makeDayFileName(long time) {
        String format = "yyyyMMdd";
        // Formats with the default time zone, so the day boundary follows the device's local time.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        String formatDate = simpleDateFormat.format(time);
        return formatDate + ".dat";
    }

    /**
     * 判断原始day文件是否存在，过小的文件会被删除
     */
    public boolean isLocalDayGpsFileNameExist() {
        File file = new File(localDayGpsFilePath);
        if (file.exists()) {
            // A file of 200 bytes or less is treated as absent and is deleted as a side effect.
            if (file.length() > 200) {
                return true;
            } else {
                file.delete();
            }
        }
        return false;
    }

    /**
     * 从日文件时间取对应视频需要的gps轨迹信息
     * 日文件中每一行以时间开头,格式为:yyyyMMddHHmmss,后跟逗号
     */
    public boolean parseVideoGpsFile() {
        File dayGpsFile = new File(localDayGpsFilePath);
        // Also fails when the day file has not been fetched yet.
        if (endTime <= 0 || startTime <= 0 || !dayGpsFile.exists()) {
            Logger.info(TAG, "day file  or time is not ready.");
            return false;
        }
        // An existing output file is reused without parsing again.
        if (exist()) {
            return true;
        }

        String timeFormat = "yyyyMMddHHmmss";
        SimpleDateFormat formatDate = new SimpleDateFormat(timeFormat);
        BufferedReader reader = null;
        FileWriter fileWriter = null;
        boolean isOverRange = false;
        boolean isFindTime = false;
        try {
            reader = new BufferedReader(new FileReader(dayGpsFile));
            for (String line; (line = reader.readLine()) != null; ) {
                // Lines of 20 characters or fewer, or without a comma, are skipped before any
                // parsing.
                if (StringUtils.isBlank(line) || line.length() <= 20 || line.indexOf(",") < 0) {
                    continue;
                }
                String timeStr = line.substring(0, line.indexOf(","));
                if (timeStr.length() == 14) {
                    try {
                        // A line whose time does not parse is logged and skipped, and reading
                        // continues.
                        long time = formatDate.parse(timeStr).getTime();
                        // Once a line at or after startTime is found, every later parsable line is
                        // written until one passes endTime.
                        if (!isFindTime && time >= startTime) {
                            isFindTime = true;
                        }
                        if (time > endTime) {
                            // Stops at the first time past endTime; the day file is assumed to be
                            // in time order.
                            break;
                        }
                        if (isFindTime) {
                            //此时是属于此视频段对应的gps时间段,为避免写gps时，gps内容空的情况，必须要有内容才创建文件
                            if (!isOverRange) {
                                fileWriter = new FileWriter(this.localUrl);
                                isOverRange = true;
                            }
                            fileWriter.write(line);
                            fileWriter.write("\n");
                        }
                    } catch (ParseException e) {
                        Logger.logException(TAG, e);
                    }
                }
            }
            // isOverRange is true only when the output file was created, meaning at least one line
            // was written.
            return isOverRange;
        } catch (IOException e) {
            // On a read or write failure the partial output is deleted and false is returned.
            Logger.logException(TAG, e);
            IoUtils.closeQuietly(fileWriter);
            if (isOverRange) {
                new File(this.localUrl).delete();
            }
            isOverRange = false;
        } finally {
            IoUtils.closeQuietly(reader);
            IoUtils.closeQuietly(fileWriter);
        }
        return isOverRange;
    }

    public boolean deleteDayFile() {
        return FileNameUtil.deleteFile(localDayGpsFilePath);
    }

    @Override
    public boolean exist() {
        if (super.exist()) {
            return true;
        }
        return false;
    }

    public String getRemoteName2() {
        // Prefixes the day file name with "NF", for example "NF" followed by yyyyMMdd.dat.
        return "NF" + dayGpsFileName;
    }
}
