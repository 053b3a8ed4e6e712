package baiduservice;

import android.content.Context;

import androidx.annotation.Nullable;

import com.dalterex.app.core.libs.map.model.LocationRequestOptions;

import app.location.SystemLocationClient;
import location.LocationCallback;

/**
 * The Baidu map service's location client, on the phone's own location providers. A request
 * without options asks for one fix.
 */
public class BaiduLocationClient extends SystemLocationClient {

    public BaiduLocationClient(Context context) {
        super(context);
    }

    @Override
    public void startLocation(@Nullable LocationRequestOptions options, LocationCallback callback) {
        super.startLocation(options != null ? options : new LocationRequestOptions(true, 1000), callback);
    }
}
