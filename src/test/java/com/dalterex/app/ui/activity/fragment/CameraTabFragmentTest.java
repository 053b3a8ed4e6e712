/*
 * Tests the camera tab of MainActivity against a CameraServer and the rule's cloud server: the
 * empty page, connecting and opening the preview, a failed discovery, card formatting, a camera
 * that is lost, a 4G camera bound in the cloud, and an e-dog over fake BLE. setUp starts the SDK
 * and a camera with battery 64, and puts the phone on its Wi-Fi; tests save a Device when they
 * need a known camera. await polls the main looper until a condition holds, and started picks one
 * screen out of the activities started. The helpers onCameraWifi, await, started, bound4gCamera,
 * ownersTabOf and tabWithConnectedEdog are public static so that other test classes can use them.
 */
package com.dalterex.app.ui.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalterex.app.R;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.account.model.User;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.CameraHost;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.edog.service.BleJobs;
import com.dalterex.app.core.modules.netdev.service.NetdevService;
import com.dalterex.app.ui.activity.netdev.NetdevPreviewRtmpActivity;
import com.dalterex.app.device.bt.search.BtSearchActivity;
import com.dalterex.app.device.list.SelectDeviceBottomDialog;
import com.dalterex.app.device.playback.CameraAlbumNewActivity;
import com.dalterex.app.ui.activity.CameraPreviewActivity;
import com.dalterex.app.ui.activity.MainActivity;
import com.dalterex.app.ui.activity.netdev.NetdevFenceListActivity;
import com.dalterex.app.ui.activity.fragment.v1.HomeV1Fragment;
import com.dalterex.app.ui.handler.album.remote.RemoteAlbumListLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.function.BooleanSupplier;

import app.selranex.EdogSettingsActivity;
import fakedev.ble.BleAir;
import fakedev.ble.SadEdogPeripheral;
import standin.camera.CameraServer;
import standin.camera.MStarCameraServer;
import standin.cloud.CloudServer;
import standin.cloud.CloudServerRule;

/** The camera home tab in MainActivity, against the stand-in camera. */
@RunWith(RobolectricTestRunner.class)
public class CameraTabFragmentTest {

    /**
     * Gives each test its own cloud server; the 4G tests add accounts and devices to it.
     */
    @Rule
    public CloudServerRule cloud = new CloudServerRule();
    private CameraServer camera;
    private CameraService cameraService;

