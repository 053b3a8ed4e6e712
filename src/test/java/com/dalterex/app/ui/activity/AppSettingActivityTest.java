/*
 * Checks that the settings screen writes its choices where the next start reads them, and that a
 * language change restarts the main screen in that language. Choices are made through the
 * selection sheets and switches the rows open. They are then read back through a fresh ConfigMgr
 * and a newly opened screen rather than the live one. The language test compares the main tabs,
 * the me tab's settings row, the register screen and the language row in each language. The
 * account tests sign in against the rule's cloud server, log out or delete the account through
 * confirm dialogs, and wait for the asynchronous result.
 */
package com.dalterex.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.account.model.User;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.model.ConfigInfo;
import com.dalterex.app.core.modules.base.service.ConfigMgr;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import standin.cloud.CloudServerRule;

@RunWith(RobolectricTestRunner.class)
public class AppSettingActivityTest {

    /**
     * Supplies the cloud server that the account tests sign in to and delete from.
     */
    @Rule
    public CloudServerRule cloud = new CloudServerRule();

    /**
     * setup() runs create, start and resume, so the returned screen has already read the stored
     * settings.
     */
    private AppSettingActivity open() {
        return Robolectric.buildActivity(AppSettingActivity.class).setup().get();
    }

    /** Picks item index of the selection sheet a row opened. */
    private static void pick(AppSettingActivity screen, int rowId, int index) {
        // Clicking a row shows a selection sheet as the latest dialog; index counts its items from
        // 0, so 1 is the second choice.
        screen.findViewById(rowId).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((ViewGroup) sheet.findViewById(R.id.ll_select_items)).getChildAt(index).performClick();
    }

    /** The settings as the next start reads them. */
    private static ConfigInfo stored() {
        // A new ConfigMgr initialised from storage sees only what was persisted, so a value held
        // only in the running SDK's memory would not pass.
        ConfigMgr next = new ConfigMgr(RuntimeEnvironment.getApplication());
        next.init();
        return next.config;
    }

    @Test
    public void speedUnitAndTimeFormatAreKept() {
        AppSettingActivity screen = open();
        // The second speed-unit item is stored as mph. The second time-format item is stored as
        // the first entry of getTimeFormates(), and a reopened screen maps it back to index 1.
        pick(screen, R.id.app_setting_speed_unit_layout, 1);
        pick(screen, R.id.app_setting_timeformat_layout, 1);

        assertEquals("mph", stored().speedUnit);
        assertEquals(DalterexSDK.configMgr.getTimeFormates().get(0), stored().timeFormat);
        assertEquals(1, open().timeFormatIndex);
    }

