package com.dalterex.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.view.ViewGroup;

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
import org.robolectric.shadows.ShadowDialog;

import standin.cloud.CloudServerRule;

@RunWith(RobolectricTestRunner.class)
public class AppSettingActivityTest {

    @Rule
    public CloudServerRule cloud = new CloudServerRule();

    private AppSettingActivity open() {
        return Robolectric.buildActivity(AppSettingActivity.class).setup().get();
    }

    /** Picks item index of the selection sheet a row opened. */
    private static void pick(AppSettingActivity screen, int rowId, int index) {
        screen.findViewById(rowId).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((ViewGroup) sheet.findViewById(R.id.ll_select_items)).getChildAt(index).performClick();
    }

    /** The settings as the next start reads them. */
    private static ConfigInfo stored() {
        ConfigMgr next = new ConfigMgr(RuntimeEnvironment.getApplication());
        next.init();
        return next.config;
    }

    @Test
    public void speedUnitAndTimeFormatAreKept() {
        AppSettingActivity screen = open();
        pick(screen, R.id.app_setting_speed_unit_layout, 1);
        pick(screen, R.id.app_setting_timeformat_layout, 1);

        assertEquals("mph", stored().speedUnit);
        assertEquals(DalterexSDK.configMgr.getTimeFormates().get(0), stored().timeFormat);
        assertEquals(1, open().timeFormatIndex);
    }

    @Test
    public void switchesAreKept() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        AppSettingActivity screen = open();
        boolean softDecoder = screen.softDecoderView.isChecked();
        screen.findViewById(R.id.app_setting_soft_decoder).performClick();
        screen.findViewById(R.id.app_setting_auto_down_img_layout).performClick();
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
        assertEquals(android.view.View.VISIBLE, screen.logoutView.getVisibility());

        screen.logoutView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
        CloudServerRule.await(() -> !account.isLogon() && screen.loginView.getVisibility() == android.view.View.VISIBLE);

        assertEquals(android.view.View.VISIBLE, screen.loginView.getVisibility());
        assertEquals(UserLoginActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deletesTheAccountOnTheServer() throws Exception {
        AccountService account = signIn("gone@example.com");
        AppSettingActivity screen = open();
        assertEquals("gone@example.com", String.valueOf(screen.deleteUserView.getText()));

        screen.deleteUserView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
        CloudServerRule.await(() -> !account.isLogon());

        assertNull(cloud.server.account("gone@example.com"));
    }
}
