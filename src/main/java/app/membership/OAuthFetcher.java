package app.membership;

import com.dalterex.app.core.modules.account.model.OAuthInfo;

import callback.BitmapCallback;
import standin.wechat.WechatAuth;
import task.AsyncTaskHelper;

/** Asks WeChat to sign the user in; the callback gets the sign-in (OAuthInfo) on the main thread, null when refused. */
public final class OAuthFetcher {

    static final String WECHAT_APPID = "wx_app";

    private OAuthFetcher() {
    }

    public static void fetch(BitmapCallback<OAuthInfo> callback) {
        AsyncTaskHelper.execute(() -> {
            String[] answer = WechatAuth.authorize(WECHAT_APPID);
            if (answer == null) {
                return null;
            }
            OAuthInfo info = new OAuthInfo();
            info.source = OAuthInfo.SOURCE_WECHAT;
            info.appid = WECHAT_APPID;
            info.openid = answer[0];
            info.accessCode = answer[1];
            return info;
        }, callback::invoke);
    }
}
