package app.ar.detect;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.media.Image;

import com.dalterex.libs.ar.model.CarInfoData;
import com.dalterex.libs.ar.model.LaneLineData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import util.FileNameUtil;
import utils.JsonUtil;

/** Car and plate detection flags for the current app mode and device, and the AR files of a video. */
public final class CarDetUtils {

    public static boolean isSupportPlateDet;
    public static boolean isSupportPlateImgDet;
    /** Only the car plate is shown, without the AR view. */
    public static boolean isOnlySupportShowCarPlate;
    /** Saves a few decoded frames as JPEG while analysing (debug). */
    public static boolean isDebugArImg;
    /** Logs each inferred frame (debug). */
    public static boolean isDebugArDet;

    private CarDetUtils() {
    }

    /** True while the car detection analyses the file or has it queued. */
    public static boolean isAnalyzing(String path) {
        return path != null && (path.equals(CarDetVideoParser.curAnalyzingVideoPath)
                || CarDetVideoParser.queueAnalyzingPath.contains(path));
    }

    /** The AR info file, the temp file and the detector's model data folder of a video, in outDir. */
    public static String[] buildArPaths(String outDir, String file) {
        String base = outDir + FileNameUtil.getBaseName(file);
        return new String[]{base + ".ar", base + ".ar.tmp", outDir + "ar_model_data/"};
    }

    /**
     * Unpacks the named model files from the model archive src (a zip) into modelPath; true when all
     * of them are there.
     */
    public static boolean loadArData(String src, String modelPath, String... names) {
        FileNameUtil.makeDirs(modelPath);
        try (ZipFile zip = new ZipFile(src)) {
            for (String name : names) {
                ZipEntry entry = zip.getEntry(name);
                if (entry == null) {
                    return false;
                }
                try (InputStream in = zip.getInputStream(entry);
                     OutputStream out = new FileOutputStream(new File(modelPath, name))) {
                    in.transferTo(out);
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * A car without a plate takes the plate of the car whose box overlaps it in the frame before, so a
     * plate read once follows the car.
     */
    public static void matchPlates(Map<Integer, List<CarInfoData>> carMap, int region, String modelDataPath) {
        List<CarInfoData> previous = new ArrayList<>();
        for (List<CarInfoData> cars : carMap.values()) {
            for (CarInfoData car : cars) {
                if (car.plate != null && !car.plate.isEmpty()) {
                    continue;
                }
                for (CarInfoData before : previous) {
                    if (before.plate != null && car.left < before.right && before.left < car.right
                            && car.top < before.bottom && before.top < car.bottom) {
                        car.plate = before.plate;
                        break;
                    }
                }
            }
            previous = cars;
        }
    }

    /** Writes the AR info file: the rate of the frames and, per frame, its lane lines and cars (JSON). */
    public static boolean saveArData(String path, int fps, Map<Integer, LaneLineData> laneMap,
                                     Map<Integer, List<CarInfoData>> carMap) {
        List<Map<String, Object>> frames = new ArrayList<>();
        for (Map.Entry<Integer, List<CarInfoData>> e : carMap.entrySet()) {
            Map<String, Object> frame = new LinkedHashMap<>();
            frame.put("lane", laneMap.get(e.getKey()));
            frame.put("cars", e.getValue());
            frames.add(frame);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("fps", fps);
        data.put("frames", frames);
        return FileNameUtil.writeFile(JsonUtil.toJson(data), path);
    }

    /** Saves a decoded YUV 4:2:0 frame as a JPEG file. */
    public static boolean saveImageAsJpeg(String path, Image image) {
        if (image == null) {
            return false;
        }
        int w = image.getWidth();
        int h = image.getHeight();
        byte[] nv21 = new byte[w * h * 3 / 2];
        Image.Plane[] planes = image.getPlanes();
        int pos = 0;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                nv21[pos++] = planeByte(planes[0], x, y);
            }
        }
        for (int y = 0; y < h / 2; y++) {
            for (int x = 0; x < w / 2; x++) {
                nv21[pos++] = planeByte(planes[2], x, y);
                nv21[pos++] = planeByte(planes[1], x, y);
            }
        }
        try (OutputStream out = new FileOutputStream(path)) {
            return new YuvImage(nv21, ImageFormat.NV21, w, h, null).compressToJpeg(new Rect(0, 0, w, h), 90, out);
        } catch (IOException e) {
            return false;
        } finally {
            image.close();
        }
    }

    private static byte planeByte(Image.Plane plane, int x, int y) {
        ByteBuffer buffer = plane.getBuffer();
        return buffer.get(y * plane.getRowStride() + x * plane.getPixelStride());
    }
}
