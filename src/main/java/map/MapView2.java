package map;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;

import callback.Action;
import projection.MapProjection;

import com.dalterex.app.core.libs.maps.modle.MapType;

/**
 * 地图视图。允许 Activity/Fragment 使用统一的地图生命周期。
 */
public interface MapView2 extends DefaultLifecycleObserver, OverlayFactory, MapUiSettings, MapCallback {

    /**
     * 用于判断，是添加覆盖物，设置点/线等操作。
     *
     * @return 是否加载完毕
     */
    boolean isLoaded();

    /**
     * 设置地图状态变化监听。
     *
     * @param listener 状态监听
     */
    void setOnMapStatusChangeListener(MapStatusListener listener);

    /**
     * 设置地图点击监听。
     *
     * @param listener 点击监听
     */
    void setOnMapClickListener(MapClickListener listener);

    /**
     * 设置拖动监听
     *
     * @param listener 拖动监听
     */
    void setOnMapMarkerDragListener(MarkerDragListener listener);

    /**
     * 添加地图生命周期观察者。用于操作地图
     *
     * @param lifecycle Activity/Fragment 的生命周期
     * @param runnable  地图加载完成回调
     */
    void attach(Lifecycle lifecycle, Action runnable);

    /**
     * 获取标尺投影
     *
     * @param radius 覆盖物的半径
     * @return 投影
     */
    MapProjection getScaleBar(float radius);

    /**
     * 获取当前地图类型。
     *
     * @return 地图
     */
    MapType getMapType();

}
