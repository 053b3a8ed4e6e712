/*
 * Scans a local video file for embedded JSON GPS records that begin with {"H and turns each into a
 * space-separated text line. phaserLocalFile reads the file in 188000-byte chunks into a reused
 * buffer and locates each record's opening and closing brace inside one chunk. It parses the
 * record with org.json, and phraseOneBlockGpsJson checks the month and day, then formats date,
 * time, hemisphere coordinates, speed and G-sensor values. count and errCount are reset on each
 * call, and more than five rejected dates abort the scan. Association calls go to
 * GpsTrackAssociator and the HTTP methods return false.
 */
package com.dalterex.app.core.modules.album.handler.parser;

import com.dalterex.app.core.modules.album.handler.GpsDataPhraseHandler;
import com.dalterex.app.core.modules.album.model.RemoteVideo;
import com.dalterex.app.core.modules.album.model.VTrack;
import com.dalterex.app.core.modules.camera.model.Device;

import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;

import org.json.JSONObject;

import http.HttpFileInfo;

import util.IoUtils;
import util.Logger;

/**
 * 解析视频文件中以 JSON 格式保存的 GPS 数据
 */

public class ICatchSocGpsParser implements IGpsParser {
    private static String TAG = "ICatchSocGpsParser";

    private static final int BLOCK_SIZE = 188000;
    int count = 0;
    int errCount = 0;
    /**
     * The buffer is reused across reads and calls, so concurrent calls on one instance would share
     * it.
     */
    private final byte[] tsDataBuffer = new byte[BLOCK_SIZE];

    /**
     * Returns -1 when endSign does not occur at or after beginIndex. The search covers the whole
     * array, including bytes past the last read.
     */
    public static int findStringEndPos(byte[] block, int beginIndex, char endSign) {
        int endPos = -1;
        for (int index = beginIndex; index < block.length; index++) {
            if (block[index] == endSign) {
                endPos = index;
                break;
            }
        }
        return endPos;
    }

    /**
     * Returns null for a rejected month and day and counts the rejection; the sixth rejection in
     * one scan throws.
     */
    private String phraseOneBlockGpsJson(JSONObject dataJsonObject) throws IOException {
        StringBuilder strBuilder = new StringBuilder();
        String MYear = dataJsonObject.optString("MYear");
        String MMonth = dataJsonObject.optString("MMonth");
        String MDay = dataJsonObject.optString("MDay");

        // optString yields "" for a missing key, and Integer.valueOf("") throws
        // NumberFormatException, which ends the scan through the caller's catch.
        if (!GpsDataPhraseHandler.isLineDataValid(Integer.valueOf(MMonth),
                Integer.valueOf(MDay))) {
            if (++errCount > 5) {
                throw new IOException("the gps data error count > 5");
            }
            return null;
        }
        // For example, month "3" and day "5" give "<MYear>/3/5 ...". A Speed of "10" becomes about
        // 18.52 labelled km/h, and three "-" placeholders end the line.
        String line = strBuilder.append(MYear).append("/")
                .append(MMonth).append("/").append(MDay).append(" ")
                .append(dataJsonObject.optString("MHour")).append(":")
                .append(dataJsonObject.optString("MMinute")).append(":")
                .append(dataJsonObject.optString("MSecond")).append(" ")
                .append(dataJsonObject.optString("NS")).append(":")
                .append(dataJsonObject.optString("OLatitude")).append(" ")
                .append(dataJsonObject.optString("EW")).append(":")
                .append(dataJsonObject.optString("OLongitude")).append(" ")
                .append(1.852f * Float.valueOf(dataJsonObject.optString("Speed"))).append(" km/h ").append("x:").append(dataJsonObject.optString("GsensorX")).append(" ")
                .append("y:").append(dataJsonObject.optString("GsensorY")).append(" ")
                .append("z:").append(dataJsonObject.optString("GsensorZ")).append(" ")
                .append("-").append(" ").append("-").append(" ").append("-")
                .toString();
        return line;
    }


