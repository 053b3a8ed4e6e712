/*
 * Checks the login use case's third-party sign-in against a local account server rule. A WeChat
 * openid already bound to an account signs in and stays on the screen. An unknown openid fails and
 * opens the verification activity. The screen is a bare activity built by Robolectric, so the
 * intents it starts can be inspected.
 */
package app.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dalterex.app.ui.activity.UserVerifyActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import standin.cloud.CloudServerRule;
import standin.wechat.WechatAuth;

/** Third-party sign-in through the login use case, against the stand-in account server. */
@RunWith(RobolectricTestRunner.class)
public class LoginUseCaseTest {
    @Rule
    public CloudServerRule cloud = new CloudServerRule();

    private final Activity screen = Robolectric.buildActivity(Activity.class).setup().get();

    @After
    public void tearDown() {
        // The signed-in openid is static state, so it is cleared after each test to keep it from
        // reaching the next.
        WechatAuth.signIn(null);
    }

    private Boolean login() throws InterruptedException {
        AtomicReference<Boolean> result = new AtomicReference<>();
        new LoginUseCase(screen).fetchOAuthInfo(result::set);
        // Blocks until the callback has delivered a result.
        CloudServerRule.await(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void aBoundWechatUserIsSignedIn() throws Exception {
        // Binds the openid used below to a new account on the server.
        cloud.server.addAccount("ann", "pw").openid = "wx-ann";
        WechatAuth.signIn("wx-ann");
        assertEquals(Boolean.TRUE, login());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void anUnboundWechatUserIsSentToVerification() throws Exception {
        WechatAuth.signIn("wx-new");
        assertEquals(Boolean.FALSE, login());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(UserVerifyActivity.class.getName(), next.getComponent().getClassName());
        // The verification screen is opened with mode 4 in its extras.
        assertEquals(4, next.getIntExtra("EXTRA_MODE", 0));
    }
}
