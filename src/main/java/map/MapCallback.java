package map;

import android.graphics.Bitmap;

import callback.BitmapCallback;
import camera.CameraUpdate;

/**
 * 配置统一默认回调。
 */
public interface MapCallback {

    /**
     * 相机高度更改回调。
     *
     * @param bounds 边界
     * @param zoom   缩放
     * @see mapstatus.CameraUpdate
     */
    void animateCamera(CameraUpdate bounds, int zoom);

    /**
     * 地图截图回调。
     *
     * @param consumer 消费者
     */
    void takeSnapshot(BitmapCallback<Bitmap> consumer);


}
