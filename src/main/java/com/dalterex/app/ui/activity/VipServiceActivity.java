/*
 * Shows a single line saying whether the signed-in user is a member, decided once when the screen
 * is created.
 */
package com.dalterex.app.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.base.ui.activity.BaseActivity;

/** The membership page: whether the signed-in user is a member (membership is bought elsewhere). */
public class VipServiceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AccountService account = DalterexSDK.getModule(AccountService.class);
        // A missing service or no signed-in user counts as not a member, and user is read only
        // after isLogon confirms a login.
        boolean member = account != null && account.isLogon() && account.user.isVIPMemberShip();
        TextView state = new TextView(this);
        // Padding is in raw pixels.
        state.setPadding(48, 48, 48, 48);
        state.setText(member ? R.string.vip_state_member : R.string.vip_state_none);
        setContentView(state);
    }
}
