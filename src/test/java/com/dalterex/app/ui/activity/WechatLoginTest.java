/*
 * Checks the WeChat button on UserLoginActivity. WechatAuth.signIn sets which openid the sign-in
 * reports, and the cloud server decides whether that openid already belongs to an account. A bound
 * openid logs in and finishes the screen. An unknown one starts UserVerifyActivity in mode 4 to
 * bind an account, without logging in.
 */
package com.dalterex.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.DalterexSDK;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.CloudServerRule;
import standin.wechat.WechatAuth;

@RunWith(RobolectricTestRunner.class)
public class WechatLoginTest {

    @Rule
    public CloudServerRule cloud = new CloudServerRule();

    @After
    public void signOutOfWechat() {
        // Clearing the sign-in after every test keeps a later test from starting with an openid
        // already set.
        WechatAuth.signIn(null);
    }

    @Test
    public void aBoundWechatAccountLogsIn() throws Exception {
        // The account returned by addAccount gets the same openid the sign-in will report, which
        // binds the two on the server.
        cloud.server.addAccount("me@example.com", "pw1234").openid = "wx-openid-1";
        WechatAuth.signIn("wx-openid-1");
        UserLoginActivity screen = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        screen.findViewById(R.id.btn_login_wechat).performClick();

        CloudServerRule.await(screen::isFinishing);
        assertEquals("me@example.com", DalterexSDK.getModule(AccountService.class).user.username);
    }

    @Test
    public void aNewWechatAccountIsAskedToBindItsAccount() throws Exception {
        WechatAuth.signIn("wx-openid-2");
        UserLoginActivity screen = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        screen.findViewById(R.id.btn_login_wechat).performClick();

        Intent[] next = new Intent[1];
        CloudServerRule.await(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(UserVerifyActivity.class.getName(), next[0].getComponent().getClassName());
        // The default 0 given to getIntExtra differs from 4, so a missing extra fails here.
        assertEquals(4, next[0].getIntExtra("EXTRA_MODE", 0));
        assertTrue(!DalterexSDK.getModule(AccountService.class).isLogon());
    }
}
