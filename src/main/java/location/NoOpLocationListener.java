/*
 * A LocationClient that does nothing: it stores no listener, never invokes a callback, starts and
 * stops nothing, and reports no last location, so callers waiting on a callback get none.
 */
package location;

import androidx.annotation.Nullable;

import com.dalterex.app.core.libs.map.model.LocationRequestOptions;
import com.dalterex.app.core.libs.maps.modle.VLatlng;

import location.LocationCallback;
import location.LocationClient;

public class NoOpLocationListener implements LocationClient {
    @Override
    public void addListener(LocationCallback callback) {

    }

    @Override
    public void startLocation(@Nullable LocationRequestOptions options, LocationCallback callback) {

    }

    @Nullable
    @Override
    public VLatlng getLastLocation() {
        return null;
    }

    @Override
    public void stopLocation() {

    }
}
