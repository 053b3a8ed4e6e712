package map;

import android.graphics.Bitmap;

import com.dalterex.app.core.libs.maps.modle.VLatlng;

/**
 * Maker覆盖物。可以动态更新位置，添加Icon，或者角度。
 */
public interface MarkerOverlay extends Overlay {

    /**
     * 动态改变位置
     *
     * @param position   位置
     * @param toRotation 方向
     */
    void setPositionAndAngle(VLatlng position, float toRotation);

    /**
     * 设置一个新的Icon
     *
     * @param bitmap Bitmap
     */
    void setIcon(Bitmap bitmap);


}
