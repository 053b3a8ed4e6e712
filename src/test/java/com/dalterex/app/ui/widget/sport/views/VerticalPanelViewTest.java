/*
 * Tests the GPS panel of the camera preview. setUp starts the SDK and gives CameraService a
 * connected device with GPS capacity, a 2160P resolution name and panel mode 2. Each test opens
 * the preview through a controller kept in a field, posts fix, tire and voltage records on the
 * default event bus, and checks the panel's texts, colors and visibility. The last test renders
 * the panel natively in both modes and checks that every shown text stays on one line, inside the
 * panel and clear of the others, saving a PNG of each mode.
 */
package com.dalterex.app.ui.widget.sport.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Polyline;
import com.dalterex.app.R;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.libs.maps.modle.VLatlng;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.app.core.modules.camera.model.TiredInfo;
import com.dalterex.app.core.modules.camera.model.VoltInfo;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.ui.activity.CameraPreviewActivity;
import com.dalterex.modbaidumap.impl.BaiduMapAdapter;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import java.util.Locale;

import gps.GpsRecord;

/** The camera preview's GPS panel: speed and altitude from the camera's fixes (also after the background), the map mode, simple mode and the tire and voltage bar. */
@RunWith(RobolectricTestRunner.class)
public class VerticalPanelViewTest {

    /**
     * Captured before any test changes the default locale, so tearDown can restore the JVM-wide
     * value.
     */
    private final Locale locale = Locale.getDefault();
    /**
     * Set by open(); tearDown ends the activity only when a test opened one, so no preview stays
     * alive into the next test.
     */
    private ActivityController<CameraPreviewActivity> controller;
    private CameraService cameraService;

