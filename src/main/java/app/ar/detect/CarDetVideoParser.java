/*
 * Decodes the video track of an MP4 file with MediaCodec and runs an ObjDetLib detector on every
 * fourth decoded frame. Per-frame car and lane-line results are collected into ordered maps, and
 * CarDetUtils then matches plates and saves the results. One shared instance holds all the state.
 * loadModel must succeed and set modelReady before canAnalyze allows work. startAnalyze then
 * resolves the output paths, resets the maps and opens the extractor and codec. It calls
 * runDetectLoop, which feeds samples in and passes selected output frames to inferFrame;
 * inferFrame removes stride padding when needed, calls detectImage and stores the detector's
 * results. Progress and completion go to an AnalysisListener, and a failed decode is retried once
 * with a recreated codec.
 */
package app.ar.detect;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;

import com.dalterex.libs.ar.ObjDetLib;
import com.dalterex.libs.ar.model.CarInfoData;
import com.dalterex.libs.ar.model.LaneLineData;

import java.io.File;
import java.nio.ByteBuffer;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import util.FileNameUtil;
import util.Logger;
import yf.MediaCodecUtils;
import util.ThreadUtils;

/**
 * Per-analysis fields are public and are overwritten by each startAnalyze, so results of one file
 * are only valid until the next call begins.
 */
public class CarDetVideoParser {
    private static final String TAG = "CarDetVideoParser";
    /**
     * Appended to dataDir and passed as the first argument to CarDetUtils.loadArData in loadModel.
     */
    public static final String SRC_FILE_NAME = "donggan_today.m4a";
    //网络及权重文件
    public static final String NETWORK_FILE_NAME = "data-8n.pat";
    /**
     * This network/weight pair is deleted from modelPath once loadModel has handed it to the
     * detector.
     */
    public static final String WEIGHT_FILE_NAME = "data-8n.dat";
    /**
     * The plate network/weight pairs are only passed to loadArData; nothing here deletes them.
     */
    public static final String NETWORK_FILE_PLATE_NAME = "data-p.pat";
    public static final String WEIGHT_FILE_PLATE_NAME = "data-p.dat";
    public static final String NETWORK_FILE_PLATE_SEG_NAME = "data-seg-p.pat";
    public static final String WEIGHT_FILE_PLATE_SEG_NAME = "data-seg-p.dat";
    /**
     * isUnsupportedFile rejects any path containing "_AR_", built from this flag.
     */
    public static final String FLAG_FILE_MAKETYPE_OVERLAY = "AR";
    /**
     * Number of car slots read from detector.carInfoArray per detected frame, and the capacity
     * passed to loadArModel.
     */
    public static final int FRAME_MAX_DET_NUM = 10;

    /**
     * Replaced in startAnalyze only when the track reports a rate from 1 to 239, otherwise it
     * keeps whatever value the previous analysis left.
     */
    public int frameRate = 30;
    /**
     * Only decoded frames whose index is a multiple of this are inferred, and inferFrame
     * multiplies the inference count by it to recover the source frame index.
     */
    public final int frameSkipStep = 4;

    public ObjDetLib detector;

    /**
     * volatile so the double-checked lock in getInstance never returns a partly built object.
     */
    public static volatile CarDetVideoParser instance;
    public static CarDetVideoParser getInstance(){
        if(instance == null) {
            synchronized (CarDetVideoParser.class) {
                if(instance == null){
                    instance = new CarDetVideoParser();
                }
            }
        }
        return instance;
    }

    public final int frameSkipCount = 4;
    /**
     * Taken from the container's track format and used as the size passed to the detector.
     */
    public int frameWidth;
    public int frameHeight;
    /**
     * Stay 0 until the decoder reports INFO_OUTPUT_FORMAT_CHANGED; with zeros, inferFrame's stride
     * test is false and frames go to the detector unchanged.
     */
    public int outputWidth = 0;
    public int outputHeight = 0;
    public int outputStride = 0;
    public String outputDir;

    /**
     * Both maps are keyed by detectedFrameCount and keep insertion order; they are cleared at the
     * start of each analysis and before a retry.
     */
    public final Map<Integer, LaneLineData> laneLineMap = new LinkedHashMap<>();
    public final Map<Integer, List<CarInfoData>> carInfoMap = new LinkedHashMap<>();

