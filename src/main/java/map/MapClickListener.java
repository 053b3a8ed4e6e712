package map;

import projection.MapPoint;

import com.dalterex.app.core.libs.maps.modle.VLatlng;

/**
 * 地图点击监听。
 */
public interface MapClickListener {

    /**
     * 点击地图回调
     *
     * @param point 投影
     */
    default void onMapClick(VLatlng point) {
    }

    /**
     * 点击地图上的兴趣点
     *
     * @param point 兴趣点
     */
    default void onPoiClick(MapPoint point) {
    }

    /**
     * 长按地图回调
     *
     * @param point 投影
     */
    default void onMapLongClick(VLatlng point) {
    }


    /**
     * 双击击地图回调
     *
     * @param point 投影
     */
    default void onMapDoubleClick(VLatlng point) {
    }

    /**
     * 点击地图上的 Marker
     *
     * @param marker Marker
     */
    boolean onMarkerClick(MarkerOverlay marker);

}
