package map;

import com.dalterex.app.core.libs.maps.modle.VLatlng;

/**
 * 圆形覆盖物。一般在地图界面中标注一个区域。
 */
public interface CircleOverlay extends Overlay {

    /**
     * 动态设置半径
     *
     * @param radius 半径，单位：米
     */
    void setRadius(int radius);

    /**
     * 中心坐标更改。一般为围栏中心点。
     *
     * @param center 中心点
     */
    void setCenter(VLatlng center);

}
