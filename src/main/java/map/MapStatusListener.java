package map;

import camera.CameraUpdate;

/**
 * 地图状态变化监听。
 */
public interface MapStatusListener {

    /**
     * 地图状态发送更改回调
     *
     * @param latlngBounds 地图新的状态
     */
    default void onMapStatusChanged(CameraUpdate latlngBounds) {
    }

    /**
     * 地图载入完毕回调
     */
    void onMapLoaded();

}
