/*
 * Starts VipServiceActivity from the given context with an explicit intent and no extras.
 */
package vip;

import android.content.Context;
import android.content.Intent;

import com.dalterex.app.ui.activity.VipServiceActivity;

/** Opens the membership (VIP) page. */
public final class VipOpener {

    private VipOpener() {
    }

    public static void open(Context context) {
        context.startActivity(new Intent(context, VipServiceActivity.class));
    }
}
