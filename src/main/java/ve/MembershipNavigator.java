/*
 * Starts VipServiceActivity from the given activity with an explicit intent and no extras.
 */
package ve;

import android.content.Intent;

import com.dalterex.app.ui.activity.VipServiceActivity;
import com.dalterex.base.ui.activity.BaseActivity;

/** Opens the membership purchase page. */
public class MembershipNavigator {
    public static void openPurchasePage(BaseActivity activity) {
        activity.startActivity(new Intent(activity, VipServiceActivity.class));
    }
}
