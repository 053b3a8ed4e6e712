package com.dalterex.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.dalterex.app.R;
import com.dalterex.app.core.fw.db.ParamStore;
import com.dalterex.base.ui.activity.BaseActivity;
import com.xiaojinzi.component.impl.service.ServiceManager;

import common.ResultCallback;
import ge.PrivacyPolicyUrlService;

/**
 * The policy page. Opened by the splash (no "from_where"), it asks for agreement: agreeing saves
 * it and calls callBack; disagreeing closes the app. With "from_where" (0 user agreement, 1 privacy
 * policy) it is only read: the page at PrivacyPolicyUrlService's address for it.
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
        if (!asking) {
            WebView page = findViewById(R.id.wv_policy);
            page.getSettings().setJavaScriptEnabled(true);
            PrivacyPolicyUrlService urls = ServiceManager.get(PrivacyPolicyUrlService.class);
            page.loadUrl(fromWhere == 0 ? urls.getUserAgreementUrl(this) : urls.getPrivacyPolicyUrl(this));
            page.setVisibility(View.VISIBLE);
            findViewById(R.id.sv_policy_text).setVisibility(View.GONE);
        }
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
