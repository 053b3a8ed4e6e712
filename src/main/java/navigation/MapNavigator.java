package navigation;

import android.content.Context;
import android.content.Intent;

import com.xiaojinzi.component.Component;
import com.xiaojinzi.component.bean.RouterBean;

/** Opens the e-dog screens through their routes; a route with no screen registered opens nothing. */
public final class MapNavigator {

    private MapNavigator() {
    }

    /** The e-dog search and connect screen. */
    public static void openEdogConnect(Context context) {
        open(context, "app/bt_search", null);
    }

    /** The settings of the e-dog devUuid. */
    public static void openEdogSettings(Context context, String devUuid) {
        open(context, "app/edog_settings", devUuid);
    }

    private static void open(Context context, String route, String devUuid) {
        RouterBean bean = Component.getRouterBean(route);
        if (bean == null) {
            return;
        }
        Intent intent = new Intent(context, bean.getTargetClass());
        if (devUuid != null) {
            intent.putExtra("devUuid", devUuid);
        }
        context.startActivity(intent);
    }
}
