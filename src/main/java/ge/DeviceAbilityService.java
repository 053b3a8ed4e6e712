package ge;

import android.content.Context;

import com.dalterex.app.core.modules.camera.model.Device;

import app.device.util.SettingTable;

/** What a device can be set to, and its own texts, offered to other modules through the router. */
public interface DeviceAbilityService {
    SettingTable getSettingTable(Device device);

    void loadCustomDevString(Context context, Device device);
}
