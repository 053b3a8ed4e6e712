package location;

import androidx.annotation.Nullable;

import com.dalterex.app.core.libs.map.model.LocationRequestOptions;
import com.dalterex.app.core.libs.maps.modle.VLatlng;

/** A source of phone location fixes. */
public interface LocationClient {

    /** Adds a listener that gets every fix until the client is released. */
    void addListener(LocationCallback listener);

    /** Starts one-shot or continuous fixes (per options) for the callback. */
    void startLocation(@Nullable LocationRequestOptions options, LocationCallback callback);

    /** The last known position, or null. */
    @Nullable
    VLatlng getLastLocation();

    /** Stops the fixes started by startLocation. */
    void stopLocation();
}
