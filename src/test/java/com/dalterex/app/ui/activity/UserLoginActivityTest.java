/*
 * Checks password login through UserLoginActivity against the CloudServerRule's server. loginWith
 * builds the screen, fills both fields and clicks login. The tests then wait for the screen to
 * finish or for a toast, and read the result from AccountService and from a LoginChecker listener.
 * An empty field is refused synchronously, without any wait.
 */
package com.dalterex.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.account.model.User;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.DalterexSDK;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import login.LoginChecker;
import standin.cloud.CloudServerRule;

@RunWith(RobolectricTestRunner.class)
public class UserLoginActivityTest {

    @Rule
    public CloudServerRule cloud = new CloudServerRule();

    private UserLoginActivity loginWith(String username, String password) {
        // Each call builds a fresh screen with no intent, so the refusal test can run two logins
        // on separate screens.
        UserLoginActivity screen = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_login_username)).setText(username);
        ((EditText) screen.findViewById(R.id.et_login_password)).setText(password);
        screen.findViewById(R.id.btn_login).performClick();
        return screen;
    }

    @Test
    public void logsInAndKeepsTheUserForTheNextStart() throws Exception {
        cloud.server.addAccount("13800001111", "secret1");
        AtomicReference<User> reported = new AtomicReference<>();
        // The listener is registered before logging in, so onLogin can record the user. The
        // MainActivity is only created, not set up, and serves as the context for the check.
        LoginChecker.check(Robolectric.buildActivity(MainActivity.class).get(), false, new LoginChecker.LoginListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onLogin(User user, boolean isTourist) {
                reported.set(user);
            }
        });

        UserLoginActivity screen = loginWith("13800001111", "secret1");
        CloudServerRule.await(screen::isFinishing);

        assertEquals("13800001111", reported.get().username);
        AccountService account = DalterexSDK.getModule(AccountService.class);
        assertTrue(account.isLogon());
        // init reloads the account module as a fresh start would, so the user still being present
        // afterward shows the login was persisted, not only held in memory.
        account.init();
        assertEquals("13800001111", account.user.username);
        assertTrue(account.isLogon());
    }

    @Test
    public void aWrongPasswordOrAnUnknownAccountIsRefusedWithItsMessage() throws Exception {
        cloud.server.addAccount("13800001111", "secret1");

        UserLoginActivity screen = loginWith("13800001111", "wrong");
        CloudServerRule.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(screen.getString(R.string.user_msg_password_error), ShadowToast.getTextOfLatestToast());

        // Without the reset, the await below would pass at once on the earlier password toast and
        // the test would compare the wrong message.
        ShadowToast.reset();
        loginWith("13899990000", "secret1");
        CloudServerRule.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(screen.getString(R.string.user_msg_accout_notfound), ShadowToast.getTextOfLatestToast());
        assertFalse(DalterexSDK.getModule(AccountService.class).isLogon());
    }

    @Test
    public void anEmptyFieldIsRefusedWithoutAskingTheServer() {
        UserLoginActivity screen = loginWith("13800001111", "");
        // The toast is read right after the click with no await, which passes only if the check
        // happens before any server request.
        assertEquals(screen.getString(R.string.user_msg_input_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
