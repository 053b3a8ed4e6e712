/*
 * Plain holder for one authorization: a source tag from the SOURCE_ constants plus app
 * credentials, access code, access token and openid.
 */
package com.dalterex.app.core.modules.account.model;

/**
 * 用户认证信息
 */
public class OAuthInfo {
    public static final String SOURCE_KUAISHOU = "kuaishou";
    public static final String SOURCE_EMAIL = "email";
    public static final String SOURCE_WECHAT = "wechat";
    public static final String SOURCE_PHONE = "phone";
    public static final String SOURCE_ONE_KEY_10086 = "onekey10086";

    public String source;
    public String appid;
    public String secret;
    public String accessCode;
    public String accessToken;
    public String openid;
}
