package map;

import com.dalterex.app.core.libs.maps.modle.VLatlng;

import java.util.List;

/**
 * 线覆盖物
 */
public interface PolylineOverlay extends Overlay {

    /**
     * 增加一个点
     *
     * @param point GPS
     */
    void addPoint(VLatlng point);

    /**
     * 设置线
     *
     * @param points 坐标
     */
    void setPoints(List<VLatlng> points);

}