    /**
     * Counts only frames whose detectImage call returned true; it is the next key for both maps.
     */
    public int detectedFrameCount = 0;
    public int lastProgress = 0;
    public int progressPercent = 0;
    /**
     * Read without a lock on loadModel's fast path, hence volatile.
     */
    public volatile boolean modelReady = false;
    public static String curAnalyzingVideoPath;
    /**
     * canAnalyze refuses any file while this set is non-empty; startAnalyze removes its file in
     * its finally block.
     */
    public static Set<String> queueAnalyzingPath = Collections.synchronizedSet(new HashSet<>());

    /**
     * Set from the decoded frame's presentation time just before inferFrame and stamped on that
     * frame's results.
     */
    public int timeMs = 0;
    /**
     * Stays 0 when the duration can't be read, which disables progress updates in runDetectLoop.
     */
    public long durationUs;
    /**
     * Reused across frames and reallocated only when the frame size changes.
     */
    public byte[] yuvBuffer;
    public boolean analyzing = false;
    public boolean fileDropped = false;
    /**
     * runDetectLoop abandons the file only when both analyzeStopped and fileDropped are true.
     */
    public boolean analyzeStopped = false;
    /**
     * Passed to startDet and to matchPlates.
     */
    public int arDetRegion = 1;
    public boolean isCarDetEnabled= true;
    public boolean isLaneDetEnabled= true;
    public String modelDataPath = "";

    /**
     * Returns the index of the first track whose MIME type starts with "video/", or -1 when none
     * does.
     */
    public static int findVideoTrack(MediaExtractor mediaExtractor) {
        int numTracks = mediaExtractor.getTrackCount();
        for (int i = 0; i < numTracks; ++i) {

            MediaFormat format = mediaExtractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if (mime.startsWith("video/")) {
                Logger.debug(TAG," video track "+i+" ,mime:"+mime+",format:"+format);
                return i;
            }
        }

        return -1;
    }

    public static class FrameResult {
        public LaneLineData laneLine;
        public List<CarInfoData> carInfos;
    }

