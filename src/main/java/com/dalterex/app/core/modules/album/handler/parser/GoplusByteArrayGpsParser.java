/*
 * Parses GPS data received over HTTP as a byte array made of a header, fixed 132-byte blocks and
 * an 8-byte trailer, and writes each valid record as a line of a local file. phaserHttpFile checks
 * the trailer flag and length, then the header length and "skip" marker. It then hands everything
 * after a 30-byte header to one of two block walkers: "****" data has its coordinates and speed
 * rewritten, while "&&&&" and "####" data is written unchanged. The count field is reset at the
 * start of each parse and raised by the writers, and the call succeeds only if it ends above zero.
 */
package com.dalterex.app.core.modules.album.handler.parser;

import com.dalterex.app.core.modules.album.handler.GpsDataPhraseHandler;
import com.dalterex.app.core.modules.album.model.RemoteVideo;
import com.dalterex.app.core.modules.album.model.VTrack;
import com.dalterex.app.core.modules.camera.model.Device;

import java.io.FileWriter;
import java.io.IOException;
import java.util.Locale;

import app.timer.BinaryReader;

import http.HttpFileInfo;

import util.IoUtils;
import util.Logger;

/**
 * 字节数组格式的 GPS 数据解析类
 */

public class GoplusByteArrayGpsParser implements IGpsParser {

    private static String TAG = "ByteArrayGpsParser";

    private static final int BLOCK_BUFFER_SIZE = 128;
    /**
     * Lines written by the current phaserHttpFile call; it is instance state, so concurrent calls
     * on one instance would share it.
     */
    int count = 0;

    public GoplusByteArrayGpsParser() {

    }

    @Override
    public boolean phaserLocalFile(String mp4FilePath, String gpsFilePath, int videoDurationSeconds) {
        return false;
    }

    /**
     * 每个数据块：块序号（4字节）+ 以空字符结尾的 GPS 数据行，块间隔为 BLOCK_BUFFER_SIZE + 4 字节
     */
    private void phraseBytesDataBlock(byte[] fileContent, int skipSize, FileWriter writer) throws IOException {
        int UnPhasedDataSize = 0;
        int fullDataBlockSize = BLOCK_BUFFER_SIZE + 4;
        int index = skipSize;
        // Runs while a whole 132-byte block fits from index onward; UnPhasedDataSize stays 0. For
        // example, a 426-byte array gives blocks at 30, 162 and 294 (294 <= 426 - 132).
        while (index <= (fileContent.length - fullDataBlockSize) + UnPhasedDataSize) {
            // The block index is read but its value is not used; only the position moves past it.
            BinaryReader.readLong(fileContent, index);
            index += 4;
            int readBytesSize = fullDataBlockSize - 4;
            String gpsLine = new String(fileContent, index, GpsDataPhraseHandler.findStringEndPos(fileContent, index) - index);
            Logger.debug(TAG, "get gps line:" + gpsLine);
            if (ParserUtils.isGpsLineValid(gpsLine)) {
                writer.write(gpsLine);
                writer.write("\n");
                count++;
            }
            // Advancing by 128 after the 4 index bytes keeps every block start at skipSize plus a
            // multiple of 132, whatever the line length.
            index += readBytesSize;
        }
    }

    /**
     * Walks blocks the same way as phraseBytesDataBlock, but sends each line through the
     * coordinate and speed rewrite before writing.
     */
    private void phraseXGCBytesDataBlock(byte[] fileContent, int skipSize, FileWriter writer) throws IOException {
        int UnPhasedDataSize = 0;
        int fullDataBlockSize = BLOCK_BUFFER_SIZE + 4;
        int index = skipSize;
        while (index <= (fileContent.length - fullDataBlockSize) + UnPhasedDataSize) {
            BinaryReader.readLong(fileContent, index);
            index += 4;
            int readBytesSize = fullDataBlockSize - 4;
            String gpsLine = new String(fileContent, index, GpsDataPhraseHandler.findStringEndPos(fileContent, index) - index);
            Logger.debug(TAG, "get gps line:" + gpsLine);
            handleXGCDataAndWriteFile(writer, gpsLine);
            index += readBytesSize;
        }
    }

