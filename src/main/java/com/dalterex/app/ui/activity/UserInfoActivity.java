package com.dalterex.app.ui.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalterex.app.core.modules.account.model.User;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.base.ui.activity.BaseActivity;
import com.xiaojinzi.component.anno.RouterAnno;

/** The signed-in user's page: name and account; it closes when nobody is signed in. */
@RouterAnno(host = "app", path = "user_info")
public class UserInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AccountService account = DalterexSDK.getModule(AccountService.class);
        if (account == null || !account.isLogon()) {
            finish();
            return;
        }
        User user = account.user;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(48, 48, 48, 48);
        TextView name = new TextView(this);
        name.setTextSize(22);
        name.setText(user.getShowname());
        TextView username = new TextView(this);
        username.setText(user.username);
        root.addView(name);
        root.addView(username);
        setContentView(root);
    }
}
