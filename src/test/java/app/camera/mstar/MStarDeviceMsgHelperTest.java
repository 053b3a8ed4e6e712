/*
 * Checks two reply-parsing rules of the MStar message helper. A directory listing parsed from an
 * XML document gives one remote video per file element, with fields read from that element alone.
 * A battery reading in a key-value reply maps a percentage to a battery status code. The listing
 * test builds the parsed document by hand and wraps it in an XmlCmdResult, so no camera is
 * contacted; the battery test starts the SDK before the helper updates the device status.
 */
package app.camera.mstar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.album.model.RemoteVideo;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.transport.model.CmdResult;
import com.dalterex.libs.transport.model.XmlCmdResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import app.device.util.CmdMap;
import cmd.CmdEntry;

/** Reply parsing rules of the MStar helper that the driver rests on. */
@RunWith(RobolectricTestRunner.class)
public class MStarDeviceMsgHelperTest {

    @Test
    public void eachListedFileKeepsOnlyItsOwnValues() throws Exception {
        // The second file has no format time, no time and no GPSPATH element, so any value it
        // showed for them could only have come from the first file.
        String xml = "<DCIM><file><name>/SD/Normal/A.MP4</name><format time=\"60\">MP4</format><size>10</size>"
                + "<time>2026-12-16 05:00:00</time><GPSPATH>/SD/A.gps</GPSPATH></file>"
                + "<file><name>/SD/Normal/B.MP4</name><size>20</size></file></DCIM>";
        XmlCmdResult result = new XmlCmdResult();
        result.url = "dir";
        result.document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        List<RemoteFile> files = MStarDeviceMsgHelper.parseRemoteFiles(new Device(), new CmdResult[]{result}, 0);

        assertEquals(2, files.size());
        RemoteVideo a = (RemoteVideo) files.get(0);
        RemoteVideo b = (RemoteVideo) files.get(1);
        assertEquals(60, a.duration);
        assertEquals("/SD/A.gps", a.gpsPath);
        // Zero duration, null GPS path and zero create time are what a file gets when those
        // elements are absent.
        assertEquals(0, b.duration);
        assertNull(b.gpsPath);
        assertEquals(0, b.createTime);
    }

    @Test
    public void batteryStatusFollowsTheLevel() {
        DalterexSDK.start(RuntimeEnvironment.getApplication(), AppMode.gkugo);
        Device device = new Device();
        device.cmdMap = new CmdMap();
        // The helper finds the battery value through the device's command map, so the battery
        // command is registered first; the reply key used below is the lowercased form of that
        // command name.
        device.cmdMap.commands.put(AbsApi.DEV_GET_BATTERY_STATUS.name(), new CmdEntry("", "Camera.Menu.Battery"));
        MStarDeviceMsgHelper helper = new MStarDeviceMsgHelper();
        // Pairs of battery percentage and expected status code; every pass reuses the same device,
        // so each level must overwrite the status left by the one before.
        int[][] levels = {{100, 0}, {80, 5}, {60, 1}, {30, 2}, {10, 3}};
        for (int[] level : levels) {
            Map<String, String> values = new HashMap<>();
            values.put("camera.menu.battery", String.valueOf(level[0]));
            helper.updateBattery(device, values);
            assertEquals("level " + level[0], level[1], device.status.getBatteryStatus());
        }
    }
}