    @Before
    public void setUp() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        DalterexSDK.start(app, AppMode.gkugo);
        // Taken right after the SDK starts, so it is that SDK's camera service; the tests read its
        // connection state and save devices through it.
        cameraService = DalterexSDK.getModule(CameraService.class);
        camera = new CameraServer();
        // This battery level is what the tab shows as 64% once it is connected.
        camera.battery = 64;
        camera.start();
        // CameraHost is set after each server start, and again whenever a test restarts the
        // server.
        CameraHost.set(camera.host());
        onCameraWifi();
    }

    /** The phone is on the camera's Wi-Fi (CAM-N1), its location on and allowed, as the tab needs to find the camera. */
    public static void onCameraWifi() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("CAM-N1");
        shadowOf(info).setNetworkId(3);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        // Location is turned on and allowed along with the Wi-Fi, so the tab can find the camera
        // by its SSID.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        camera.stop();
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 1000 times at 20 ms each, about 20 seconds plus looper work, idling the main
        // looper every round so that posted UI work runs; the final check fails with "timed out".
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Saves a known camera whose SSID CAM-N1 matches the Wi-Fi set in onCameraWifi, so the tab
     * treats the phone as on that camera's network.
     */
    private Device savedDevice() {
        Device device = new Device();
        device.deviceName = "My car";
        device.model = "N1";
        device.ssid = "CAM-N1";
        device.weight = 1;
        cameraService.devDao.save(device);
        return device;
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** Waits for the activity to start the screen (other screens it started are passed over). */
    public static Intent started(android.app.Activity activity, Class<?> screen) throws InterruptedException {
        // A one-element array lets the lambda hand its match back to this method.
        Intent[] found = new Intent[1];
        await(() -> {
            // Each poll drains the queue of started intents, dropping those for other classes, and
            // stops at the first one that matches; dropped intents cannot be read again.
            for (Intent next = shadowOf(activity).getNextStartedActivity(); next != null && found[0] == null;
                    next = shadowOf(activity).getNextStartedActivity()) {
                found[0] = screen.getName().equals(next.getComponent().getClassName()) ? next : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void noDeviceShowsTheAddCameraPage() {
        // No device is saved in this test, so after the looper idles only the empty page shows.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.empty_camera_layout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.exist_camera_layout).getVisibility());
    }

    @Test
    public void connectShowsTheCamerasStateAndOpensThePreview() throws Exception {
        camera.recording = true;
        savedDevice();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the phone is on the camera's Wi-Fi: the tab connects by itself on resume
        await(() -> cameraService.isCurDevConnected());
        // Connected in the service comes before the button text changes, so the test waits for the
        // into-camera label before reading the other fields.
        await(() -> text(main, R.id.btn_camera_conn).equals(main.getString(R.string.comm_btn_into_camera)));
        assertEquals("My car", text(main, R.id.tv_camera_name));
        assertEquals("N1", text(main, R.id.tv_camera_model));
        assertEquals("64%", text(main, R.id.tv_camera_battery_value));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_battery_layout).getVisibility());
        // The recording flag set on the server shows as the recording-on message, and with a
        // working card the card error stays hidden.
        assertEquals(main.getString(R.string.comm_msg_rec_on_success), text(main, R.id.tv_record_status));
        assertEquals(View.GONE, main.findViewById(R.id.tv_sdcard_error).getVisibility());

        main.findViewById(R.id.btn_camera_conn).performClick();
        // Clicking the connect button once connected must start CameraPreviewActivity.
        started(main, CameraPreviewActivity.class);
    }

    @Test
    public void aFailedDiscoveryOffersTheConnectHelp() throws Exception {
        savedDevice();
        // The server is stopped before the activity starts, so discovery finds nothing and the
        // help arrow and dialog appear.
        camera.stop();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> main.findViewById(R.id.iv_camera_conn_exp_right).getVisibility() == View.VISIBLE);
        Dialog help = ShadowDialog.getLatestDialog();
        // The help dialog must offer a retry button, which is used below.
        assertNotNull(help.findViewById(com.dalterex.base.R.id.tv_help_retry));

        // With the server restarted and CameraHost pointed at its new host, retry must connect.
        camera.start();
        CameraHost.set(camera.host());
        help.findViewById(com.dalterex.base.R.id.tv_help_retry).performClick();
        await(() -> cameraService.isCurDevConnected());
    }

    @Test
    public void aCardThatNeedsFormattingIsFormattedWhileRecordingPauses() throws Exception {
        camera.recording = true;
        savedDevice();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> cameraService.isCurDevConnected());
        // Sets the need-format flag on the connected device and posts the camera message with it;
        // the tab answers with the ask dialog.
        cameraService.curConnectedDevice.status.hasNeedFormatAlterMessage = true;
        org.greenrobot.eventbus.EventBus.getDefault().post(
                new com.dalterex.app.core.fw.msg.CameraEBusMsg<>(589832, cameraService.curConnectedDevice));
        shadowOf(Looper.getMainLooper()).idle();

        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // Cleared so the order check below sees only the requests that follow the confirm.
        camera.requests.clear();
        ask.findViewById(R.id.btn_dialog_confirm).performClick();
        // Waits until the dialog has closed, the format command has been sent and recording is
        // back on.
        await(() -> !ShadowDialog.getLatestDialog().isShowing() && camera.recording
                && camera.requests.stream().anyMatch(r -> r.contains("cmd=" + app.device.util.NvtConstants.CMD_FORMAT)));
        String requests = String.join(" ", camera.requests);
        // The record command with par=0 must appear before the format command in the joined
        // request log, and recording is on again at the end.
        assertTrue(requests, requests.indexOf("cmd=" + app.device.util.NvtConstants.CMD_RECORD + "&par=0")
                < requests.indexOf("cmd=" + app.device.util.NvtConstants.CMD_FORMAT));
        assertTrue(camera.recording);
    }

    @Test
    public void anAddedCameraShowsOnTheTabAtOnce() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // With no saved device, adding a camera while the phone is on CAM-N1 connects it and shows
        // it on the tab at once.
        main.findViewById(R.id.btn_add_camera).performClick();
        await(() -> cameraService.isCurDevConnected());
        await(() -> main.findViewById(R.id.exist_camera_layout).getVisibility() == View.VISIBLE);
        assertEquals(main.getString(R.string.comm_btn_into_camera), text(main, R.id.btn_camera_conn));
        assertEquals("N1", text(main, R.id.tv_camera_model));
    }

    @Test
    public void aCameraThatStopsAnsweringIsShownAsLostOnTheTabAndTheOpenAlbum() throws Exception {
        DalterexSDK.start(RuntimeEnvironment.getApplication(), AppMode.Viidure); // an app whose preview has the album
        savedDevice();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> text(main, R.id.btn_camera_conn).equals(main.getString(R.string.comm_btn_into_camera)));
        main.findViewById(R.id.btn_camera_conn).performClick();
        // The preview is built from the intent that MainActivity started; in this app mode its
        // album button must be shown.
        CameraPreviewActivity preview = Robolectric.buildActivity(CameraPreviewActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertTrue(preview.findViewById(R.id.tv_album_ver).isShown());
        preview.findViewById(R.id.tv_album_ver).performClick();
        CameraAlbumNewActivity albumScreen = Robolectric.buildActivity(CameraAlbumNewActivity.class,
                shadowOf(preview).getNextStartedActivity()).setup().get();
        // The album fragment is added after setup, so its manager is polled before the first
        // fragment is taken.
        await(() -> !albumScreen.getSupportFragmentManager().getFragments().isEmpty());
        CameraAlbumFragment album = (CameraAlbumFragment) albumScreen.getSupportFragmentManager().getFragments().get(0);
        RemoteAlbumListLayout photos = (RemoteAlbumListLayout) album.imageLayout;
        await(() -> photos.getFileCount() == 1);

        // the camera goes away; deleting a photo gets no answer
        camera.stop();
        photos.onViewClick(null);
        photos.onSelectAll();
        photos.bottomMenuView.findViewById(R.id.file_delete_btn_lay).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
        // With the server down the delete gets no answer: the album screen must close, the
        // disconnect toast must show, and the tab's button must go back to the connect label.
        await(albumScreen::isFinishing);
        assertEquals(main.getString(R.string.comm_msg_camera_disconnect), ShadowToast.getTextOfLatestToast());
        assertEquals(main.getString(R.string.comm_btn_conn_camera), text(main, R.id.btn_camera_conn));
    }

    @Test
    public void aThemeV1AppShowsTheV1HomeWithTheCameraTabFirst() {
        // In this app mode the first tab is HomeV1Fragment, with CameraTabFragment as its first
        // child, the empty page and the album area shown.
        DalterexSDK.start(RuntimeEnvironment.getApplication(), AppMode.hfkeyr);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        HomeV1Fragment home = (HomeV1Fragment) main.tabs.get(0).fragment;
        assertTrue(home.getChildFragmentManager().getFragments().get(0) instanceof CameraTabFragment);
        assertEquals(View.VISIBLE, main.findViewById(R.id.empty_camera_layout).getVisibility());
        assertTrue(home.albumLayout.isShown());
    }

    @Test
    public void aSlowCardAsksForAFormatThatFailsWithTheCardPulledAndClearsItOtherwise() throws Exception {
        camera.cardSlow = true;
        savedDevice();
        ActivityController<MainActivity> tab = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = tab.get();
        // A slow card brings up a dialog with a confirm button once connected; the wait needs all
        // three before the click.
        await(() -> cameraService.isCurDevConnected() && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm) != null);
        // Pulling the card before the confirm makes the format end with the fail toast.
        camera.cardInserted = false;
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
        await(() -> main.getString(R.string.storage_msg_dev_sdcard_format_fail).equals(ShadowToast.getTextOfLatestToast()));

        camera.cardInserted = true;
        // With the card back in, the activity is cycled through pause, stop, start and resume, and
        // the test waits for the confirm dialog to show again.
        tab.pause().stop().start().resume();
        await(() -> ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
        await(() -> main.getString(R.string.storage_msg_dev_sdcard_format_success).equals(ShadowToast.getTextOfLatestToast()));
        // A successful format clears cardSlow on the server and leaves the device's storage able
        // to work.
        assertTrue(!camera.cardSlow && cameraService.curConnectedDevice.status.isStorageCanWork());
    }

    @Test
    public void aSlowCardIsFormattedAlsoWhereTheTabShowsNoCardRow() throws Exception {
        camera.cardSlow = true;
        Device device = savedDevice();
        device.useType = 2;   // the tab shows such a device's connection row, not its card row
        cameraService.devDao.save(device);
        // The device is saved twice, the second time with the new useType, before the activity is
        // built.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> cameraService.isCurDevConnected() && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm) != null);
        // The confirm dialog shows even though this device's tab shows no card row, and confirming
        // it still formats the card.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
        await(() -> main.getString(R.string.storage_msg_dev_sdcard_format_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aNewCameraIsNamedByItsWifi() throws Exception {
        ActivityController<MainActivity> tab = Robolectric.buildActivity(MainActivity.class).setup();
        tab.get().findViewById(R.id.btn_add_camera).performClick();
        // getStickDevice becomes non-null once the added camera is saved; the activity is then
        // cycled before the name is read, and the name is the Wi-Fi's SSID.
        await(() -> cameraService.getStickDevice() != null);
        tab.pause().stop().start().resume();
        assertEquals("CAM-N1", text(tab.get(), R.id.tv_camera_name));
    }

    @Test
    public void aCameraWhoseCapabilityAllowsItShowsThePreviewsAlbumButton() throws Exception {
        // A second server type is started here and takes over CameraHost from the camera of setUp;
        // the finally block stops it even if an assertion fails.
        MStarCameraServer mstar = new MStarCameraServer();
        mstar.start();
        CameraHost.set(mstar.host());
        try {
            savedDevice();
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            await(() -> cameraService.isCurDevConnected());
            main.findViewById(R.id.btn_camera_conn).performClick();
            CameraPreviewActivity preview = Robolectric.buildActivity(CameraPreviewActivity.class,
                    started(main, CameraPreviewActivity.class)).setup().get();
            assertEquals(View.VISIBLE, preview.findViewById(R.id.tv_album_ver).getVisibility());
            preview.findViewById(R.id.tv_album_ver).performClick();
            started(preview, CameraAlbumNewActivity.class);
        } finally {
            mstar.stop();
        }
    }

    /** The stand-in server's 4G camera NVT-4G (CERT-1), bound to its owner owner@example.com (password pw1234). */
    public static CloudServer.CloudDevice bound4gCamera(CloudServer server) {
        // The owner account is added first, since the device added next is bound to it by its last
        // argument.
        server.addAccount("owner@example.com", "pw1234");
        return server.addDevice("NVT-4G", "CERT-1", "X9 4G", "1700000000000,22.54321,114.05432", "owner@example.com");
    }

    /** The camera's owner signed in, the camera saved on the phone: the main screen once its camera tab shows the 4G row. */
    public static MainActivity ownersTabOf(CloudServer.CloudDevice camera) throws Exception {
        User user = new User();
        user.username = camera.binder;
        user.password = "pw1234";
        // The sign-in must return 0 before the device is saved and the activity built.
        assertEquals(0, DalterexSDK.getModule(AccountService.class).userNao.login(user, null));
        CameraService cameraService = DalterexSDK.getModule(CameraService.class);
        Device device = new Device();
        device.deviceName = "My car";
        // The saved device carries the cloud device's uuid, and the method returns only once the
        // tab shows the 4G row.
        device.devUuid = camera.uuid;
        device.ssid = "CAM-4G";
        device.weight = 1;
        cameraService.devDao.save(device);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> main.findViewById(R.id.ll_camera_bottom_by4g).isShown());
        return main;
    }

    @Test
    public void aBound4gCameraShowsIts4gRowAndItsMoreMenu() throws Exception {
        MainActivity main = ownersTabOf(bound4gCamera(cloud.server));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_camera_bottom_by4g).getVisibility());
        // The 4G row replaces the normal bottom row, which is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.ll_camera_bottom).getVisibility());
        // The 4G row's name begins with the saved name followed by a space.
        assertTrue(text(main, R.id.tv_camera_name_by4g).startsWith("My car "));
        // its album, track, remote check and SIM pages: CloudAlbumActivityTest, NetdevPagesTest
        main.findViewById(R.id.btn_camera_cloud_more).performClick();
        ((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.ll_select_items)).getChildAt(0).performClick();
        // The first item in the more menu's select list must start NetdevFenceListActivity.
        started(main, NetdevFenceListActivity.class);
    }

    @Test
    public void afterTheOwnerSignsOutTheNextUserGetsHisOwnRecordOfThe4gCamera() throws Exception {
        CloudServer.CloudDevice camera4g = bound4gCamera(cloud.server);
        // A second account is added on the same server for the guest sign-in below.
        cloud.server.addAccount("guest@example.com", "pw1234");
        MainActivity main = ownersTabOf(camera4g);
        // The owner signs out and the guest signs in through MeTabFragmentTest's helpers, then the
        // first tab is selected again.
        MeTabFragmentTest.signOut(main);
        MeTabFragmentTest.signIn(main, "guest@example.com", "pw1234");
        main.tabLayout.getTabAt(0).select();
        NetdevService netdev = DalterexSDK.getModule(NetdevService.class);
        // Waits until the guest's cloud record for the camera reaches bindType 3; the remote check
        // is then shown but refused with the no-right toast.
        await(() -> netdev.getDeviceCloud(cameraService.getStickDevice()).bindType == 3);
        assertTrue(main.findViewById(R.id.btn_camera_remote_check).isShown());
        main.findViewById(R.id.btn_camera_remote_check).performClick();
        await(() -> main.getString(R.string.devnet_msg_noright).equals(ShadowToast.getTextOfLatestToast()));

        MeTabFragmentTest.signOut(main);
        // With the owner signed in again, the record becomes bound to that user and the same
        // button starts the RTMP preview.
        MeTabFragmentTest.signIn(main, camera4g.binder, "pw1234");
        main.tabLayout.getTabAt(0).select();
        await(() -> netdev.getDeviceCloud(cameraService.getStickDevice()).isBindMyslef());
        main.findViewById(R.id.btn_camera_remote_check).performClick();
        started(main, NetdevPreviewRtmpActivity.class);
    }

    /**
     * As a user connects an e-dog (fake BLE, the Viidure app mode): the add-device sheet's e-dog row,
     * then the e-dog found nearby. Returns the main screen once its camera tab shows the e-dog.
     */
    public static MainActivity tabWithConnectedEdog(SadEdogPeripheral edog) throws Exception {
        // The BLE SDK starts before the app SDK, and the BLE permissions are granted before the
        // peripheral is added and the activity is built.
        BleJobs.startSdk();
        DalterexSDK.start(RuntimeEnvironment.getApplication(), AppMode.Viidure);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_CONNECT);
        BleAir.add(edog);
        ActivityController<MainActivity> tab = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = tab.get();
        main.findViewById(R.id.btn_add_camera).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The add-device sheet is found among the activity's fragments; if several match, the last
        // one is kept.
        SelectDeviceBottomDialog sheet = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SelectDeviceBottomDialog) {
                sheet = (SelectDeviceBottomDialog) fragment;
            }
        }
        RecyclerView rows = sheet.rootView.findViewById(R.id.recycler_view);
        // The RecyclerView is measured and laid out by hand at 1080 by 1920 so that it creates its
        // child rows; child 1 is the e-dog row.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 1080, 1920);
        rows.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        BtSearchActivity search = Robolectric.buildActivity(BtSearchActivity.class, started(main, BtSearchActivity.class)).setup().get();
        ListView found = search.findViewById(R.id.lv_bt_devices);
        // The search list must show the one added peripheral before its first row is clicked.
        BleJobs.waitFor(() -> found.getAdapter().getCount() == 1);
        found.performItemClick(null, 0, 0);
        BleJobs.waitFor(search::isFinishing);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(8)); // the search's scan runs out
        // The main activity is cycled after the search ends and before it is returned.
        tab.pause().stop().start().resume();
        return main;
    }

    @Test
    public void aConnectedEdogShowsOnTheTabWithItsSettings() throws Exception {
        // The peripheral's name SAD_EDOG is what the tab shows as the model.
        MainActivity main = tabWithConnectedEdog(new SadEdogPeripheral("C0:AA:BB:CC:DD:01", "SAD_EDOG", false, 12, 10205));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_camera_bottom_byEDog).getVisibility());
        assertEquals("SAD_EDOG", text(main, R.id.tv_camera_model));
        main.findViewById(R.id.btn_edog_setting).performClick();
        String devUuid = DalterexSDK.getModule(CameraService.class).getStickDevice().devUuid;
        // The settings screen must receive the stuck device's uuid as its devUuid extra.
        assertEquals(devUuid, started(main, EdogSettingsActivity.class).getStringExtra("devUuid"));
        // its trip-track button: NetdevPagesTest
    }
}
