package com.dalterex.app.core.modules.account.model;

/** The WeChat push binding of the account: the token the user sends to the official account to bind. */
public class WechatPushStatus {
    public String token;
    /** 1 once bound, else 0. */
    public int bound;
}
