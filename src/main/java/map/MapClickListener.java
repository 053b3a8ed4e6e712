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
    void onMapClick(MapPoint point);

    /**
     * 长按地图回调
     *
     * @param point 投影
     */
    void onMapLongClick(VLatlng point);


    /**
     * 双击击地图回调
     *
     * @param point 投影
     */
    void onMapDoubleClick(VLatlng point);

    /**
     * 点击地图上的 Marker
     *
     * @param marker Marker
     */
    boolean onMarkerClick(MarkerOverlay marker);

}