    @Override
    public boolean phaserLocalFile(String mp4FilePath, String gpsFilePath, int videoDurationSeconds) {
        RandomAccessFile mp4File = null;
        FileWriter fileWriter = null;
        count = 0;
        errCount = 0;

        try {
            mp4File = new RandomAccessFile(mp4FilePath, "r");

            long mp4FileLength = mp4File.length();
            // Files no larger than one chunk are rejected.
            if (mp4FileLength <= BLOCK_SIZE) {
                return false;
            }
            // read the whole file, or about 100000 bytes per minute of video when the duration is known
            long fileReadMaxSize = mp4FileLength;
            if (videoDurationSeconds > 0) {
                // For example, a 180-second video gives 180 * 100000 / 60 = 300000 bytes, so
                // reading stops after two chunks (376000 bytes).
                fileReadMaxSize = (videoDurationSeconds * 100000) / 60;
            }

            fileWriter = new FileWriter(gpsFilePath);

            int byteRead = 0;
            int totalReadSize = 0;

            while (totalReadSize < fileReadMaxSize) {
                byteRead = mp4File.read(tsDataBuffer);
                if (byteRead >= 0) {
                    int index = 0;
                    // Stopping 3 bytes before the end of the read lets the three-byte header check
                    // stay inside valid data.
                    while (index < byteRead - 3) {
                        boolean isLineHead = false;
                        // look for the start of the next JSON record
                        while (true) {
                            if (tsDataBuffer[index] == '{'
                                    && tsDataBuffer[index + 1] == '\"'
                                    && tsDataBuffer[index + 2] == 'H') {
                                isLineHead = true;
                                break;
                            }
                            if (++index >= byteRead - 3) {
                                break;
                            }
                        }
                        if (isLineHead) {
                            int findLineTail = findStringEndPos(tsDataBuffer, index, '}');
                            // A closing brace at or past byteRead may come from stale bytes of an
                            // earlier read, so it is rejected. A record that crosses into the next
                            // chunk is therefore not parsed.
                            if (findLineTail > 0 && findLineTail < byteRead) {
                                String gpsLineStr = new String(tsDataBuffer, index, findLineTail - index + 1);
                                Logger.debug(TAG, "gps info:" + gpsLineStr);
                                // Malformed JSON throws and ends the whole scan through the catch
                                // below.
                                JSONObject gpsJsonObj = new JSONObject(gpsLineStr);
                                String gpsLine = phraseOneBlockGpsJson(gpsJsonObj);
                                if (ParserUtils.isGpsLineValid(gpsLine)) {
                                    fileWriter.write(gpsLine);
                                    fileWriter.write("\n");
                                    count++;
                                }
                                // The header search resumes just after the closing brace.
                                index = findLineTail + 1;
                                continue;
                            }
                        }
                        // Reached when no further header is found in this chunk or a record's
                        // closing brace is not inside it.
                        break;
                    }
                } else {
                    // read returns -1 at end of file.
                    break;
                }
                totalReadSize += byteRead;
            }
        } catch (Exception e) {
            Logger.logException(TAG, e);
        } finally {
            IoUtils.closeQuietly(mp4File);
            IoUtils.closeQuietly(fileWriter);
        }
        Logger.debug(TAG, "phrase data count :" + count);
        if (count < 1) {
            return false;
        }
        return true;
    }

    @Override
    public boolean phaserHttpFile(HttpFileInfo httpFileInfo, byte[] fileContent, int dataBytesLength, String url, String localFilePath) {
        return false;
    }


    /**
     * 关联电子狗轨迹文件
     */
    @Override
    public boolean phaserAssociationEDogTrack(RemoteVideo clipVideo, VTrack RemoteVideoTrack) {
        return GpsTrackAssociator.associateEDogTrack(this, clipVideo, RemoteVideoTrack);
    }

    @Override
    public boolean phraseHttpTxt(Device mDevice, VTrack clipTrack) {
        return false;
    }

    /**
     * 关联手机轨迹文件
     */
    @Override
    public boolean phaserAssociationPhoneTrack(RemoteVideo clipVideo, VTrack RemoteVideoTrack) {
        return GpsTrackAssociator.associatePhoneTrack(this, clipVideo, RemoteVideoTrack);
    }
}
