package navigation;

import android.content.Context;
import android.content.Intent;

import com.dalterex.app.core.libs.maps.modle.MapType;
import com.dalterex.app.core.libs.maps.modle.VLatlng;
import com.dalterex.app.core.modules.netdev.model.DevTrack;
import com.dalterex.base.ui.activity.BaseActivity;
import com.xiaojinzi.component.Component;
import com.xiaojinzi.component.bean.RouterBean;

import app.timer.IntentExtras;
import app.selranex.EdogSettingsActivity;
import config.AppConfig;

/** Opens the map and e-dog pages through their routes. */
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

    /** The e-dog search and connect screen. */
    public static void openEdogConnect(Context context) {
        open(context, "app/bt_search", null);
    }

    /** The settings of the e-dog devUuid. */
    public static void openEdogSettings(Context context, String devUuid) {
        context.startActivity(new Intent(context, EdogSettingsActivity.class).putExtra("devUuid", devUuid));
    }

    /** The statistics page of a local track (the track goes with the intent through IntentExtras). */
    public static void openTrack(BaseActivity activity, DevTrack track) {
        Intent intent = new Intent().setClassName(activity, "com.dalterex.app.device.track.TrackStatisticsDataActivity");
        IntentExtras.put(intent, track);
        activity.startActivity(intent);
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