    /**
     * Worked example with the 2-character prefixes stripped: lat 31.5 and lon 121.3 give latTen 30
     * and lonTen 120. The new latitude is 30 + 1.3 / 0.8668000102043152, about 31.499769, so its
     * whole part comes from the latitude and its remainder from the longitude's remainder; the new
     * longitude is built the other way round.
     */
    private void handleXGCDataAndWriteFile(FileWriter writer, String gpsLine) throws IOException {
        if (ParserUtils.isGpsLineValid(gpsLine)) {
            // Fields 2 and 3 carry a 2-character prefix before the number, and field 4 is the
            // speed. A line with fewer fields or a non-numeric value throws, which ends the whole
            // walk through the caller's catch.
            String[] subStr = gpsLine.split("\\s+");
            double lat = Double.parseDouble(subStr[2].substring(2));
            double lon = Double.parseDouble(subStr[3].substring(2));
            float speed = Float.parseFloat(subStr[4]);
            // The int cast truncates toward zero, so a negative coordinate rounds its tens toward
            // zero as well.
            double latTen = ((int) (lat / 10)) * 10;
            double lonTen = ((int) (lon / 10)) * 10;
            double latItn = (lat - latTen);
            double lonItn = (lon - lonTen);
            double latWgs = lonItn / 0.8668000102043152;
            double lonWgs = latItn / 0.8668000102043152;
            // The prefix is kept and the value gets 6 decimals; Locale.ENGLISH keeps the decimal
            // separator a dot. Speed is multiplied by 1.852 and written with 2 decimals.
            subStr[2] = subStr[2].substring(0, 2) + String.format(Locale.ENGLISH, "%.6f", (latTen + latWgs));
            subStr[3] = subStr[3].substring(0, 2) + String.format(Locale.ENGLISH, "%.6f", (lonTen + lonWgs));
            subStr[4] = String.format(Locale.ENGLISH, "%.2f", (speed * 1.852f));

            // Fields are rejoined with single spaces, so runs of whitespace in the input collapse.
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < subStr.length; i++) {
                sb.append(subStr[i]);
                if (i < subStr.length - 1) {
                    sb.append(" ");
                }
            }
            // 将处理后的 GPS 数据写入新的文件
            writer.write(sb.toString());

            writer.write("\n");
            count++;
        }
    }


    @Override
    public boolean phaserHttpFile(HttpFileInfo httpFileInfo, byte[] fileContent, int dataBytesLength, String url, String localFilePath) {
        count = 0;
        // The trailer is 4 flag bytes at length-8 followed by a 4-byte length at length-4.
        String flag = new String(fileContent, fileContent.length - 8, 4);
        if (!(flag.equalsIgnoreCase("&&&&") || flag.equalsIgnoreCase("####") || flag.equalsIgnoreCase("****"))) {
            Logger.debug(TAG, "get file gps flag error:" + flag);
        } else {
            long dataBytesLen = BinaryReader.readLong(fileContent, fileContent.length - 4);
            // The declared length must be positive and below 1024000.
            if (dataBytesLen <= 0 || dataBytesLen >= 1024 * 1000) {
                Logger.debug(TAG, "gps size invalid:" + dataBytesLen);
            } else {
                // The declared length must equal the array length minus 2; for example, a
                // 1000-byte array must declare 998.
                if (fileContent.length - 2 != dataBytesLen) {
                    Logger.debug(TAG, "get file gps dataBytesLength error:" + fileContent.length + "/" + dataBytesLen);
                } else {
                    Logger.debug(TAG, "get gps all block data success.");

                    // The header repeats the same length at offset 2 and carries "skip" at offset
                    // 6; either mismatch returns false at once.
                    long headDataSize = BinaryReader.readLong(fileContent, 2);
                    if (headDataSize != dataBytesLen) {
                        Logger.debug(TAG, "get file gps headDataSize size error:" + headDataSize + "/" + dataBytesLen);
                        return false;
                    }
                    String flagS = new String(fileContent, 6, 4);
                    if (!flagS.equalsIgnoreCase("skip")) {
                        Logger.debug(TAG, "get file gps headDataSize flag error:" + flagS);
                        return false;
                    }
                    // Blocks begin after a fixed 30-byte header; the two bytes read at offset 10
                    // are not used afterwards.
                    int skipSize = 30;
                    flagS = new String(fileContent, 10, 2);

                    FileWriter writer = null;
                    try {
                        writer = new FileWriter(localFilePath);
                        // Only "****" selects the rewriting walker; the other two accepted flags
                        // write lines as they are.
                        if (flag.equals("****")) {
                            phraseXGCBytesDataBlock(fileContent, skipSize, writer);
                        } else {
                            phraseBytesDataBlock(fileContent, skipSize, writer);
                        }
                    } catch (Exception e) {
                        // An exception ends the walk, but lines already written stay in the file
                        // and count toward the result.
                        Logger.logException(TAG, e);
                    } finally {
                        IoUtils.closeQuietly(writer);
                    }
                }
            }
        }
        // Each failed trailer check falls through to here with count at 0, so the call returns
        // false.
        Logger.debug(TAG, "total valid gps line count:" + count);
        if (count < 1) {
            return false;
        }
        return true;
    }

    @Override
    public boolean phaserAssociationEDogTrack(RemoteVideo clipVideo, VTrack RemoteVideoTrack) {
        return GpsTrackAssociator.associateEDogTrack(this, clipVideo, RemoteVideoTrack);
    }

    @Override
    public boolean phraseHttpTxt(Device mDevice, VTrack videoRTTrack) {
        return false;
    }

    @Override
    public boolean phaserAssociationPhoneTrack(RemoteVideo clipVideo, VTrack RemoteVideoPhoneTrack) {
        return GpsTrackAssociator.associatePhoneTrack(this, clipVideo, RemoteVideoPhoneTrack);
    }
}
