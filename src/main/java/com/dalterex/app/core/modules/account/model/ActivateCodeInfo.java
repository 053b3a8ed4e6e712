package com.dalterex.app.core.modules.account.model;

/** A function code to activate (submitted with the verification code): code, account and its former owner. */
public class ActivateCodeInfo {
    public String verifyCode;
    public String username;
    public String formerUser;
}
