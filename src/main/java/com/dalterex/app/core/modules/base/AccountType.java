package com.dalterex.app.core.modules.base;

/** Which account kinds the app mode offers: any login at all, by e-mail, by phone number. */
public class AccountType {

    private final boolean supportLogin;
    private final boolean email;
    private final boolean phone;

    public AccountType(boolean supportLogin, boolean email, boolean phone) {
        this.supportLogin = supportLogin;
        this.email = email;
        this.phone = phone;
    }

    public boolean isSupportLogin() {
        return supportLogin;
    }

    public boolean isEmail() {
        return email;
    }

    public boolean isPhone() {
        return phone;
    }
}
