/*
 * Checks that the SettingsFactory singleton builds a settings table whose class follows the device
 * type, with titles that resolve as string resources. Types 1, 2 and 10 get their own subclasses,
 * while type 5 gets a plain, empty SettingTable. The factory reuses its cached table only when
 * asked again for the same device. Each test starts the SDK first so resources and the app mode
 * are in place.
 */
package app.camera.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.device.util.SettingItem;
import app.device.util.SettingTable;

/** The settings table a device gets by its type, and when the one cached is reused. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFactoryTest {

    @Before
    public void setUp() {
        DalterexSDK.start(RuntimeEnvironment.getApplication(), AppMode.gkugo);
    }

    private static Device device(int type) {
        Device device = new Device();
        device.devType = type;
        device.sp = "DEMO";
        device.model = "N1";
        return device;
    }

    /**
     * Finds an item by its key with a linear scan over the table's values; returns null when no
     * item matches.
     */
    private static SettingItem item(SettingTable table, String key) {
        for (SettingItem item : table.settings.values()) {
            if (key.equals(item.key)) {
                return item;
            }
        }
        return null;
    }

    @Test
    public void eachDeviceTypeGetsItsTableWithTitles() {
        SettingTable novatek = SettingsFactory.getInstance().getSettings(device(1));
        assertTrue(novatek instanceof Type1Settings);
        SettingItem cycle = item(novatek, "9036");
        // Key 9036 on a type 1 device resolves to the loop recording title in the default locale.
        assertEquals("Loop recording", RuntimeEnvironment.getApplication().getString(cycle.titleRes));
        assertTrue(SettingsFactory.getInstance().getSettings(device(2)) instanceof Type2Settings);
        assertTrue(item(SettingsFactory.getInstance().getSettings(device(2)), "Camera.Menu.HoursType") != null);
        assertTrue(SettingsFactory.getInstance().getSettings(device(10)) instanceof Type10Settings);
        SettingTable unknown = SettingsFactory.getInstance().getSettings(device(5));
        assertEquals(SettingTable.class, unknown.getClass());
        assertTrue(unknown.settings.isEmpty());
    }

    @Test
    public void theCachedTableServesOnlyItsOwnDevice() {
        Device first = device(1);
        SettingTable table = SettingsFactory.getInstance().getSettings(first);
        // Asking again with the same device object returns the identical table.
        assertSame(table, SettingsFactory.getInstance().getSettings(first));
        Device second = device(1);
        // Same type and model but a different sp, so the cached table must not be reused; the new
        // table is bound to the second device and is filled.
        second.sp = "OTHER";
        SettingTable other = SettingsFactory.getInstance().getSettings(second);
        assertNotSame(table, other);
        assertSame(second, other.device);
        assertFalse(other.settings.isEmpty());
    }
}
