/*
 * Extracts GPS lines from fixed-size blocks stored at the end of a local video file and writes
 * them to a text file, each line prefixed with "SP:BOTAI ". phaserLocalFile reads the last block
 * to get the block count, seeks back that many blocks, and walks them in order, keeping
 * NUL-terminated lines that start with "20". The HTTP entry points return false, while edog and
 * phone track association are handed to GpsTrackAssociator along with this parser. A call succeeds
 * only when at least one line was written.
 */
package com.dalterex.app.core.modules.album.handler.parser;

import com.dalterex.app.core.modules.album.model.RemoteVideo;
import com.dalterex.app.core.modules.album.model.VTrack;
import com.dalterex.app.core.modules.camera.model.Device;

import java.io.FileWriter;
import java.io.RandomAccessFile;

import http.HttpFileInfo;

import util.ByteUtils;
import util.IoUtils;
import util.Logger;

public class BotaiSpGpsParser implements IGpsParser {
    private static String TAG = "BotaiSpGpsParser";

    private static final int BLOCK_SIZE = 132;

    /**
     * Returns the index of the first NUL at or after beginIndex, or block.length when there is
     * none, so an unterminated line runs to the end of the block.
     */
    private int findStringEndPos(byte[] block, int beginIndex) {
        int endPos = block.length;
        for (int index = beginIndex; index < block.length; index++) {
            if (block[index] == '\0') {
                endPos = index;
                break;
            }
        }
        return endPos;
    }

    /**
     * GPS data is stored in BLOCK_SIZE byte blocks at the end of the file: each block starts with
     * its index, followed by a NUL-terminated GPS line at offset 4; the last block holds the block count.
     */
    @Override
    public boolean phaserLocalFile(String mp4FilePath, String gpsFilePath, int videoDuration) {
        long startTime = System.currentTimeMillis();
        RandomAccessFile mp4File = null;
        FileWriter fileWriter = null;
        int gpsLineCount = 0;
        try {
            mp4File = new RandomAccessFile(mp4FilePath,"r");

            // Files of 8 bytes or fewer are rejected before any seek.
            if(mp4File.length() <= 8) {
                return false;
            }

            mp4File.seek(mp4File.length() - BLOCK_SIZE);
            byte[] block = new byte[BLOCK_SIZE];
            int totalBlockNum;
            // The count must lie between 4 and 999. For example, a count of 10 puts the GPS data
            // in the last 10 * 132 = 1320 bytes, and the loop below reads all 10 blocks, including
            // the one holding the count.
            if(mp4File.read(block) == BLOCK_SIZE
                    && (totalBlockNum = ByteUtils.readBlockCount(block,0)) > 3 && totalBlockNum < 1000) {
                fileWriter = new FileWriter(gpsFilePath);
                //move to gps data start pos
                mp4File.seek(mp4File.length() - totalBlockNum*BLOCK_SIZE);

                for(int i=0; i < totalBlockNum; i++) {
                    int dataBytes = mp4File.read(block);
                    int blockCount = ByteUtils.readBlockCount(block, 0);
                    // Parsing stops at the first block whose index is below the loop position or
                    // above the total, so the rest of the area is ignored.
                    if (blockCount < i || blockCount > totalBlockNum) {
                        break;
                    }
                    // A short read skips only this block; the loop goes on.
                    if(dataBytes != BLOCK_SIZE) {
                        continue;
                    }
                    // The text starts after the 4-byte index and ends at the first NUL, decoded
                    // with the platform default charset.
                    String gpsLine = new String(block,4,
                            findStringEndPos(block,4) - 4);
                    // Blank lines, and lines that do not begin with "20" after trimming, are
                    // dropped; the kept line is written untrimmed.
                    if(gpsLine.trim().length() <= 0 || !gpsLine.trim().startsWith("20")) {
                        continue;
                    }
                    gpsLineCount++;
                    fileWriter.write("SP:BOTAI " + gpsLine);
                    fileWriter.write("\n");
                }
            }
        }catch (Exception e) {
            // Any exception ends parsing, but lines already written stay in the file and still
            // count toward the result.
            Logger.logException(e.getMessage(),e);
        }finally {
            IoUtils.closeQuietly(mp4File);
            IoUtils.closeQuietly(fileWriter);
        }
        long endTime = System.currentTimeMillis();
        Logger.debug(TAG, "cost:"+(endTime-startTime)+",count:"+gpsLineCount);
        // The result depends only on the line count, so a run cut short by an exception still
        // succeeds if it wrote anything.
        if(gpsLineCount < 1) {
            return false;
        }
        return true;
    }

    @Override
    public boolean phaserHttpFile(HttpFileInfo httpFileInfo, byte[] bytes, int httpGpsDataSize, String httpRequestUrl, String gpsPhrasedFileLocalPath) {
        return false;
    }

    @Override
    public boolean phaserAssociationEDogTrack(RemoteVideo clipVideo, VTrack oldTrack) {
        return GpsTrackAssociator.associateEDogTrack(this,clipVideo,oldTrack);
    }

    @Override
    public boolean phraseHttpTxt(Device mDevice, VTrack clipTrack) {
        return false;
    }

    @Override
    public boolean phaserAssociationPhoneTrack(RemoteVideo clipVideo, VTrack RemoteVideoPhoneTrack) {
        return GpsTrackAssociator.associatePhoneTrack(this,clipVideo,RemoteVideoPhoneTrack);
    }
}
