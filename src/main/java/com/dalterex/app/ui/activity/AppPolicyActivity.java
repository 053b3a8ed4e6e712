package com.dalterex.app.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.dalterex.app.R;
import com.dalterex.app.core.fw.db.ParamStore;
import com.dalterex.base.ui.activity.BaseActivity;

import common.ResultCallback;

/**
 * The policy page. Opened by the splash (no "from_where"), it asks for agreement: agreeing saves
 * it and calls callBack; disagreeing closes the app. With "from_where" (0 user agreement, 1 privacy
 * policy) it is only read.
 */
public class AppPolicyActivity extends BaseActivity {

    /** Called once the policy is agreed. */
    public static ResultCallback callBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_policy);
        int fromWhere = getIntent().getIntExtra("from_where", -1);
        boolean asking = fromWhere < 0;
        findViewById(R.id.ll_policy_buttons).setVisibility(asking ? View.VISIBLE : View.GONE);
        findViewById(R.id.btn_policy_agree).setOnClickListener(v -> {
            ParamStore.put("APP_POLICY_AGREE_tagboolean", true);
            ParamStore.put("app_policy_hasnew_tagboolean", false);
            ResultCallback cb = callBack;
            callBack = null;
            finish();
            if (cb != null) {
                cb.onResult(true);
            }
        });
        findViewById(R.id.btn_policy_disagree).setOnClickListener(v -> finishAffinity());
    }
}
