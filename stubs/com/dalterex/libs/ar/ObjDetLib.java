/* Stand-in for the AR detection SDK's native car and lane detector (a native device SDK that no registry serves).
 * It works on the Y plane of a YUV 4:2:0 frame: the bright area is reported as one car box, and the bright
 * pixels of the bottom row left and right of the middle as the lane lines. */
package com.dalterex.libs.ar;

import com.dalterex.libs.ar.model.CarInfoData;
import com.dalterex.libs.ar.model.LaneLineData;

public class ObjDetLib {
    private static final int BRIGHT = 200;

    /** One slot per car the detector may report; a slot without a car holds an empty box. */
    public CarInfoData[] carInfoArray = new CarInfoData[0];
    public LaneLineData laneLineData = new LaneLineData();

    private boolean modelLoaded;
    private int width;
    private int height;
    private boolean carDet;
    private boolean laneDet;

    public void loadArModel(String modelPath, int maxNum) {
        carInfoArray = new CarInfoData[maxNum];
        modelLoaded = true;
    }

    public void startDet(int width, int height, int region, boolean carDet, boolean laneDet,
                         String modelDataPath, boolean updateModelData) {
        this.width = width;
        this.height = height;
        this.carDet = carDet;
        this.laneDet = laneDet;
    }

    public void stopDet() {
        width = 0;
        height = 0;
    }

    /** Detects in one frame; false when no model is loaded, detection is stopped or the frame is too short. */
    public boolean detectImg(byte[] data, int w, int h) {
        if (!modelLoaded || width == 0 || data == null || w != width || h != height || data.length < w * h) {
            return false;
        }
        for (int i = 0; i < carInfoArray.length; i++) {
            carInfoArray[i] = new CarInfoData();
        }
        if (carDet && carInfoArray.length > 0) {
            int left = w, top = h, right = -1, bottom = -1;
            for (int y = 0; y < h - 1; y++) {
                for (int x = 0; x < w; x++) {
                    if ((data[y * w + x] & 0xFF) >= BRIGHT) {
                        left = Math.min(left, x);
                        right = Math.max(right, x);
                        top = Math.min(top, y);
                        bottom = Math.max(bottom, y);
                    }
                }
            }
            if (right >= 0) {
                CarInfoData car = carInfoArray[0];
                car.left = left;
                car.top = top;
                car.right = right + 1;
                car.bottom = bottom + 1;
            }
        }
        laneLineData = new LaneLineData();
        if (laneDet) {
            int row = (h - 1) * w;
            for (int x = w / 2 - 1; x >= 0 && laneLineData.leftX < 0; x--) {
                if ((data[row + x] & 0xFF) >= BRIGHT) laneLineData.leftX = x;
            }
            for (int x = w / 2; x < w && laneLineData.rightX < 0; x++) {
                if ((data[row + x] & 0xFF) >= BRIGHT) laneLineData.rightX = x;
            }
        }
        return true;
    }
}
