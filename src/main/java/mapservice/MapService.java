package mapservice;

import android.content.Context;

import location.LocationClient;
import map.MapContextAware;
import map.MapView2;

/** A map provider registered with the router: its location client, SDK start-up and map view. */
public interface MapService {

    LocationClient getMapLocation(Context context) throws Exception;

    MapContextAware getMapSDKInit();

    MapView2 getMapView(Context context);
}
