/*
 * Checks that MapView picks its map adapter from the stored map setting: Baidu by default, Google
 * or an empty map when the setting names them, and Baidu again for a value it does not know. The
 * chosen adapter is the view's first child, and MapServices hands out the matching location
 * client.
 */
package app.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.dalterex.app.core.fw.db.ParamStore;
import com.dalterex.app.core.libs.map.adapter.empty.EmptyMapAdapter;
import com.dalterex.app.core.libs.map.adapter.google.GoogleMapAdapter;
import com.dalterex.app.core.libs.maps.modle.MapType;
import com.dalterex.app.core.libs.maps.modle.VLatlng;
import com.dalterex.app.core.map.MapView;
import com.dalterex.modbaidumap.impl.BaiduMapAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import baiduservice.BaiduLocationClient;
import overlaymodel.MarkerModel;

/** The map a map view shows follows the map setting. */
@RunWith(RobolectricTestRunner.class)
public class MapServicesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void theBaiduServiceRegisteredAtStartIsTheDefaultMap() {
        MapView view = new MapView(context);
        assertEquals(MapType.BAIDU, view.getMapType());
        assertTrue(view.getChildAt(0) instanceof BaiduMapAdapter);
        assertTrue(MapServices.getLocation(context) instanceof BaiduLocationClient);
    }

    @Test
    public void theSettingPicksGoogleOrTheEmptyMap() {
        // The setting is read when each MapView is built, so a new view is made after every change
        // of the value.
        ParamStore.put("app_map_type_tagstring", "GOOGLE");
        assertTrue(new MapView(context).getChildAt(0) instanceof GoogleMapAdapter);
        ParamStore.put("app_map_type_tagstring", "EMPTY_MAP");
        MapView empty = new MapView(context);
        assertTrue(empty.getChildAt(0) instanceof EmptyMapAdapter);
        assertNull("the empty map draws nothing and does not fail", empty.addMarker(new MarkerModel().position(new VLatlng(22.5, 114.0, 0))));
        // An unknown value falls back to the Baidu map.
        ParamStore.put("app_map_type_tagstring", "no such map");
        assertEquals(MapType.BAIDU, new MapView(context).getMapType());
    }
}
