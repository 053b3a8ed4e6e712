/*
 * Logs a user in with OAuth data. fetchOAuthInfo asks OAuthFetcher for an OAuthInfo, and
 * notifyLoginResult reports false on null or passes the info to login2. login2 runs userNao.login
 * on a background AsyncTask behind a loading dialog. The integer result decides the UI: 0 shows a
 * success toast, 4 opens UserVerifyActivity with the OAuth data attached, and any other value
 * shows error toasts. A non-null callback receives true only for result 0.
 */
package app.device;

import callback.BitmapCallback;

import android.content.Context;
import android.content.Intent;

import com.gku.gkugo.R;
import com.dalterex.app.core.modules.account.db.UserNao;
import com.dalterex.app.core.modules.account.model.OAuthInfo;
import com.dalterex.app.core.modules.account.model.User;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.ui.activity.UserVerifyActivity;

import app.usecase.UseCase;

import app.membership.OAuthFetcher;

import app.timer.IntentExtras;

import dialog.LoadingDialog;

import toast.ToastUtils;

import task.AsyncTask;

/**
 * 登录 UseCase
 */
public class LoginUseCase extends UseCase<Boolean> {
    
    public final Context context;
    public final UserNao userNao;
    
    public LoginUseCase(Context context) {
        this.userNao = DalterexSDK.getModule(AccountService.class).userNao;
        this.context = context;
    }
    
    /**
     * 获取 OAuth 登录信息并执行登录
     */
    public void fetchOAuthInfo(BitmapCallback<Boolean> callback) {
        OAuthFetcher.fetch(oauthInfo -> notifyLoginResult(callback, oauthInfo));
    }
    
    /**
     * 通知登录结果
     */
    private void notifyLoginResult(BitmapCallback<Boolean> callback, OAuthInfo oauthInfo) {
        if (oauthInfo != null) {
            login2(oauthInfo, callback);
        } else {
            // The callback may be null; in that case a failed fetch ends silently.
            if(callback != null){
                callback.invoke(false);
            }
        }
    }
    
    /**
     * 执行登录
     */
    public final void login2(final OAuthInfo oauthInfo, final BitmapCallback<Boolean> callback) {
        new AsyncTask<OAuthInfo, Integer>() {
            public LoadingDialog loadingDialog;
            
            @Override
            public void onPreExecute() {
                loadingDialog = LoadingDialog.create(context,
                        context.getString(R.string.comm_loading_simple), true);
                loadingDialog.show();
            }
            
            @Override
            public Integer doInBackground(OAuthInfo info) {
                // The AsyncTask input parameter is not used. The captured oauthInfo is passed
                // instead, together with a new User object.
                return userNao.login(new User(), oauthInfo);
            }
            
            @Override
            public void onPostExecute(Integer result) {
                // The dialog created in onPreExecute is dismissed before any branching, so every
                // result closes it.
                loadingDialog.dismiss();
                switch (result) {
                    case 0:
                        ToastUtils.show(R.string.user_msg_login_success);
                        break;
                    case 4:
                        // EXTRA_MODE 4 and EXTRA_LOGIN_MODE 1 are passed on as given, and the
                        // OAuth data travels through IntentExtras.
                        Intent intent = new Intent(context, UserVerifyActivity.class);
                        intent.putExtra("EXTRA_MODE", 4);
                        intent.putExtra("EXTRA_LOGIN_MODE", 1);
                        IntentExtras.put(intent, oauthInfo);
                        context.startActivity(intent);
                        break;
                    default:
                        ToastUtils.show(R.string.comm_network_err);
                }
                
                // Codes other than 0 and 4 get two toasts in turn: first the network error from
                // the default branch, then this login-failed one. For example, 2 shows both, while
                // 4 shows neither.
                if (result != 4
                        && result != 0) {
                    ToastUtils.show(R.string.user_msg_login_failed);
                }
                
                if (callback != null) {
                    // Result 4 reports false even though the verification screen was opened.
                    callback.invoke(result == 0);
                }
            }
        }.execute();
    }
}
