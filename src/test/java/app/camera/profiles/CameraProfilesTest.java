/*
 * Checks which command profile CameraProfiles.forDevice picks for a device of type 1, and which
 * command keys the chosen profile loads. The choice goes first by model, then by the sp value,
 * then by the set of command codes the camera lists. The profile then loads its commands for the
 * device, and its commands map is read by API name.
 */
package app.camera.profiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** The command table a Novatek-style camera gets, by model, sp and the codes it lists. */
@RunWith(RobolectricTestRunner.class)
public class CameraProfilesTest {

    private static Device device(String model, String sp) {
        Device device = new Device();
        device.devType = 1;
        device.model = model;
        device.sp = sp;
        return device;
    }

    private static CameraCommandProfile load(Device device, String... codes) {
        // An empty code list is passed as a null set rather than an empty one.
        Set<String> supported = codes.length == 0 ? null : new HashSet<>(Arrays.asList(codes));
        CameraCommandProfile profile = CameraProfiles.forDevice(device, supported);
        // The commands map is filled by loadCommands, so the key assertions need this call first.
        profile.loadCommands(device);
        return profile;
    }

    @Test
    public void namedModelsGetTheirOwnTableWhateverTheyList() {
        // Model M2 gets the special table even though codes 2006 and 3007 would pick the
        // motion-record table for another model.
        CameraCommandProfile m2 = load(device("M2", "X"), "2006", "3007");
        assertEquals(NvtSpecialProfile.class, m2.getClass());
        assertEquals("3035", m2.commands.get(AbsApi.Basic_Auth_Logon.name()).key);
        assertEquals("8020", m2.commands.get(AbsApi.Config_ALARM_ADAS.name()).key);
        assertEquals(NvtSpecialProfile.class, load(device("UQ-M3", "X")).getClass());
    }

    @Test
    public void spMeixinGetsTheVoltageTable() {
        CameraCommandProfile profile = load(device("Z", "MEIXIN"), "2004");
        assertEquals(VoltageLevelProfile.class, profile.getClass());
        assertEquals("8037", profile.commands.get(AbsApi.Config_Volgate_level_items.name()).key);
    }

    @Test
    public void listedCodesPickTheTable() {
        CameraCommandProfile motion = load(device("Z", "X"), "2006", "3007");
        assertEquals(MotionRecordProfile.class, motion.getClass());
        assertEquals("2006", motion.commands.get(AbsApi.Config_Video_MotionCheck.name()).key);
        assertEquals(MotionCheckProfile.class, load(device("Z", "X"), "2006").getClass());
        // 3513 wins over 2006 when both are listed, while 2006 with 3007 gives the motion-record
        // table and 2006 alone the motion-check one.
        assertEquals(MailBoxProfile.class, load(device("Z", "X"), "3513", "2006").getClass());
        CameraCommandProfile battery = load(device("Z", "X"), "8005");
        assertEquals("8005", battery.commands.get(AbsApi.DEV_GET_BATTERY_VALUE.name()).key);
    }

    @Test
    public void aCameraListingNothingSpecialGetsTheBaseTable() {
        CameraCommandProfile base = load(device(null, null), "3012");
        assertEquals(CameraCommandProfile.class, base.getClass());
        assertEquals("9949", base.commands.get(AbsApi.Album_Emmc_copyto_sdcard.name()).key);
        // The base table has no logon command at all, so the lookup gives null.
        assertNull(base.commands.get(AbsApi.Basic_Auth_Logon.name()));
    }
}
