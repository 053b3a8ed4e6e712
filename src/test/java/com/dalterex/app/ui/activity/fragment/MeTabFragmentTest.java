/*
 * Drives MeTabFragment inside MainActivity against a CloudServer provided by CloudServerRule. It
 * covers the rows shown in gkugo, the about screen, and the update flow that downloads a package
 * and starts an ACTION_VIEW install intent. It also covers header and messages-row changes on
 * login and logout, VIP functions that persist across restarts until sign-out, and the avatar crop
 * on UserInfoActivity. Static helpers open the tab, sign in and out, and load versions and
 * accounts onto the server, and the tests combine them. CloudServerRule.await polls until the
 * results of network work show on screen.
 */
package com.dalterex.app.ui.activity.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalterex.app.R;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.fw.db.ParamStore;
import com.dalterex.app.core.modules.account.model.User;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.app.core.modules.netdev.fw.Func;
import com.dalterex.app.core.modules.update.service.UpdateService;
import com.dalterex.app.ui.activity.AppAboutActivity;
import com.dalterex.app.ui.activity.AppSettingActivity;
import com.dalterex.app.ui.activity.MainActivity;
import com.dalterex.app.ui.activity.SplashStartTest;
import com.dalterex.app.ui.activity.UserInfoActivity;
import com.dalterex.app.ui.activity.UserLoginActivity;
import com.dalterex.app.ui.fw.provider.FileProviderCache;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;

import app.oem.OemUtils;
import app.util.PermissionUtils;
import standin.cloud.CloudServer;
import standin.cloud.CloudServerRule;

/**
 * The me tab in MainActivity: its rows in gkugo; about; the app-update row asks the server, downloads
 * a newer app and hands it to the package installer; the header and rows that follow the login, the
 * user's VIP functions; the user row opens the user page, where a new avatar is cropped.
 */
@RunWith(RobolectricTestRunner.class)
public class MeTabFragmentTest {

    @Rule
    public CloudServerRule cloud = new CloudServerRule();

