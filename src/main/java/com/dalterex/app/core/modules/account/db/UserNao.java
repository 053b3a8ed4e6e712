package com.dalterex.app.core.modules.account.db;

import com.dalterex.app.core.fw.db.ParamStore;
import com.dalterex.app.core.fw.net.ServerApi;

import static com.dalterex.app.core.fw.net.ServerApi.json;
import static com.dalterex.app.core.fw.net.ServerApi.put;
import com.dalterex.app.core.modules.account.model.ActivateCodeInfo;
import com.dalterex.app.core.modules.account.model.OAuthInfo;
import com.dalterex.app.core.modules.account.model.User;
import com.dalterex.app.core.modules.account.model.VIPPermissionInfo;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.service.ConfigMgr;

import org.json.JSONObject;

import utils.JsonUtil;

/**
 * The account calls on the server. Codes: 0 done, -3 no network, 4 a third-party account that is
 * not bound yet, 65539 wrong verification code, 65540 no such account, 65541 wrong password,
 * 65544 the account exists already, 65555 expired code; function codes 100004, 2000xx.
 */
public class UserNao {

    private final AccountService account;

    public UserNao(AccountService account) {
        this.account = account;
    }

    /** Asks the server to send a verification code to the phone number or email. */
    public boolean getVcode(String username) {
        return ServerApi.post("/account/vcode", json("username", username), null).isOk();
    }

    public boolean checkVcode(String username, String vcode) {
        return ServerApi.post("/account/vcode/check", json("username", username, "vcode", vcode), null).isOk();
    }

    /** Registers with the token (the checked verification code) and signs in with the new account. */
    public int registerUser(User user, String token) {
        JSONObject body = json("username", user.username, "password", user.password, "token", token,
                "nickname", user.nickname, "subscribe", user.subscribe);
        if (user.selectedDevice != null) {
            put(body, "model", user.selectedDevice.model);
        }
        int code = ServerApi.post("/account/register", body, null).code;
        return code == 0 ? login(user, null) : code;
    }

    public int resetPassword(String username, String password, String token) {
        return ServerApi.post("/account/password/reset",
                json("username", username, "password", password, "token", token), null).code;
    }

    /** Binds a third-party login to the verified phone and signs in with it. */
    public int registerThird(String username, String vcode, OAuthInfo oauth) {
        JSONObject body = json("username", username, "vcode", vcode);
        put(body, "oauth", oauthJson(oauth));
        return signIn(ServerApi.post("/account/register/third", body, null));
    }

    /** Submits a function (activation) code for the account. */
    public int funcFindBackSubmit(ActivateCodeInfo info) {
        return ServerApi.post("/account/func/findback", json("username", info.username,
                "verifyCode", info.verifyCode, "formerUser", info.formerUser), null).code;
    }

    /** Signs in with username and password, or with the third-party info when oauth is given. */
    public int login(User user, OAuthInfo oauth) {
        JSONObject body = oauth != null ? json("oauth", oauthJson(oauth))
                : json("username", user.username, "password", user.password);
        return signIn(ServerApi.post("/account/login", body, null));
    }

    public boolean logout(User user) {
        boolean ok = user != null && ServerApi.post("/account/logout", null, user.accessToken).isOk();
        if (ok) {
            account.onLogout(false);
        }
        return ok;
    }

    /** Deletes the account on the server. */
    public boolean delete(User user) {
        boolean ok = user != null && ServerApi.post("/account/delete", null, user.accessToken).isOk();
        if (ok) {
            account.onLogout(true);
        }
        return ok;
    }

    private int signIn(ServerApi.Reply reply) {
        JSONObject data = reply.object();
        if (reply.isOk() && data != null) {
            long phoneTime = System.currentTimeMillis();
            User user = JsonUtil.fromJson(User.class, data.toString());
            user.loginPhoneTime = phoneTime;
            user.loginServerTime = data.optLong("serverTime", phoneTime);
            user.sessionRefreshTime = phoneTime;
            // The server's word on the user's VIP functions, kept for the next start (ConfigMgr reads it).
            JSONObject vip = data.optJSONObject("vip");
            ParamStore.put("vip__tagstring", vip == null ? VIPPermissionInfo.NO_VIP_FUNC_PERMISSION : vip.toString());
            ConfigMgr.appInfo.vipPermissionInfo = vip == null ? null : JsonUtil.fromJson(VIPPermissionInfo.class, vip.toString());
            account.onLogin(user);
        }
        return reply.code;
    }

    private static JSONObject oauthJson(OAuthInfo oauth) {
        return json("source", oauth.source, "appid", oauth.appid, "accessCode", oauth.accessCode,
                "accessToken", oauth.accessToken, "openid", oauth.openid);
    }
}
