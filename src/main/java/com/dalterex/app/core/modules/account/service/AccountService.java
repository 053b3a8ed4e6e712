package com.dalterex.app.core.modules.account.service;

import android.content.Context;

import com.dalterex.app.core.fw.db.ParamStore;
import com.dalterex.app.core.fw.msg.UserEBusMsg;
import com.dalterex.app.core.modules.account.db.UserNao;
import com.dalterex.app.core.modules.account.model.IpAddress;
import com.dalterex.app.core.modules.account.model.User;
import com.dalterex.app.core.modules.base.AbsService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.app.core.modules.netdev.service.NetdevService;

import org.greenrobot.eventbus.EventBus;

import utils.JsonUtil;

/** The account: the signed-in user (kept across starts), the phone's IP location and the server clock. */
public class AccountService extends AbsService {

    static final String KEY_USER = "account_user_tagstring";
    static final String KEY_IP_ADDRESS = "account_ip_address_tagstring";

    public final UserNao userNao;
    public User user;
    public IpAddress ipAddress;
    /** Server time minus phone time, from the last login. */
    private long serverTimeOffset;

    public AccountService(Context context) {
        super(context);
        userNao = new UserNao(this);
    }

    @Override
    public void init() {
        String saved = ParamStore.get(KEY_USER, "");
        user = saved.isEmpty() ? null : JsonUtil.fromJson(User.class, saved);
        if (user != null) {
            serverTimeOffset = user.loginServerTime - user.loginPhoneTime;
        }
        try {
            ipAddress = new IpAddress(ParamStore.get(KEY_IP_ADDRESS, ""));
        } catch (Exception e) {
            ipAddress = IpAddress.setDefault();
        }
    }

    public boolean isLogon() {
        return user != null && user.isLogon;
    }

    /** Signed in and holding a 4G cloud device (the server gives such users the "netdev" role). */
    public boolean is4GDevUser() {
        return isLogon() && user.roles != null && user.roles.contains("netdev");
    }

    /** The server's clock, estimated from the offset seen at login. */
    public long getServerTime() {
        return System.currentTimeMillis() + serverTimeOffset;
    }

    /** The token to send with the user's calls, null when signed out. */
    public String token() {
        return isLogon() ? user.accessToken : null;
    }

    /** Keeps the signed-in user. */
    public void onLogin(User logged) {
        logged.isLogon = true;
        logged.isManualLogout = false;
        serverTimeOffset = logged.loginServerTime - logged.loginPhoneTime;
        user = logged;
        ParamStore.put(KEY_USER, JsonUtil.toJson(logged));
        EventBus.getDefault().post(new UserEBusMsg<>(UserEBusMsg.USER_LOGIN, logged));
    }

    /** Forgets the user (who logged out, or whose account was deleted) and their VIP functions. */
    public void onLogout(boolean deleted) {
        if (user != null) {
            user.isLogon = false;
            user.isManualLogout = true;
        }
        User left = user;
        user = null;
        ParamStore.put(KEY_USER, null);
        // the VIP functions that UserNao.signIn kept for this user are forgotten with them
        ParamStore.put("vip__tagstring", null);
        ConfigMgr.appInfo.vipPermissionInfo = null;
        NetdevService netdev = DalterexSDK.getModule(NetdevService.class);
        if (netdev != null) {
            netdev.onLogout();
        }
        EventBus.getDefault().post(new UserEBusMsg<>(deleted ? UserEBusMsg.USER_DELETE : UserEBusMsg.USER_LOGOUT, left));
    }
}