    @Test
    public void appUpdateRowOffersTheNewerApp() throws Exception {
        JsonObject announced = new JsonObject();   // a firmware listed before its file is up
        announced.addProperty("model", "N1");
        announced.addProperty("version", "2.0");
        cloud.server.versions.add(announced);
        // Besides the N1 firmware entry, the server now also lists app version 999.0 with its
        // package.
        offerNewerApp(cloud.server);
        MainActivity main = openMeTab();
        main.findViewById(R.id.rl_app_upgrade).performClick();

        Intent[] install = new Intent[1];
        // Skips started intents that are not ACTION_VIEW until the install intent appears. A
        // one-element array carries it out of the lambda, which can only capture effectively final
        // locals.
        CloudServerRule.await(() -> {
            Intent next = shadowOf(main).getNextStartedActivity();
            while (next != null && !Intent.ACTION_VIEW.equals(next.getAction())) {
                next = shadowOf(main).getNextStartedActivity();
            }
            install[0] = next;
            return next != null;
        });
        // The install intent carries the APK MIME type and a content URI with read permission
        // granted, so the package installer can open the downloaded file.
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertTrue((install[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals("content", install[0].getData().getScheme());
        String apk = DalterexSDK.getModule(UpdateService.class).getNewAppVersion().localPath;
        // The URI ends in the name of the file that UpdateService saved at localPath, and that
        // file holds exactly the bytes the server stored.
        assertTrue(install[0].getData().getPath().endsWith("/" + new File(apk).getName()));
        assertArrayEquals(new byte[]{80, 75, 3, 4}, Files.readAllBytes(new File(apk).toPath()));
        // The app must request REQUEST_INSTALL_PACKAGES in its manifest, because newer Android
        // versions require it before an app can hand a package to the installer.
        assertTrue(java.util.Arrays.asList(main.getPackageManager().getPackageInfo(main.getPackageName(),
                android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions).contains(android.Manifest.permission.REQUEST_INSTALL_PACKAGES));
        assertTrue(main.findViewById(R.id.rl_fw_upgrade).isShown());
    }

    /** The server offers app version 999.0, its package in the server's storage. */
    public static void offerNewerApp(CloudServer server) throws Exception {
        FileProviderCache.clear();
        JsonObject app = new JsonObject();
        app.addProperty("model", "app");
        app.addProperty("version", "999.0");
        // The package is stored as app.apk, and the app entry's downloadUrl points at it under the
        // server's /storage/device path.
        server.addFile(0, 0, 0, 0, "app.apk", new byte[]{80, 75, 3, 4});
        app.addProperty("downloadUrl", server.baseUrl() + "/storage/device/app.apk");
        server.versions.add(app);
    }

    @Test
    public void aboutShowsTheAppVersionAndNoNewerAppIsUpToDate() throws Exception {
        // Two app entries, 1.0.0 and 0.9.9, neither newer than the 1.0.0 the about screen shows,
        // so the update check must report that the app is up to date.
        for (String version : new String[]{"1.0.0", "0.9.9"}) {
            JsonObject app = new JsonObject();
            app.addProperty("model", "app");
            app.addProperty("version", version);
            app.addProperty("downloadUrl", cloud.server.baseUrl() + "/storage/app.apk");
            cloud.server.versions.add(app);
        }
        MainActivity main = openMeTab();
        main.findViewById(R.id.rl_about).performClick();
        AppAboutActivity about = Robolectric.buildActivity(AppAboutActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The about screen's first content child is the TextView whose text must end with the
        // app's version.
        TextView text = (TextView) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(text.getText().toString(), text.getText().toString().endsWith("Version 1.0.0"));

        main.findViewById(R.id.rl_app_upgrade).performClick();
        String upToDate = main.getString(R.string.update_msg_current_new_version);
        // Waits until the latest alert dialog shows the up-to-date message, which means the check
        // has finished.
        CloudServerRule.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && upToDate.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        // Drains every started intent and checks that none is an install ACTION_VIEW.
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertFalse(Intent.ACTION_VIEW.equals(next.getAction()));
        }
    }

    @Test
    public void gkugoShowsOnlyTheRowsItsCodeShows() throws Exception {
        MainActivity main = openMeTab();
        // In gkugo the contact and user rows show, while the VIP service and violation-report rows
        // stay hidden.
        assertTrue(main.findViewById(R.id.rl_contact_us).isShown());
        assertTrue(main.findViewById(R.id.cl_user_info).isShown());
        assertFalse(main.findViewById(R.id.rl_vip_service).isShown());
        assertFalse(main.findViewById(R.id.rl_app_report_violation).isShown());
    }

    /** Starts the app from its launcher and opens the me tab. */
    private static MainActivity openMeTab() throws InterruptedException {
        // SplashStartTest.launch starts the app and returns its MainActivity. Tab 2 is the me tab,
        // and idling lets the selection finish.
        MainActivity main = SplashStartTest.launch();
        main.tabLayout.getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Opens the me tab and logs in through its header (the login screen it opens). */
    private static MainActivity loginFromTheMeTab(String username) throws Exception {
        MainActivity main = openMeTab();
        // Before signing in, the header shows the login/register hint, which confirms nobody is
        // signed in.
        assertEquals(main.getString(R.string.user_hint_login_register), text(main, R.id.tv_user_nickname));
        signIn(main, username, "secret1");
        return main;
    }

    /** Signs in through the me tab's header (the login screen it opens). */
    public static void signIn(MainActivity main, String username, String password) throws Exception {
        main.tabLayout.getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.cl_user_info).performClick();
        // The header click starts UserLoginActivity. Its intent is fetched through
        // CameraTabFragmentTest.started and the screen is built from it by hand.
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class, CameraTabFragmentTest.started(main, UserLoginActivity.class)).setup().get();
        ((EditText) login.findViewById(R.id.et_login_username)).setText(username);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        // The login screen finishes once the server has accepted the credentials.
        CloudServerRule.await(login::isFinishing);
    }

    /** Signs out in the me tab's settings; returns once the me tab's header asks to sign in. */
    public static void signOut(MainActivity main) throws Exception {
        main.tabLayout.getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.rl_app_setting).performClick();
        AppSettingActivity settings = Robolectric.buildActivity(AppSettingActivity.class, CameraTabFragmentTest.started(main, AppSettingActivity.class)).setup().get();
        settings.logoutView.performClick();
        // Logging out asks for confirmation through a dialog before it takes effect.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
        CloudServerRule.await(() -> text(main, R.id.tv_user_nickname).equals(main.getString(R.string.user_hint_login_register)));
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void aLoginAndLogoutRedrawTheHeaderAndA4gUserGetsTheMessagesRow() throws Exception {
        // The account has the nickname Max, and a device with model G4 is bound to the same
        // username.
        cloud.server.addAccount("13800001111", "secret1").nickname = "Max";
        cloud.server.addDevice("dev-1", "cert-1", "G4", "", "13800001111");
        MainActivity main = loginFromTheMeTab("13800001111");
        CloudServerRule.await(() -> text(main, R.id.tv_user_nickname).equals("Max"));
        // Just after login the messages row is still hidden; switching tabs away and back redraws
        // it as visible.
        assertEquals(View.GONE, main.findViewById(R.id.rl_msg).getVisibility());

        main.tabLayout.getTabAt(0).select();
        main.tabLayout.getTabAt(2).select();
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_msg).getVisibility());
        // the server gives this user no paid function
        assertEquals("no_vip_func_permission", ParamStore.get("vip__tagstring", ""));
        // The tag string stored in ParamStore matches the refusal, and the timeline function is
        // off.
        assertFalse(OemUtils.isVipFuncIn(Func.VIP_TIME_LINE));

        // Ends the test signed out, waiting until the header asks to sign in again.
        signOut(main);
    }

    /** An account on the server whose user paid for the timeline (VIP_TIME_LINE) for a day more. */
    public static CloudServer.Account timelineMember(CloudServer server, String username, String password) {
        JsonObject vip = new JsonObject();
        vip.addProperty("username", username);
        // The expiry is now plus 86,400,000 ms, which is 24 hours, and func holds only
        // VIP_TIME_LINE's code.
        vip.addProperty("expire", System.currentTimeMillis() + 86_400_000L);
        JsonArray func = new JsonArray();
        func.add(Func.VIP_TIME_LINE.code);
        vip.add("func", func);
        CloudServer.Account account = server.addAccount(username, password);
        // The server returns this VIP object for the account when it signs in.
        account.vip = vip;
        return account;
    }

    @Test
    public void theVipFunctionsTheServerGivesTheUserLastAcrossStartsUntilTheySignOut() throws Exception {
        timelineMember(cloud.server, "13800002222", "secret1");
        MainActivity main = loginFromTheMeTab("13800002222");
        assertTrue(OemUtils.isVipFuncIn(Func.VIP_TIME_LINE));
        assertTrue(DalterexSDK.getModule(AccountService.class).user.isVIPMemberShip());

        ConfigMgr.appInfo.vipPermissionInfo = null; // the next start, a new process
        // After the in-memory permission info is cleared, reopening the tab restores the timeline
        // function. VIP_AR stays off because it was never granted.
        main = openMeTab();
        assertTrue(OemUtils.isVipFuncIn(Func.VIP_TIME_LINE));
        assertFalse(OemUtils.isVipFuncIn(Func.VIP_AR));

        // signed out, the membership is asked for again, also at the next start
        signOut(main);
        // Signing out removes the function at once, and it stays off after the next start.
        assertFalse(OemUtils.isVipFuncIn(Func.VIP_TIME_LINE));
        openMeTab();
        assertFalse(OemUtils.isVipFuncIn(Func.VIP_TIME_LINE));

        // Signing in again brings the function back.
        loginFromTheMeTab("13800002222");
        assertTrue(OemUtils.isVipFuncIn(Func.VIP_TIME_LINE));
    }

    /**
     * NATIVE graphics mode makes Bitmap encoding and decoding produce real pixels, so the cropped
     * file's size can be checked.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theUserPageCropsANewAvatarFromTheAlbumAndTheMeTabShowsIt() throws Exception {
        // an app mode whose me tab opens the user page, signed in
        DalterexSDK.start(RuntimeEnvironment.getApplication(), AppMode.yiqixing);
        cloud.server.addAccount("owner@example.com", "pw1234");
        User user = new User();
        user.username = "owner@example.com";
        user.password = "pw1234";
        // Signs in directly through userNao instead of through the login screen.
        DalterexSDK.getModule(AccountService.class).userNao.login(user, null);
        // Storage permissions are granted before the album is opened.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.Storage.permissions.toArray(new String[0]));
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        // A solid 64 by 48 JPEG; the square crop is checked below at 48 by 48, the shorter side.
        Bitmap source = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        source.eraseColor(0xFF2277AA);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            source.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        ActivityController<MainActivity> mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainScreen.get();
        main.tabLayout.getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        ImageView cover = main.tabs.get(2).fragment.requireView().findViewById(R.id.iv_cover);
        // Before the change the header cover does not hold a bitmap avatar.
        assertFalse(cover.getDrawable() instanceof BitmapDrawable);
        main.findViewById(R.id.cl_user_info).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), open.getComponent().getClassName());
        // MainActivity is paused while the user page is in front, and resuming it later lets the
        // header show the new avatar.
        mainScreen.pause();

        // avatar → "Choose from album" → the picked image → the crop screen's square
        UserInfoActivity page = Robolectric.buildActivity(UserInfoActivity.class, open).setup().get();
        page.avatarView.performClick();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(com.dalterex.base.R.id.ll_select_items)).getChildAt(1).performClick();
        ShadowActivity shadow = shadowOf(page);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // Answers the GET_CONTENT request with the picked file's file URI.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        // UCropActivity is only created. The result it has set at that point is sent back to the
        // user page as the crop result.
        ShadowActivity cropped = shadowOf(Robolectric.buildActivity(UCropActivity.class, crop.intent).create().get());
        shadow.receiveResult(crop.intent, cropped.getResultCode(), cropped.getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        // The saved avatar decodes to 48 by 48 pixels, the square cut from the 64 by 48 source.
        try (InputStream in = new BufferedInputStream(new FileInputStream(DalterexSDK.getModule(AccountService.class).user.getLocalAvatar()))) {
            Bitmap avatar = BitmapFactory.decodeStream(in);
            assertEquals(48, avatar.getWidth());
            assertEquals(48, avatar.getHeight());
        }
        CloudServerRule.await(() -> page.avatarView.getDrawable() instanceof BitmapDrawable);
        // back on the me tab, its header shows the new avatar
        mainScreen.resume();
        // Once resumed, the me tab's cover changes to the new bitmap avatar.
        CloudServerRule.await(() -> cover.getDrawable() instanceof BitmapDrawable);
    }
}
