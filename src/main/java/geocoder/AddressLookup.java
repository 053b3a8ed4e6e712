package geocoder;

import com.dalterex.app.core.fw.net.ServerApi;
import com.dalterex.app.core.libs.maps.modle.VLatlng;

import geoaddress.AddressResult;

/** Reverse geocoding by the app's server: the address of a position (WGS-84). */
public final class AddressLookup {

    private AddressLookup() {
    }

    /** The address at the position; null when it is not valid or the server cannot be asked. */
    public static AddressResult lookup(VLatlng latlng) {
        if (latlng == null || !latlng.isValid()) {
            return null;
        }
        VLatlng wgs = latlng.convertTo(0);
        ServerApi.Reply reply = ServerApi.post("/geo/address",
                ServerApi.json("lat", wgs.latitude, "lng", wgs.longitude), null);
        return reply.object() != null ? new AddressResult(reply.object().optString("address")) : null;
    }
}
