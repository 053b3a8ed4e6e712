/*
 * Converts a WGS84 point to the Google and Baidu map LatLng types and back through
 * CoordinateConverter, bounding how far each conversion shifts it and how close the round trip
 * lands.
 */
package geo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalterex.app.core.libs.maps.modle.VLatlng;

import org.junit.Test;

/** Positions go to each map in its own coordinate system and come back in the app's. */
public class CoordinateConverterTest {

    @Test
    public void aWgsPointInChinaIsShiftedForEachMapAndComesBack() {
        VLatlng wgs = new VLatlng(22.5431, 114.0579, CoordinateConverter.WGS84);

        com.google.android.gms.maps.model.LatLng google = CoordinateConverter.toGoogle(wgs);
        com.baidu.mapapi.model.LatLng baidu = CoordinateConverter.toBaidu(wgs);
        // GCJ-02 moves Shenzhen some hundreds of metres, BD-09 further still
        double gcjShift = CoordinateConverter.distance(wgs, new VLatlng(google.latitude, google.longitude, 0));
        double bdShift = CoordinateConverter.distance(wgs, new VLatlng(baidu.latitude, baidu.longitude, 0));
        // The Google shift must lie between 100 and 1000 metres; the Baidu shift must be larger
        // than that but under 2000 metres.
        assertTrue(gcjShift > 100 && gcjShift < 1000);
        assertTrue(bdShift > gcjShift && bdShift < 2000);
        // fromBaidu tags its result as BD09, so convertTo has the source system it needs to
        // convert from.
        assertEquals(CoordinateConverter.BD09, CoordinateConverter.fromBaidu(baidu).coordinateType);

        VLatlng back = CoordinateConverter.fromBaidu(baidu).convertTo(CoordinateConverter.WGS84);
        // 2e-5 degrees of latitude is about 2.2 metres (2e-5 times roughly 111 km per degree), so
        // the round trip must come back within that of the start point rather than exactly.
        assertEquals(wgs.latitude, back.latitude, 2e-5);
        assertEquals(wgs.longitude, back.longitude, 2e-5);
        VLatlng back2 = CoordinateConverter.fromGoogle(google).convertTo(CoordinateConverter.WGS84);
        assertEquals(wgs.latitude, back2.latitude, 2e-5);
        assertEquals(wgs.longitude, back2.longitude, 2e-5);
    }

    @Test
    public void outsideChinaGoogleGetsTheWgsPointUnchanged() {
        VLatlng paris = new VLatlng(48.8584, 2.2945, CoordinateConverter.WGS84);
        com.google.android.gms.maps.model.LatLng google = CoordinateConverter.toGoogle(paris);
        // A delta of 0 means the point outside China must come back as the very same doubles.
        assertEquals(paris.latitude, google.latitude, 0);
        assertEquals(paris.longitude, google.longitude, 0);
    }
}
