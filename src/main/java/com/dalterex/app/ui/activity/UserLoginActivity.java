package com.dalterex.app.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.dalterex.app.R;
import com.dalterex.app.core.fw.db.ParamStore;
import com.dalterex.base.ui.activity.BaseActivity;

import login.LoginChecker;

/** The login screen; "skip" (unless the login is forced) goes on without an account. */
public class UserLoginActivity extends BaseActivity {

    public static final String EXTRA_FORCE = "extra_force_login";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_login);
        // The first-start login offer is made once.
        ParamStore.put("first_show_login_page_tagboolean", false);
        View skip = findViewById(R.id.btn_login_skip);
        skip.setVisibility(getIntent().getBooleanExtra(EXTRA_FORCE, false) ? View.GONE : View.VISIBLE);
        skip.setOnClickListener(v -> {
            finish();
            LoginChecker.onLoginResult(null);
        });
    }
}