    /**
     * Needs a loaded detector and an unconfigured codec. It loops until an output buffer carries
     * END_OF_STREAM, then stops the detector, matches plates and saves the results to arInfoPath.
     */
    public final void runDetectLoop(MediaCodec codec, MediaExtractor extractor,MediaFormat mediaFormat){
        boolean allInputExtracted = false;
        boolean allInputDecoded = false;
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        // calcIndex counts inferred frames; principalFrameIdx counts every non-empty decoded
        // frame.
        int calcIndex = 0;
        int principalFrameIdx = 0;

        frameWidth = mediaFormat.getInteger(MediaFormat.KEY_WIDTH);
        frameHeight = mediaFormat.getInteger(MediaFormat.KEY_HEIGHT);
        Logger.info(TAG,"mediaFormat width："+frameWidth + " height："+frameHeight);
        long startTS = System.currentTimeMillis();
        detector.startDet(frameWidth,frameHeight,arDetRegion,isCarDetEnabled,isLaneDetEnabled,modelDataPath,false);

        // No output surface is given, so decoded frames are read as ByteBuffers through
        // getOutputBuffer.
        codec.configure(mediaFormat,null,null,0);
        codec.start();
        while (!allInputDecoded) {
            // On a drop, the loop leaves without saving; the temp file is deleted, and the maps
            // keep whatever was collected.
            if (analyzeStopped && fileDropped) {
                detector.stopDet();
                FileNameUtil.deleteFile(arTempPath);
                Logger.info(TAG, "drop current local file parser " + arInfoPath);
                return;
            }
            if (!allInputExtracted) {
                // Waits at most 10000 µs, i.e. 10 ms, for a free input buffer.
                int inIndex = codec.dequeueInputBuffer(10000);
                if (inIndex >= 0) {
                    ByteBuffer buffer = codec.getInputBuffer(inIndex);
                    int sampleSize = extractor.readSampleData(buffer, 0);
                    // A negative size means the extractor has no more samples; an empty
                    // END_OF_STREAM buffer lets the decoder flush its remaining frames.
                    if (sampleSize < 0) {
                        codec.queueInputBuffer(inIndex,
                                0,
                                0,
                                0,
                                MediaCodec.BUFFER_FLAG_END_OF_STREAM);

                        allInputExtracted = true;
                    } else {
                        long presentationTimeUs = extractor.getSampleTime();
                        // Progress follows the input sample time, e.g. a sample at 5,000,000 µs of
                        // 20,000,000 µs gives 25, so it runs ahead of the decoded frames.
                        if(presentationTimeUs > 0 && durationUs > 0) {
                            progressPercent = (int) (presentationTimeUs * 100 / durationUs);
                        }
                        codec.queueInputBuffer(inIndex, 0, sampleSize, presentationTimeUs, 0);
                        extractor.advance();
                    }
                }
            }

            int outIndex = codec.dequeueOutputBuffer(info, 10000);
            switch (outIndex) {
                case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                    break;
                case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                    //得到输出的width与height
                    MediaFormat format = codec.getOutputFormat();
                    outputWidth = format.getInteger(MediaFormat.KEY_WIDTH);
                    outputHeight = format.getInteger(MediaFormat.KEY_HEIGHT);
                    outputStride = format.getInteger(MediaFormat.KEY_STRIDE);
                    Logger.info(TAG,"the output format " + format.getInteger(MediaFormat.KEY_COLOR_FORMAT));
                    Logger.info(TAG,"the output width " + outputWidth + ", height " + outputHeight+", stride " + outputStride);
                    break;
                case MediaCodec.INFO_TRY_AGAIN_LATER:
                    break;
                default:
                    break;
            }
            // Negative indices are the status codes handled above; only real buffer indices reach
            // here.
            if (outIndex >= 0) {
                // The END_OF_STREAM buffer may still carry a frame, so the size check below runs
                // for it as well.
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    allInputDecoded=true;
                }
                if (info.size > 0) {
                    //跳帧处理，只对四帧中的一帧进行处理
                    if (principalFrameIdx % frameSkipStep != 0) {
                        codec.releaseOutputBuffer(outIndex, false);
                    } else {
                        if(CarDetUtils.isDebugArDet){
                            Logger.info(TAG, "ai inference frame index："+principalFrameIdx);
                        }
                        // The bytes are pulled into an array so the codec buffer can be released
                        // right after inference.
                        ByteBuffer output = codec.getOutputBuffer(outIndex);
                        int remain = output.remaining();

                        byte[] outByte = new byte[remain];
                        output.get(outByte);
                        // Results are stamped with the decoded frame's own time.
                        timeMs = (int) (info.presentationTimeUs / 1000);
                        inferFrame(outByte,calcIndex);

                        // Checked only on inferred frames; the listener hears each increase once.
                        if(progressPercent > lastProgress ) {
                            // A debug JPEG is written only when progress lands exactly on one of
                            // these values, so a jump past one skips it.
                            if (CarDetUtils.isDebugArImg
                                    && (progressPercent == 3 || progressPercent == 20 || progressPercent == 50 || progressPercent == 70 || progressPercent == 90) ) {
                                String fileName = outputDir + FileNameUtil.getBaseName(curAnalyzingVideoPath) + "ar_frame_" + principalFrameIdx;
                                // The Image is taken before releaseOutputBuffer below, since the
                                // buffer can't be read after release.
                                CarDetUtils.saveImageAsJpeg(fileName + ".jpg", codec.getOutputImage(outIndex));
                            }
                            lastProgress = progressPercent;
                            listener.onProgress(curAnalyzingVideoPath,lastProgress);
                        }
                        // Incremented whether detection succeeded or not, so srcIdx in inferFrame
                        // stays aligned with the decoded order.
                        calcIndex++;
                        codec.releaseOutputBuffer(outIndex,false);
                    }
                    principalFrameIdx++;
                } else {
                    // Empty buffers are returned without advancing principalFrameIdx, so they
                    // never count toward the skip pattern.
                    codec.releaseOutputBuffer(outIndex, false);
                }
            }
        }
        detector.stopDet();

