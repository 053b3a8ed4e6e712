/*
 * Shows the user's WeChat push binding token and lets them copy it to the clipboard. onCreate
 * binds the views, then a background task fetches the push status from the message service into
 * the shared status field; onPostExecute shows the token or a network error tip. Copying works
 * only after a token has loaded.
 */
package com.dalterex.app.ui.activity.netdev;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.account.model.WechatPushStatus;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.msger.service.MsgerService;
import com.dalterex.base.ui.activity.InternetActivity;

import app.timer.IntentExtras;
import app.util.SysViewUtil;
import app.timer.StringUtils;
import task.AsyncTask;

/**
 * 微信推送
 */
public class NetdevWechatPushActivity extends InternetActivity {
    public static final String TAG = "NetdevWechatPushActivity";

    public MsgerService msgerService;
    public WechatPushStatus status;

    public TextView bindCodeView;
    public TextView copyButton;

    /**
     * Uses the same check as loading: with no status or an empty token it shows the network error
     * tip instead of copying.
     */
    public void onActionCopy(View view) {
        if (status == null || StringUtils.isEmpty(status.token)) {
            showTip(R.string.comm_network_err);
            return;
        }
        SysViewUtil.copyToClipboard(this, status.token);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_netdev_wechat_push);

        IntentExtras.get(this);
        msgerService = DalterexSDK.getModule(MsgerService.class);

        // Views are bound before loading starts, so bindCodeView is set when onPostExecute runs.
        initViews();

        loadWechatPushStatus();
    }

    public final void loadWechatPushStatus() {
        new AsyncTask() {
            @Override
            public Object doInBackground(Object param) {
                // status is written on the background thread and read in onPostExecute; a null
                // status or empty token counts as failure.
                status = msgerService.messageNao.getWechatPushStatus();
                return null;
            }

            @Override
            public void onPostExecute(Object result) {
                if (status == null || StringUtils.isEmpty(status.token)) {
                    showTip(R.string.comm_network_err);
                    return;
                }
                bindCodeView.setText(status.token);
            }
        }.execute();
    }

    public final void initViews() {
        bindCodeView = findViewById(R.id.tv_bind_code);
        copyButton = findViewById(R.id.tv_bind_copy);
    }
}
