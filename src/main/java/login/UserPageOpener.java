/*
 * Picks the screen for the user's own page from the account module's sign-in state and starts it
 * from the given context.
 */
package login;

import android.content.Context;
import android.content.Intent;

import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.ui.activity.UserInfoActivity;
import com.dalterex.app.ui.activity.UserLoginActivity;

/** Opens the user's own page: their info when signed in, else the login screen. */
public final class UserPageOpener {

    private UserPageOpener() {
    }

    public static void open(Context context) {
        AccountService account = DalterexSDK.getModule(AccountService.class);
        // A missing account module counts as signed out, so the login screen opens instead of a
        // null call.
        boolean logon = account != null && account.isLogon();
        context.startActivity(new Intent(context, logon ? UserInfoActivity.class : UserLoginActivity.class));
    }
}
