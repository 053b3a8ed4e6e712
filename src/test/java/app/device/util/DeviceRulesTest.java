/*
 * Checks SocUtils rules on a device built from a model, an sp and a capability string, and
 * OemUtils SSID prefixes by app mode. Each device starts the SDK again before its capability
 * string is parsed. Parsing changes the shared app mode's uiMode, and parsing the next device's
 * string puts it back.
 */
package app.device.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.oem.OemUtils;

/** OEM and device rules answering for a device built from a camera's own answers. */
@RunWith(RobolectricTestRunner.class)
public class DeviceRulesTest {

    private static Device camera(String model, String sp, String capability) {
        DalterexSDK.start(RuntimeEnvironment.getApplication(), AppMode.gkugo);
        Device device = new Device();
        device.model = model;
        device.sp = sp;
        SocUtils.parseCapability(device, capability);
        return device;
    }

    @Test
    public void capabilityStringSetsFlagsAndTheUiModeOverrideIsUndoneForTheNextDevice() {
        // The app mode is a shared enum constant, so its own uiMode is read before parsing to
        // check that it gets restored.
        AppMode mode = AppMode.gkugo;
        int ownUiMode = mode.uiMode;
        Device first = camera("X1", "SP", "11");
        assertEquals(1, first.capacity.gps);
        // Capability 11 turns on GPS and sets uiMode to 1 while this device is current.
        assertEquals(1, mode.uiMode);

        camera("X2", "SP", "00");
        // Parsing the next device's capability restores the mode's own uiMode.
        assertEquals(ownUiMode, mode.uiMode);
    }

    @Test
    public void snapshotIsBlockedByTheCapabilityFlagOrTheModel() {
        // With no device, snapshots are allowed.
        assertTrue(SocUtils.canSnapshot(null, true));
        assertTrue(SocUtils.canSnapshot(camera("X1", "SP", "0000000"), true));
        // An eighth capability character of 2 blocks snapshots only when the second argument is
        // true.
        Device onlyWhenActive = camera("X1", "SP", "00000002");
        assertFalse(SocUtils.canSnapshot(onlyWhenActive, true));
        assertTrue(SocUtils.canSnapshot(onlyWhenActive, false));
        // Model F986W is blocked even with the argument false.
        assertFalse(SocUtils.canSnapshot(camera("F986W", "SP", "0"), false));
    }

    @Test
    public void ssidPrefixesFollowTheAppMode() {
        Device device = camera("X1", "SP", "0");
        // The app mode is global, so changing it here changes the prefixes returned for the same
        // device.
        DalterexSDK.appMode = AppMode.kycam2;
        device.ssid = "Cam-01_x";
        assertArrayEquals(new String[]{"Cam-"}, OemUtils.getSsidPrefixes(device));
        device.ssid = "NOSEPARATOR";
        // An SSID with no separator gives MT53_ instead.
        assertArrayEquals(new String[]{"MT53_"}, OemUtils.getSsidPrefixes(device));
        DalterexSDK.appMode = AppMode.fitcamx;
        assertEquals(0, OemUtils.getSsidPrefixes(device).length);
    }
}
