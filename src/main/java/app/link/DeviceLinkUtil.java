package app.link;

import com.dalterex.app.core.modules.camera.model.Device;

/** Link details of a device. */
public final class DeviceLinkUtil {

    private DeviceLinkUtil() {
    }

    /** The link the device is reached through. */
    public static LinkHolder.Link getLinkInfo(Device device, LinkHolder.Link link) {
        return link;
    }
}
