package map;

import overlaymodel.CircleModel;
import overlaymodel.MarkerModel;
import overlaymodel.PolylineModel;

/**
 * 覆盖物工厂。
 */
public interface OverlayFactory {

    /**
     * 添加一个标点
     *
     * @param model    模型
     * @return 标点
     */
    MarkerOverlay addMarker(MarkerModel model);

    /**
     * 添加线
     *
     * @param model 模型
     * @return 线
     */
    PolylineOverlay addPolyline(PolylineModel model);

    /**
     * 添加圆形覆盖物
     *
     * @param model 模型
     * @return 圆
     */
    CircleOverlay addCircle(CircleModel model);

}
