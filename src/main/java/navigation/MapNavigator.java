package navigation;

import android.content.Context;
import android.content.Intent;

import com.dalterex.app.core.libs.maps.modle.MapType;
import com.dalterex.app.core.libs.maps.modle.VLatlng;
import com.xiaojinzi.component.Component;
import com.xiaojinzi.component.bean.RouterBean;

import config.AppConfig;

/** Opens the map pages through their routes. */
public final class MapNavigator {

    private MapNavigator() {
    }

    /** The GPS assistant (phone trip recording). */
    public static void navigate(Context context) {
        open(context, "app/gps_sport_record", null);
    }

    /** The test tool's page (test builds only). */
    public static void openTestTool(Context context) {
        open(context, "app/test_tool", null);
    }

    /** The offline-map page of the map in use, centred on position when given. */
    public static void openOfflineMap(Context context, VLatlng position) {
        Intent extras = new Intent();
        if (position != null) {
            extras.putExtra("latitude", position.latitude).putExtra("longitude", position.longitude)
                    .putExtra("coordinateType", position.coordinateType);
        }
        open(context, AppConfig.getMapType() == MapType.GOOGLE ? "app/offline_google" : "modbaidumap/offline_baidu", extras);
    }

    /** Starts the page registered for host/path; nothing happens when no page has that route. */
    private static void open(Context context, String hostAndPath, Intent extras) {
        RouterBean bean = Component.getRouterBean(hostAndPath);
        if (bean == null) {
            return;
        }
        Intent intent = new Intent(context, bean.getTargetClass());
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }
}