        long timeUsage = System.currentTimeMillis() - startTS;
        Logger.info(TAG, "car ar stop, cost(ms):" + timeUsage
                + " landDataMap.size = " + laneLineMap.size() + " carDataMap.size = " + carInfoMap.size() + "arDetRegion = " + arDetRegion
        );

        CarDetUtils.matchPlates(carInfoMap,arDetRegion,modelDataPath);
        // The saved rate is the inferred-frame rate by integer division, e.g. 30 / 4 = 7.
        CarDetUtils.saveArData(arInfoPath,frameRate/frameSkipStep,laneLineMap,carInfoMap);
        FileNameUtil.deleteFile(arTempPath);
        // The debug-image flag is cleared after each completed file, so it has to be set again for
        // the next one.
        CarDetUtils.isDebugArImg = false;

    }

    /**
     * Only logs; the detector and buffers are left in place.
     */
    public synchronized void destroy(){
        Logger.info(TAG,"destroy.");
    }

    /**
     * canAnalyze skips a file whose info file already exists, and startAnalyze reports success by
     * checking the same path.
     */
    public String arInfoPath;
    public String arTempPath;
    public String modelDir;
    /**
     * index is the inference count, so srcIdx is the decoded frame number, e.g. index 3 with step
     * 4 gives frame 12.
     */
    public final void inferFrame(byte[] outByte,int index){
        long startTime = System.currentTimeMillis();

        boolean ret;
        int srcIdx = index * frameSkipStep;
        // Row copying is used when the decoder output is wider than the frame with no padding, or
        // when the stride exceeds the width by a multiple of 16, e.g. width 1920 with stride 2048
        // leaves 128 bytes per row.
        if((frameWidth < outputWidth && outputWidth == outputStride)
                || (outputStride > outputWidth && (outputStride-outputWidth) % 16 == 0)){
            //yuv buff width != stride 时按行拷贝
            if(yuvBuffer == null || yuvBuffer.length != frameHeight * frameWidth * 1.5 ) {
                yuvBuffer = new byte[(int)(frameWidth * frameHeight * 1.5)];
            }

            //逐行拷贝，去掉 stride 多余部分，直到填满缓冲
            int temp = 0;

            rows:
            for(int i = 0; i < outByte.length/outputStride; i++){
                for(int j = 0; j < frameWidth; j++){
                    yuvBuffer[temp++] = outByte[i * outputStride + j];
                    if(temp >= yuvBuffer.length) break rows;
                }
            }

            ret = detectImage(yuvBuffer, frameWidth, frameHeight);
        }else{
            ret = detectImage(outByte, frameWidth, frameHeight);
        }

        if(CarDetUtils.isDebugArImg) {
            Logger.info(TAG, "inferenceFrame:end, cost:" + (System.currentTimeMillis() - startTime) +"，det result:" + ret);
        }

        // Results are taken only on success, as new objects filled from the detector's arrays
        // through cloneFrom.
        if(ret){
            //instance with a init.
            CarInfoData[] carInfoList = new CarInfoData[FRAME_MAX_DET_NUM];
            CarInfoData carInfoTemp;
            for (int i = 0; i < FRAME_MAX_DET_NUM; i++) {
                carInfoTemp = new CarInfoData();
                carInfoTemp.cloneFrom(detector.carInfoArray[i]);
                carInfoList[i] = carInfoTemp;
            }

            //convert all valid carData-(non-null) to frame result data, then save to map
            List<CarInfoData> carDataArray = new ArrayList<>();
            for (int i = 0; i < FRAME_MAX_DET_NUM; i++) {
                // Every slot was filled just above, so all FRAME_MAX_DET_NUM entries are added and
                // each is tagged with this frame's index and time.
                if (carInfoList[i] != null) {
                    carDataArray.add(carInfoList[i]);
                    carInfoList[i].setFrameIndex(srcIdx);
                    carInfoList[i].setTimeMs(timeMs);
                }
            }
            // Failed frames get no entry and don't advance the key, so keys run densely from 0 to
            // detectedFrameCount - 1.
            carInfoMap.put(detectedFrameCount, carDataArray);

            LaneLineData laneLineTemp = new LaneLineData();
            laneLineTemp.cloneFrom(detector.laneLineData);
            laneLineTemp.setFrameIndex(srcIdx);
            laneLineTemp.setTimeMs(timeMs);

            laneLineMap.put(detectedFrameCount, laneLineTemp);
            detectedFrameCount++;
        }
    }

    /**
     * Checks model readiness, an active queue, the file type, file existence and then an existing
     * info file, returning false at the first one that fails.
     */
    public boolean canAnalyze(String outputDir, String curFile) {
        if(!modelReady){
            Logger.info(TAG,"model has not init, can't do detect, return.");
            return false;
        }
        if(!queueAnalyzingPath.isEmpty()) {
            Logger.info(TAG, "isQueueAnalyzing:" + curFile);
            return false;
        }
        if(isUnsupportedFile(curFile)) {
            Logger.info(TAG, "unSupport:" + curFile);
            return false;
        }
        if(!FileNameUtil.exists(curFile)){
            Logger.info(TAG, "no exists:" + curFile);
            return false;
        }

        String[] arPaths = CarDetUtils.buildArPaths(outputDir,curFile);
        if(new File(arPaths[0]).exists()){
            Logger.info(TAG, " exist, ar info from :" + arPaths[0]);
            return false;
        }

        return true;
    }

    /**
     * If loadArData fails, modelReady stays false, so a later call tries again.
     */
    public void loadModel(String dataDir,String modelPath){
        if(modelReady) return;
        synchronized (this) {
            if(!modelReady){
                Logger.verbose(TAG, "start to load ar model.");
                if (!CarDetUtils.loadArData(
                        dataDir+SRC_FILE_NAME,
                        modelPath,
                        NETWORK_FILE_NAME,
                        WEIGHT_FILE_NAME,
                        NETWORK_FILE_PLATE_NAME,
                        WEIGHT_FILE_PLATE_NAME,
                        NETWORK_FILE_PLATE_SEG_NAME,
                        WEIGHT_FILE_PLATE_SEG_NAME
                )) {
                    Logger.warn(TAG, "handle network File failed.");
                    return;
                }
                Logger.verbose(TAG, "handle network File success.");
                if (detector == null) {
                    detector = new ObjDetLib();
                    // modelReady is set only after the detector has loaded the model, which
                    // releases other threads waiting on the fast path.
                    detector.loadArModel(modelPath,FRAME_MAX_DET_NUM);
                    modelReady = true;
                    String patFile = modelPath + NETWORK_FILE_NAME;
                    String datFile = modelPath + WEIGHT_FILE_NAME;
                    // Once the detector has loaded the model, the network and weight files in
                    // modelPath are deleted.
                    FileNameUtil.deleteFile(patFile);
                    FileNameUtil.deleteFile(datFile);
                    Logger.info(TAG, "load ar done.");
                }
            }
        }
    }

    /**
     * onStart is called before the file is opened, and onEnd always runs from startAnalyze's
     * finally block.
     */
    public interface AnalysisListener{
        void onStart(String filePath);
        void onProgress(String filePath,int progress);
        void onEnd(String filePath,boolean success);
    }
    public AnalysisListener listener;

    /**
     * Synchronized, so concurrent calls run one file at a time, each including the 200 ms pause at
     * the end.
     */
    public synchronized void startAnalyze(String outputDir,String dataDir, String modelDir, final String curFile, AnalysisListener listener){
        this.outputDir = outputDir;
        String[] arPaths = CarDetUtils.buildArPaths(outputDir,curFile);

        arInfoPath = arPaths[0];
        arTempPath = arPaths[1];
        this.modelDir = modelDir;
        modelDataPath = arPaths[2];
        // arPaths[2] becomes the detector's model data directory for this file.
        FileNameUtil.makeDirs(modelDataPath);
        analyzing = true;

        Logger.info(TAG, "start phrase ar info from :" + curFile);
        MediaExtractor extractor = null;
        MediaCodec codec = null;
        laneLineMap.clear();
        carInfoMap.clear();
        detectedFrameCount = 0;
        timeMs = 0;
        durationUs = 0;
        this.listener = listener;
        listener.onStart(curFile);

        curAnalyzingVideoPath = curFile;
        try {
            MediaFormat mediaFormat;
            File srcFile = new File(curFile);
            extractor = new MediaExtractor();
            extractor.setDataSource(srcFile.getPath());
            // A file with no video track throws, and the outer catch logs it while the finally
            // block still reports onEnd.
            int trackIndex = findVideoTrack(extractor);
            if (trackIndex >= 0) {
                extractor.selectTrack(trackIndex);
                mediaFormat = extractor.getTrackFormat(trackIndex);

                codec = MediaCodecUtils.createCodec(mediaFormat);

            }else{
                throw new InvalidParameterException("no video track found:"+curFile);
            }
            try {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && codec != null){
                    Logger.debug(TAG,"MediaJsonUtils:"+ MediaJsonUtils.toJson(codec.getCodecInfo()));
                }
                // A failure here leaves durationUs at 0 and frameRate at its previous value;
                // analysis goes on.
                durationUs = mediaFormat.getLong(MediaFormat.KEY_DURATION);
                int fRate = mediaFormat.getInteger(MediaFormat.KEY_FRAME_RATE);
                if(fRate > 0 && fRate < 240){
                    frameRate = fRate;
                }
                Logger.info(TAG,"found durationUs:"+durationUs+", fRate:"+fRate+"/frameRate:"+frameRate);
            }catch (Exception e){
                Logger.warn(TAG,"get mediaFormat info failed.");
            }

            // One retry: the codec is stopped and released, the codec for this MIME type is
            // cleared, a new one is created and the extractor is rewound to 0. Results are reset
            // and the loop runs again; a second failure falls to the outer catch.
            try {
                runDetectLoop(codec, extractor, mediaFormat);
            }catch(Exception e){
                Logger.error(TAG,"try fixMediaFormat",e);
                if(codec != null){
                    codec.stop();
                    codec.release();
                }
                MediaCodecUtils.clearCodec(mediaFormat.getString(MediaFormat.KEY_MIME), false);

                codec = MediaCodecUtils.recreateCodec(mediaFormat,codec);
                extractor.seekTo(0, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                laneLineMap.clear();
                carInfoMap.clear();
                detectedFrameCount = 0;
                timeMs = 0;
                runDetectLoop(codec, extractor, mediaFormat);
            }

        } catch (Exception e) {
            Logger.logException(TAG,e);
        } finally {
            if(codec!=null) {
                codec.stop();
                codec.release();
            }
            if(extractor!=null) {
                extractor.release();
            }
            curAnalyzingVideoPath = null;

            queueAnalyzingPath.remove(curFile);
            lastProgress = 0;
            progressPercent = 0;
            // Success means the info file exists, so a dropped or failed run reports false.
            boolean lastFileExist = new File(arInfoPath).exists();
            this.listener.onEnd(curFile,lastFileExist);
            analyzing = false;

            ThreadUtils.sleep(200);
        }
    }

    public final boolean isUnsupportedFile(String curFile) {
        // The match is case-insensitive, e.g. "clip.MP4" passes while "clip_AR_x.mp4" is rejected;
        // any name ending in "mp4" passes even without a dot.
        return !curFile.toLowerCase(Locale.ENGLISH).endsWith("mp4")
        // ignore effected files.
                || curFile.contains("_" + FLAG_FILE_MAKETYPE_OVERLAY + "_");
    }

    /**
     * With updateModelData, the directory is prepared and made, and the path is stored before
     * startDet; otherwise the current modelDataPath is reused.
     */
    public synchronized void configureDetection(int width,int height,int region,boolean isCarDetEnabled,boolean isLaneDetEnabled,String modelDataPath,boolean updateModelData){
         if(updateModelData){
             FileNameUtil.prepareFile(modelDataPath,null);
             FileNameUtil.makeDirs(modelDataPath);
             this.modelDataPath = modelDataPath;
         }
         detector.startDet(width,height,region,isCarDetEnabled,isLaneDetEnabled,this.modelDataPath,updateModelData);
    }

    public synchronized void stopDetection(){
        detector.stopDet();
    }

    public boolean detectImage(byte[] data, int width, int height){
        return detector.detectImg(data,width,height);
    }

}