    /** The me tab's settings row opens the settings. */
    private static AppSettingActivity openFromTheMeTab(MainActivity main) {
        // Tab 2 is the me tab; idling the looper lets its fragment attach before its settings row
        // is looked up.
        main.tabLayout.getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.rl_app_setting).performClick();
        return Robolectric.buildActivity(AppSettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /**
     * The main screen's tabs, the me tab's settings row, the register screen its header offers (signed out) and the
     * settings' language row show these texts; returns the settings.
     */
    private static AppSettingActivity showsIn(MainActivity main, String tabs, String settingsRow, String register,
            String languageRow) throws Exception {
        // Tab titles are joined with commas, so the expected string lists them in tab order.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < main.tabLayout.getTabCount(); i++) {
            names.add(String.valueOf(main.tabLayout.getTabAt(i).getText()));
        }
        assertEquals(tabs, String.join(",", names));
        main.tabLayout.getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(settingsRow, ((TextView) ((ViewGroup) main.findViewById(R.id.rl_app_setting)).getChildAt(0)).getText().toString());
        // With no one signed in, the header opens the login screen, and its register link opens
        // the verify screen whose title is checked.
        main.findViewById(R.id.cl_user_info).performClick();
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        login.findViewById(R.id.tv_login_register).performClick();
        UserVerifyActivity verify = Robolectric.buildActivity(UserVerifyActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        assertEquals(register, ((TextView) verify.findViewById(R.id.tv_title)).getText().toString());
        AppSettingActivity settings = openFromTheMeTab(main);
        TextView language = settings.findViewById(R.id.app_setting_language_layout).findViewById(R.id.tv_config_name);
        assertEquals(languageRow, language.getText().toString());
        return settings;
    }

    /** The main screen the settings started again after a new language. */
    private static MainActivity restarted(AppSettingActivity settings) {
        // A language change finishes the settings and starts MainActivity; building an activity
        // from that intent replays the restart.
        assertTrue(settings.isFinishing());
        Intent restart = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, restart).setup().get();
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void onAChinesePhoneTheAppIsInChineseAndTheLanguageSettingSwitchesItToTraditionalChineseOrEnglish() throws Exception {
        // The default locale is saved and restored in finally, so whatever locale the language
        // switch leaves set does not carry into later tests.
        Locale phone = Locale.getDefault();
        try {
            // The app starts from its launcher on a Simplified Chinese phone, and the offline map
            // row is shown there.
            AppSettingActivity screen = showsIn(SplashStartTest.launch(), "相机,相册,我的", "设置", "注册", "语言");
            assertTrue(screen.offlineMapView.isShown());
            screen.languageView.performClick();
            ViewGroup items = ShadowDialog.getLatestDialog().findViewById(R.id.ll_select_items);
            List<String> names = new ArrayList<>();
            for (int i = 0; i < items.getChildCount(); i++) {
                names.add(((TextView) items.getChildAt(i)).getText().toString());
            }
            // The sheet lists follow-system, English, Simplified and Traditional Chinese in that
            // order. So index 3 below picks Traditional Chinese, and index 1 later picks English.
            assertEquals(Arrays.asList(screen.getString(R.string.language_follow_system), "English", "简体中文", "繁體中文"), names);

            items.getChildAt(3).performClick();
            screen = showsIn(restarted(screen), "相機,相簿,我的", "設定", "註冊", "語言");

            // English: the main screen starts again in English, without the cloud features
            pick(screen, R.id.app_setting_language_layout, 1);
            AppSettingActivity again = showsIn(restarted(screen), "Camera,Album,Me", "Settings", "Register", "Language");
            // In English the offline map row is hidden and the language row names English.
            assertFalse(again.offlineMapView.isShown());
            assertEquals("English", again.languageView.getText().toString());
        } finally {
            Locale.setDefault(phone);
        }
    }

    @Test
    public void switchesAreKept() {
        // Media and storage permissions are granted before the screen opens, so toggles that need
        // them act without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        AppSettingActivity screen = open();
        // The soft decoder switch flips on click, and the stored hardware-decoder flag is its
        // inverse. If it started unchecked, the click checks it and the stored flag becomes false,
        // the same as the starting value.
        boolean softDecoder = screen.softDecoderView.isChecked();
        screen.findViewById(R.id.app_setting_soft_decoder).performClick();
        screen.findViewById(R.id.app_setting_auto_down_img_layout).performClick();
        // Turning off the GPS assistant asks for confirmation. After confirming, the stored flag
        // reads closed and the reopened switch is unchecked.
        screen.findViewById(R.id.app_setting_gps_assistant).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();

        ConfigInfo config = stored();
        assertEquals(softDecoder, config.getIsHwDecoder());
        assertEquals(2, config.getAutoDownImg());
        assertTrue(config.getIsCloseGpsAssistant());
        AppSettingActivity again = open();
        assertEquals(!softDecoder, again.softDecoderView.isChecked());
        assertFalse(again.gpsAssistantView.isChecked());
    }

    /**
     * Registers the account on the cloud server, then signs in directly through the SDK's account
     * module. Login returns 0 on success, so any other code fails the test here.
     */
    private AccountService signIn(String username) {
        cloud.server.addAccount(username, "pw1234");
        User user = new User();
        user.username = username;
        user.password = "pw1234";
        AccountService account = DalterexSDK.getModule(AccountService.class);
        assertEquals(0, account.userNao.login(user, null));
        return account;
    }

    @Test
    public void logsOutThenOffersTheLogin() throws Exception {
        AccountService account = signIn("me@example.com");
        AppSettingActivity screen = open();
        // A signed-in user sees the logout row.
        assertEquals(android.view.View.VISIBLE, screen.logoutView.getVisibility());

        screen.logoutView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
        // Logout finishes off the main thread, so the wait polls until the account reports logged
        // off and the login row is shown; the next screen started is the login screen.
        CloudServerRule.await(() -> !account.isLogon() && screen.loginView.getVisibility() == android.view.View.VISIBLE);

        assertEquals(android.view.View.VISIBLE, screen.loginView.getVisibility());
        assertEquals(UserLoginActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deletesTheAccountOnTheServer() throws Exception {
        AccountService account = signIn("gone@example.com");
        AppSettingActivity screen = open();
        // The delete row is labelled with the signed-in username.
        assertEquals("gone@example.com", String.valueOf(screen.deleteUserView.getText()));

        screen.deleteUserView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
        // Once the account is logged off, the server must no longer hold it.
        CloudServerRule.await(() -> !account.isLogon());

        assertNull(cloud.server.account("gone@example.com"));
    }
}
