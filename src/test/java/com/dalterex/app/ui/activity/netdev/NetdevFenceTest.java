/*
 * Drives the device fence screens and the WeChat push page under Robolectric against the
 * in-process cloud server that CloudServerRule provides. Setup registers an account, a device
 * bound to it and a named place near the device. It then signs in through AccountService and
 * builds a DeviceCloud whose certid and last position match the server's device. openList hands
 * that device to NetdevFenceListActivity through IntentExtras. The tests click from the list into
 * NetdevFenceMapActivity, build each started editor from the Intent it recorded, check what the
 * server stored with fencesOf, and reload the list. CloudServerRule.await and awaitStarted poll
 * until asynchronous server work becomes visible.
 */
package com.dalterex.app.ui.activity.netdev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.account.model.User;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.DeviceCloud;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.timer.IntentExtras;
import standin.cloud.CloudServerRule;

@RunWith(RobolectricTestRunner.class)
public class NetdevFenceTest {

    @Rule
    public CloudServerRule cloud = new CloudServerRule();
    /**
     * Passed to every list this class opens. Its certid must match the server's device so that
     * fencesOf("CERT-1") sees what the editor saves.
     */
    private DeviceCloud device;

    @Before
    public void signInWithABoundDevice() {
        cloud.server.addAccount("owner@example.com", "pw1234");
        // The device is bound to the same email that signs in below, so the signed-in account owns
        // CERT-1.
        cloud.server.addDevice("uuid-1", "CERT-1", "X9 4G", "1700000000000,22.54321,114.05432", "owner@example.com");
        // A place next to the device's last position; the editor shows its name as the address and
        // saves it as the fence's address.
        cloud.server.addPlace("Harbour Road", 22.5432, 114.0543);
        User user = new User();
        user.username = "owner@example.com";
        user.password = "pw1234";
        // Login must return 0 before any screen opens, because every later server call depends on
        // the signed-in session.
        assertEquals(0, DalterexSDK.getModule(AccountService.class).userNao.login(user, null));
        device = new DeviceCloud();
        device.certid = "CERT-1";
        // The editor opens at this position, which is why the saved fence's latitude is later
        // checked against 22.54321.
        device.gpslast = "1700000000000,22.54321,114.05432";
    }

    /**
     * Returns only after fenceList is non-null, that is, after the list's first load from the
     * server has arrived.
     */
    private NetdevFenceListActivity openList() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NetdevFenceListActivity.class);
        IntentExtras.put(intent, device);
        NetdevFenceListActivity list = Robolectric.buildActivity(NetdevFenceListActivity.class, intent).setup().get();
        CloudServerRule.await(() -> list.fenceList != null);
        return list;
    }

    private static void confirm() {
        // Clicks confirm on the most recently shown dialog, which serves both the name-input
        // dialog and the delete prompt.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
    }

    @Test
    public void addsRenamesAndDeletesAFenceAtTheDevicePosition() throws Exception {
        NetdevFenceListActivity list = openList();
        list.findViewById(R.id.tv_fence_add).performClick();
        // Robolectric records an activity start without launching it, so the recorded Intent is
        // used to build the editor by hand.
        Intent editIntent = awaitStarted(list);
        NetdevFenceMapActivity editor = Robolectric.buildActivity(NetdevFenceMapActivity.class, editIntent).setup().get();
        // Waits for the editor to resolve its position to the seeded place before anything is
        // saved.
        CloudServerRule.await(() -> "Harbour Road".contentEquals(editor.locationDetailView.getText()));

        editor.findViewById(R.id.tv_name).performClick();
        Dialog nameDialog = ShadowDialog.getLatestDialog();
        ((EditText) nameDialog.findViewById(R.id.et_dialog_input)).setText("Home");
        confirm();
        // The 1 km and "out" buttons are expected to produce a radius of 1000 and an alarmType of
        // 1 in the stored fence.
        editor.findViewById(R.id.tv_radius_1km).performClick();
        editor.findViewById(R.id.tv_type_out).performClick();
        editor.findViewById(R.id.tv_btn_save).performClick();
        // The editor finishes only after the save has gone through, so the server is checked after
        // this wait.
        CloudServerRule.await(editor::isFinishing);

        List<JsonObject> saved = cloud.server.fencesOf("CERT-1");
        assertEquals(1, saved.size());
        assertEquals("Home", saved.get(0).get("name").getAsString());
        assertEquals(1000, saved.get(0).get("radius").getAsInt());
        assertEquals(1, saved.get(0).get("alarmType").getAsInt());
        assertEquals("Harbour Road", saved.get(0).get("address").getAsString());
        assertEquals(22.54321, saved.get(0).get("latitude").getAsDouble(), 1e-6);

        // Runs work posted to the main looper, then calls onResume to make the list reload. A
        // freshly opened list must also show the fence, which proves it was read back from the
        // server.
        shadowOf(RuntimeEnvironment.getApplication().getMainLooper()).idle();
        list.onResume();
        assertEquals(1, list.fenceList.size());
        assertEquals(1, openList().fenceList.size());

        // Without a measure and layout pass the RecyclerView has no child views, and getChildAt(0)
        // would return null.
        list.recyclerView.measure(0, 0);
        list.recyclerView.layout(0, 0, 1000, 1000);
        list.recyclerView.getChildAt(0).performClick();
        // Clicking an existing row opens the editor already filled with that fence, so its name
        // shows as "Home".
        NetdevFenceMapActivity again = Robolectric.buildActivity(NetdevFenceMapActivity.class, awaitStarted(list)).setup().get();
        assertEquals("Home", again.nameView.getText().toString());
        again.findViewById(R.id.tv_btn_del).performClick();
        confirm();
        CloudServerRule.await(again::isFinishing);
        assertTrue(cloud.server.fencesOf("CERT-1").isEmpty());
        // onResume reloads the list, which must now be empty.
        list.onResume();
        assertTrue(list.fenceList.isEmpty());
    }

    @Test
    public void aFenceWithoutANameIsNotSaved() throws Exception {
        NetdevFenceListActivity list = openList();
        list.findViewById(R.id.tv_fence_add).performClick();
        NetdevFenceMapActivity editor = Robolectric.buildActivity(NetdevFenceMapActivity.class, awaitStarted(list)).setup().get();
        editor.findViewById(R.id.tv_btn_save).performClick();

        // Saving with no name keeps the editor open and sends nothing to the server.
        assertTrue(!editor.isFinishing() && cloud.server.fencesOf("CERT-1").isEmpty());
    }

    @Test
    public void showsAndCopiesTheWechatPushToken() throws Exception {
        // Built without extras; the page shows the token of the account signed in during setup.
        NetdevWechatPushActivity push = Robolectric.buildActivity(NetdevWechatPushActivity.class).setup().get();
        TextView code = push.findViewById(R.id.tv_bind_code);
        CloudServerRule.await(() -> code.length() > 0);
        assertEquals(cloud.server.account("owner@example.com").wechatToken, code.getText().toString());

        push.findViewById(R.id.tv_bind_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) push.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button must place exactly the displayed token into the clipboard's primary
        // clip.
        assertEquals(code.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /**
     * Polls until the activity has recorded a started Intent. getNextStartedActivity removes each
     * Intent it returns, so the one-element array keeps the first non-null result for the caller.
     */
    private static Intent awaitStarted(android.app.Activity activity) throws Exception {
        Intent[] started = new Intent[1];
        CloudServerRule.await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }
}
