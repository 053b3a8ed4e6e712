package map;

import camera.CameraUpdate;

/**
 * 地图事件集中管理器。
 */
public final class MapListeners {

    /**
     * @param listener 状态监听
     * @param status   地图状态
     */
    public static void bindListener(MapStatusListener listener, CameraUpdate status) {
    }
}
