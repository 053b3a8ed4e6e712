package map;

import androidx.annotation.DrawableRes;

import com.dalterex.app.core.libs.map.model.LogoPosition;
import com.dalterex.app.core.libs.map.model.MapViewType;

/**
 * 配置项
 */
public interface MapUiSettings {

    /**
     * 设置是否使用 缩放
     *
     * @param enable 是否使用
     */
    void setGesturesZoom(boolean enable);

    /**
     * 设置是否使用 滚动
     *
     * @param enable 是否使用
     */
    void setGesturesScroll(boolean enable);

    /**
     * 设置是否使用 旋转手势
     *
     * @param enable 是否使用
     */
    void setGesturesRotate(boolean enable);

    /**
     * 设置是否使用 全部手势
     *
     * @param enable 是否使用
     */
    void setGesturesAll(boolean enable);

    /**
     * 设置是否使用 俯瞰地图
     *
     * @param enable 是否使用
     */
    void setGesturesOverlooking(boolean enable);

    /**
     * 设置是否使用 缩放按钮
     *
     * @param enable 是否使用
     */
    void setZoomControlsEnabled(boolean enable);

    /**
     * 设置是否使用 罗盘
     *
     * @param enable 是否使用
     */
    void setCompassEnabled(boolean enable);

    /**
     * 设置是否使用 地图定位
     *
     * @param enable 是否使用
     */
    void setMapLocationButton(boolean enable);

    /**
     * 设置是否使用 比例尺
     *
     * @param enable 是否使用
     */
    void setScaleControlEnabled(boolean enable);

    /**
     * 显示我的位置
     *
     * @param enable 是否需要显示
     */
    void setMyLocationEnabled(boolean enable);

    /**
     * 更改 logo 位置
     *
     * @param position logo 位置
     */
    void setLogoPosition(LogoPosition position);

    /**
     * 设置我的位置图标
     *
     * @param drawableId 图标id
     */
    void setMyLocationIcon(@DrawableRes int drawableId);

    /**
     * 设置地图模式。
     *
     * @param mode 地图模式
     */
    void setMapType(MapViewType mode);
}
