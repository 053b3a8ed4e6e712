package login;

import android.app.Activity;
import android.content.Intent;

import com.dalterex.app.core.modules.account.model.User;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.ui.activity.UserLoginActivity;

/**
 * Offers the login screen and reports how it ended: onLogin with the user, or onCancel when the
 * user leaves it without logging in.
 */
public final class LoginChecker {

    public interface LoginListener {
        default void onCancel() {
        }

        void onLogin(User user, boolean isTourist);
    }

    private static LoginListener pending;

    private LoginChecker() {
    }

    /** Opens the login screen; with force, leaving it without a login is not offered. */
    public static void check(Activity activity, boolean force, LoginListener listener) {
        pending = listener;
        Intent intent = new Intent(activity, UserLoginActivity.class);
        intent.putExtra(UserLoginActivity.EXTRA_FORCE, force);
        activity.startActivity(intent);
    }

    /** Whether a user is logged in; when not, the login screen is offered and listener (may be null) gets its end. */
    public static boolean checkLogin(Activity activity, LoginListener listener) {
        AccountService account = DalterexSDK.getModule(AccountService.class);
        if (account != null && account.isLogon()) {
            return true;
        }
        check(activity, false, listener);
        return false;
    }

    /** The login screen ended: user is null when it was cancelled. */
    public static void onLoginResult(User user) {
        LoginListener listener = pending;
        pending = null;
        if (listener == null) {
            return;
        }
        if (user == null) {
            listener.onCancel();
        } else {
            listener.onLogin(user, false);
        }
    }
}
