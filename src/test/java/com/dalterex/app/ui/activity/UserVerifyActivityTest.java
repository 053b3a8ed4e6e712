/*
 * Covers UserVerifyActivity's code-then-password flow for registering, resetting a password and
 * binding a WeChat account. open builds the screen with an EXTRA_MODE value, and askCode submits
 * the account and waits for the code field. enterCodeAndPassword types the code the server last
 * issued, waits for the password row and submits. Two tests start from SplashActivity via
 * loginOffer, so they can check that finishing the verify screen also finishes the login offer and
 * leads on to MainActivity. Most tests end by checking the account stored on the cloud server.
 */
package com.dalterex.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.DalterexSDK;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.cloud.CloudServerRule;
import standin.wechat.WechatAuth;

@RunWith(RobolectricTestRunner.class)
public class UserVerifyActivityTest {

    private static final String ACCOUNT = "driver@example.com";

    @Rule
    public CloudServerRule cloud = new CloudServerRule();

    /**
     * As the tests that call it show, mode 0 registers and mode 1 resets a password.
     */
    private UserVerifyActivity open(int mode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserVerifyActivity.class)
                .putExtra("EXTRA_MODE", mode);
        return Robolectric.buildActivity(UserVerifyActivity.class, intent).setup().get();
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** Enters the account, asks for the code and waits for the code step. */
    private void askCode(UserVerifyActivity screen) throws Exception {
        type(screen.findViewById(android.R.id.content), R.id.et_username, ACCOUNT);
        ((CheckBox) screen.findViewById(R.id.cb_agree_policy)).setChecked(true);
        screen.findViewById(R.id.tv_submit).performClick();
        View codeView = screen.findViewById(R.id.vcode_view);
        // The code step appears only after the server answers, and this wait keeps lastVcode from
        // being read before a code has been issued.
        CloudServerRule.await(() -> codeView.getVisibility() == View.VISIBLE);
    }

    private void enterCodeAndPassword(UserVerifyActivity screen, String password) throws Exception {
        type(screen.findViewById(R.id.vcode_view), R.id.et_vcode, cloud.server.lastVcode(ACCOUNT));
        View passwordRow = screen.findViewById(R.id.ll_password_layout);
        // The password row appears only once the typed code is accepted, with no click in between.
        CloudServerRule.await(() -> passwordRow.getVisibility() == View.VISIBLE);
        type(screen.findViewById(android.R.id.content), R.id.et_password, password);
        screen.findViewById(R.id.tv_submit).performClick();
        // The screen finishing marks the end of the server round trip; callers then read the
        // stored password from the server.
        CloudServerRule.await(screen::isFinishing);
    }

    @Test
    public void registersWithTheCodeTheServerSent() throws Exception {
        UserVerifyActivity screen = open(0);
        askCode(screen);
        enterCodeAndPassword(screen, "pass123");

        assertEquals("pass123", cloud.server.account(ACCOUNT).password);
    }

    @Test
    public void registeringFromTheFirstStartsLoginOfferLandsOnTheMainScreenSignedIn() throws Exception {
        ActivityController<SplashActivity> launcher = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = launcher.get();
        UserLoginActivity offer = loginOffer(splash);
        offer.findViewById(R.id.tv_login_register).performClick();
        UserVerifyActivity screen = Robolectric.buildActivity(UserVerifyActivity.class, shadowOf(offer).getNextStartedActivity()).setup().get();
        askCode(screen);
        enterCodeAndPassword(screen, "pass123");

        assertTrue(offer.isFinishing());
        assertEquals(MainActivity.class.getName(), SplashStartTest.nextStarted(splash).getComponent().getClassName());
        assertEquals(ACCOUNT, DalterexSDK.getModule(AccountService.class).user.username);
        launcher.destroy();
    }

    @Test
    public void bindingAWechatAccountFromTheLoginOfferLandsOnTheMainScreenSignedIn() throws Exception {
        WechatAuth.signIn("wx-openid-3");
        try {
            ActivityController<SplashActivity> launcher = Robolectric.buildActivity(SplashActivity.class).setup();
            SplashActivity splash = launcher.get();
            UserLoginActivity offer = loginOffer(splash);
            offer.findViewById(R.id.btn_login_wechat).performClick();
            Intent[] bind = new Intent[1];
            // A one-element array lets the lambda keep the intent. getNextStartedActivity removes
            // it from the queue, so it must be stored on the poll that sees it.
            CloudServerRule.await(() -> (bind[0] = shadowOf(offer).getNextStartedActivity()) != null);
            UserVerifyActivity screen = Robolectric.buildActivity(UserVerifyActivity.class, bind[0]).setup().get();
            askCode(screen);
            // Binding asks for no password: typing the code alone finishes the screen and links
            // the signed-in openid to the account.
            type(screen.findViewById(R.id.vcode_view), R.id.et_vcode, cloud.server.lastVcode(ACCOUNT));
            CloudServerRule.await(screen::isFinishing);

            assertTrue(offer.isFinishing());
            assertEquals(MainActivity.class.getName(), SplashStartTest.nextStarted(splash).getComponent().getClassName());
            assertTrue(DalterexSDK.getModule(AccountService.class).isLogon());
            assertEquals("wx-openid-3", cloud.server.account(ACCOUNT).openid);
            launcher.destroy();
        } finally {
            // Signing out of WeChat in finally keeps a failed assertion from leaving the openid
            // set for later tests.
            WechatAuth.signIn(null);
        }
    }

    /** The first start from the launcher up to its login offer (the policy agreed). */
    static UserLoginActivity loginOffer(SplashActivity splash) throws Exception {
        // Requires a splash that has just been set up on a first start with its policy dialog
        // showing. Otherwise the latest dialog may be missing or an old one.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_policy_agree).performClick();
        return Robolectric.buildActivity(UserLoginActivity.class, SplashStartTest.nextStarted(splash)).setup().get();
    }

    @Test
    public void resetsThePasswordOfAnAccount() throws Exception {
        cloud.server.addAccount(ACCOUNT, "old123");
        UserVerifyActivity screen = open(1);
        askCode(screen);
        enterCodeAndPassword(screen, "new456");

        assertEquals("new456", cloud.server.account(ACCOUNT).password);
    }

    @Test
    public void aWrongCodeIsRefusedWithItsMessage() throws Exception {
        UserVerifyActivity screen = open(0);
        askCode(screen);
        // Picks a code that surely differs from the one issued: 000000, or 111111 when the server
        // issued 000000.
        String wrong = "000000".equals(cloud.server.lastVcode(ACCOUNT)) ? "111111" : "000000";
        type(screen.findViewById(R.id.vcode_view), R.id.et_vcode, wrong);

        CloudServerRule.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(screen.getString(R.string.user_msg_vcode_check_errod), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_vcode_error).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_password_layout).getVisibility());
        // No account exists afterward, so a wrong code stops registration before anything is
        // stored.
        assertNull(cloud.server.account(ACCOUNT));
    }

    @Test
    public void anEmptyAccountIsRefusedWithItsMessage() {
        UserVerifyActivity screen = open(0);
        ((CheckBox) screen.findViewById(R.id.cb_agree_policy)).setChecked(true);
        screen.findViewById(R.id.tv_submit).performClick();

        assertEquals(screen.getString(R.string.user_msg_username_format_errod), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.findViewById(R.id.vcode_view).getVisibility() != View.VISIBLE);
    }
}