    @Before
    public void setUp() {
        DalterexSDK.start(RuntimeEnvironment.getApplication(), AppMode.Viidure);
        cameraService = DalterexSDK.getModule(CameraService.class);
        // The tests below show that 2 is the speed panel: the mode button toggles it with 3, the
        // map mode, and the simple mode button sets 1.
        cameraService.gpsPanelMode = 2;
        Device device = new Device();
        device.capacity.gps = 1;
        // A resolution named 2160P is what makes the first test expect the resolution warning in
        // the speed panel.
        device.params.videoGraphicQC = new DeviceParamInfo.RecordResolutionInfo();
        device.params.videoGraphicQC.name = "2160P 30FPS";
        // The device is placed on the service's fields before any activity opens, so the preview
        // sees it during setup.
        cameraService.curConnectedDevice = device;
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private CameraPreviewActivity open() {
        // setup() runs create, start and resume; idling then runs whatever those steps posted to
        // the main looper.
        controller = Robolectric.buildActivity(CameraPreviewActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /**
     * Builds a fix at longitude 114 with a star count of 6; only latitude, speed and altitude vary
     * between calls.
     */
    private static GpsRecord fix(double lat, float speed, float altitude) {
        GpsRecord r = new GpsRecord();
        r.latlng = new VLatlng(lat, 114.0, 0);
        r.speed = speed;
        r.altitude = altitude;
        r.starCount = 6;
        return r;
    }

    @Test
    public void fixesDriveTheSpeedAltitudeAndTrack() {
        VerticalPanelView panel = open().panelView;
        assertNotNull(panel);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // A 4K recording is previewed smaller: the speed panel warns about it.
        assertEquals(View.VISIBLE, panel.resWarnText.getVisibility());

        // Each post hands one fix record to the panel through the default event bus, all under the
        // same code.
        EventBus.getDefault().post(new CameraEBusMsg<>(265729, fix(22.50, 60, 100)));
        EventBus.getDefault().post(new CameraEBusMsg<>(265729, fix(22.51, 72, 103)));
        EventBus.getDefault().post(new CameraEBusMsg<>(265729, fix(22.52, 80, 101)));
        // The pause, stop, start and resume round trip checks that the fix posted next still
        // reaches the panel.
        controller.pause().stop().start().resume(); // back from the background: still listening
        EventBus.getDefault().post(new CameraEBusMsg<>(265729, fix(22.53, 90, 105)));

        String unit = DalterexSDK.configMgr.config.speedUnit;
        // The expected speed goes through the same converter with the configured unit, so the
        // check holds for whichever unit the config holds. The last fix's 90 is cut to an int and
        // followed by a space and the unit.
        assertEquals((int) app.timer.BinaryReader.convertSpeed(90, unit) + " " + unit, panel.speedTitleText.getText().toString());
        assertEquals("105", panel.altitudeCurrentText.getText().toString());
        // 7 is the sum of the rises only: (103 − 100) + (105 − 101) = 3 + 4, while the drop from
        // 103 to 101 adds nothing.
        assertEquals("7", panel.altitudeUpText.getText().toString());
        assertEquals(View.VISIBLE, panel.gpsStatusIcon.getVisibility());
        BaiduMap map = ((BaiduMapAdapter) panel.mapView.getChildAt(0)).baiduMap;
        Polyline line = null;
        for (Object o : map.overlays) {
            if (o instanceof Polyline) line = (Polyline) o;
        }
        assertNotNull(line);
        assertEquals(5, panel.trackPoints.size());
    }

    @Test
    public void theModeButtonsSwitchMapSpeedAndSimpleModes() {
        CameraPreviewActivity preview = open();
        VerticalPanelView panel = preview.panelView;
        EventBus.getDefault().post(new CameraEBusMsg<>(265729, fix(22.50, 60, 100)));

        // From mode 2 the button switches to map mode 3. The map shows, while the normal panel and
        // the resolution warning hide.
        panel.modeButton.performClick();
        assertEquals(3, cameraService.gpsPanelMode);
        assertTrue(panel.viewMode);
        assertEquals(View.VISIBLE, panel.mapView.getVisibility());
        assertEquals(View.GONE, panel.normalPanelLayout.getVisibility());
        assertEquals(View.GONE, panel.resWarnText.getVisibility());

        // A second click returns to mode 2 and hides the map again.
        panel.modeButton.performClick();
        assertEquals(2, cameraService.gpsPanelMode);
        assertFalse(panel.viewMode);
        assertEquals(View.GONE, panel.mapView.getVisibility());

        // Simple mode 1 hides the whole panel. The preview's speed panel switch brings it back and
        // hides the no-sport panel.
        panel.simpleModeButton.performClick();
        assertEquals(1, cameraService.gpsPanelMode);
        assertEquals(View.GONE, panel.getVisibility());
        preview.getBinding().ivSpeedPanelSwitch.performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.GONE, preview.getBinding().noSportPanel.getVisibility());
    }

    @Test
    public void aWaitingPanelAppearsWithTheFirstFixUnlessSimpleModeWasChosen() {
        Locale.setDefault(Locale.CHINESE); // cloud data allowed: the panel waits for GPS
        VerticalPanelView panel = open().panelView;
        // With this locale the panel starts hidden. The first event under code 265731, carrying 5,
        // makes it visible.
        assertEquals(View.GONE, panel.getVisibility());
        EventBus.getDefault().post(new CameraEBusMsg<>(265731, 5));
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The first activity is ended here because the controller field is about to be replaced,
        // and tearDown ends only the second one.
        controller.pause().stop().destroy();

        // When mode 1 is stored before opening, a fix neither shows the panel nor leaves it
        // pending.
        cameraService.gpsPanelMode = 1;
        panel = open().panelView;
        EventBus.getDefault().post(new CameraEBusMsg<>(265729, fix(22.50, 60, 100)));
        assertEquals(View.GONE, panel.getVisibility());
        assertFalse(panel.gpsPanelPending);
    }

    @Test
    public void aBadTireShowsTheTireBarInWarningAndASwapMovesIt() {
        VerticalPanelView panel = open().panelView;
        // The front tire is valid at 2.9 bar with status 1 and is expected in the warning color;
        // the rear is invalid, and its value is expected to read "--".
        TiredInfo front = new TiredInfo();
        front.isFront = true;
        front.isValid = true;
        front.tiredStr = "2.9";
        front.tireUnit = "bar";
        front.tireStatus = 1;
        TiredInfo rear = new TiredInfo();
        rear.isValid = false;
        // The tire bar appears with the first tire record.
        EventBus.getDefault().post(new CameraEBusMsg<>(265733, front));
        assertEquals(View.VISIBLE, panel.tireBarLayout.getVisibility());
        // The tire bar takes the place of the resolution warning.
        panel.setViewMode(false);
        assertEquals(View.GONE, panel.resWarnText.getVisibility());
        assertEquals("2.9bar", panel.frontTireValue.getText().toString());
        int warn = panel.getContext().getColor(R.color.color_front_warn);
        assertEquals(warn, panel.frontTireValue.getCurrentTextColor());

        EventBus.getDefault().post(new CameraEBusMsg<>(265735, null)); // swap before the rear: nothing
        assertEquals("2.9bar", panel.frontTireValue.getText().toString());
        EventBus.getDefault().post(new CameraEBusMsg<>(265733, rear));
        assertEquals("--", panel.tireRearValue.getText().toString());
        // After both tires have arrived, the swap exchanges them: the front shows "--", and the
        // rear shows 2.9bar in the warning color, so the color moves with the value.
        EventBus.getDefault().post(new CameraEBusMsg<>(265735, null));
        assertEquals("--", panel.frontTireValue.getText().toString());
        assertEquals("2.9bar", ((TextView) panel.findViewById(R.id.tv_tire_rear)).getText().toString());
        assertEquals(warn, panel.tireRearValue.getCurrentTextColor());

        VoltInfo volt = new VoltInfo();
        volt.value = 11.2f;
        volt.status = 1;
        // A voltage of 11.2 with status 1 shows as "11.2V" in the same warning color as the tire.
        EventBus.getDefault().post(new CameraEBusMsg<>(265734, volt));
        assertEquals("11.2V", panel.voltText.getText().toString());
        assertEquals(warn, panel.voltText.getCurrentTextColor());
    }

    /**
     * Speed, altitude, both tires with their temperatures and the voltage each show on one line inside the panel,
     * apart from the others, in the speed and the map mode (PNGs in target/screens).
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theFiguresShowApartOnAScreenshot() throws Exception {
        VerticalPanelView panel = open().panelView;
        // Posts a valid front tire (2.4 bar, 30 C) and rear tire (2.5 bar, 31 C), so both pressure
        // texts and both temperature texts are filled before the layout is checked.
        for (boolean isFront : new boolean[]{true, false}) {
            TiredInfo tire = new TiredInfo();
            tire.isFront = isFront;
            tire.isValid = true;
            tire.tiredStr = isFront ? "2.4" : "2.5";
            tire.tireUnit = "bar";
            tire.temperature = isFront ? 30 : 31;
            tire.tempUnit = "C";
            EventBus.getDefault().post(new CameraEBusMsg<>(265733, tire));
        }
        VoltInfo volt = new VoltInfo();
        volt.isValid = true;
        volt.value = 13.8f;
        EventBus.getDefault().post(new CameraEBusMsg<>(265734, volt));
        // Checks speed mode first and then map mode; a fix is posted after each switch so the
        // speed and altitude texts have values to lay out.
        for (boolean mapMode : new boolean[]{false, true}) {
            panel.setViewMode(mapMode);
            EventBus.getDefault().post(new CameraEBusMsg<>(265729, fix(22.50, 60, 100)));
            shadowOf(Looper.getMainLooper()).idle();
            List<Rect> shown = new ArrayList<>();
            collectTexts(panel, shown);
            // At least nine non-empty texts must be found, so a panel that hid its figures fails
            // instead of passing with nothing to compare.
            assertTrue(shown.size() >= 9);
            int[] at = new int[2];
            panel.getLocationOnScreen(at);
            // Each text must end within the panel's right edge. Each pair is checked once, with j
            // starting after i, for overlap by Rect.intersects.
            for (int i = 0; i < shown.size(); i++) {
                assertTrue(shown.get(i) + " leaves the panel", shown.get(i).right <= at[0] + panel.getWidth());
                for (int j = i + 1; j < shown.size(); j++) {
                    assertFalse(shown.get(i) + " over " + shown.get(j), Rect.intersects(shown.get(i), shown.get(j)));
                }
            }
            // Draws the panel into a bitmap of its own size and writes one lossless PNG per mode
            // under target/screens, creating the folder when needed.
            Bitmap shot = Bitmap.createBitmap(panel.getWidth(), panel.getHeight(), Bitmap.Config.ARGB_8888);
            panel.draw(new Canvas(shot));
            File out = new File("target/screens/sport-panel-" + (mapMode ? "map" : "speed") + ".png");
            out.getParentFile().mkdirs();
            try (FileOutputStream stream = new FileOutputStream(out)) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
        }
    }

    /** The screen areas of the texts that show something. */
    private static void collectTexts(View view, List<Rect> shown) {
        // Only visible TextViews with text count, and their children are not searched; any other
        // ViewGroup is walked recursively.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            int[] at = new int[2];
            view.getLocationOnScreen(at);
            TextView text = (TextView) view;
            assertEquals(text.getText() + " on one line", 1, text.getLineCount());
            int left = at[0] + text.getTotalPaddingLeft();
            int top = at[1] + text.getTotalPaddingTop();
            shown.add(new Rect(left, top, left + (int) Math.ceil(text.getLayout().getLineWidth(0)),
                    top + text.getLayout().getHeight()));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), shown);
            }
        }
    }
}
