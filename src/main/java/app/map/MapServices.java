/*
 * Picks a map backend registered with ServiceManager, trying the "baidu" key first and then
 * "amap", and hands out location clients, SDK init hooks and map views from it. Each accessor
 * handles the case where neither key is registered: location falls back to a no-op listener, SDK
 * init returns null, and map views fall back to the empty adapter. createMapView checks the
 * configured map type first, so GOOGLE and EMPTY_MAP never consult the registered services.
 */
package app.map;

import android.content.Context;

import config.AppConfig;

import com.dalterex.app.core.libs.map.adapter.empty.EmptyMapAdapter;
import com.dalterex.app.core.libs.map.adapter.google.GoogleMapAdapter;
import com.dalterex.app.core.libs.maps.modle.MapType;
import com.xiaojinzi.component.impl.service.ServiceManager;

import mapservice.MapService;

import location.NoOpLocationListener;

import map.MapContextAware;
import map.MapView2;

import location.LocationClient;

import util.Logger;

public class MapServices {

    /**
     * Returns null when neither key has a registered service.
     */
    public static MapService findMapService() {
        MapService baiduMapService = ServiceManager.get(MapService.class, "baidu");
        if (baiduMapService != null) {
            return baiduMapService;
        }
        return ServiceManager.get(MapService.class, "amap");
    }

    public static LocationClient getLocation(Context context) {
        MapService service = findMapService();
        if (service == null) {
            return new NoOpLocationListener();
        }
        try {
            return service.getMapLocation(context);
        } catch (Exception ex) {
            Logger.logException("MapServiceIntents", ex);
        }
        return new NoOpLocationListener();
    }

    public static MapContextAware getMapSdkInit() {
        MapService service = findMapService();
        return service == null ? null : service.getMapSDKInit();
    }

    public static MapView2 createMapView(Context context) {
        MapType type = AppConfig.getMapType();
        // Types other than GOOGLE and EMPTY_MAP leave the switch and use the registered service.
        switch (type) {
            case GOOGLE:
                return new GoogleMapAdapter(context);

            case EMPTY_MAP:
                return new EmptyMapAdapter(context);
        }
        MapService service = findMapService();
        MapView2 view = service != null ? service.getMapView(context) : null;
        // Also covers a service that exists but returns no view.
        if (view == null) return new EmptyMapAdapter(context);
        return view;
    }

}
