package com.dalterex.app.core.modules.base.model;

import com.dalterex.app.core.modules.account.model.VIPPermissionInfo;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.ConfigMgr;

import java.util.Locale;

/** The app's package, version, current locale, supported languages and VIP functions. */
public class AppInfo {

    public String appPackage;
    public String appVersion;
    public int appVersionCode;
    public Locale curLocale = Locale.getDefault();
    public String[] supportLanguages = new String[0];
    public VIPPermissionInfo vipPermissionInfo;

    /** A develop build: the SDK runs in debug mode. */
    public static boolean isDevelopVersion() {
        return DalterexSDK.IS_DEBUG;
    }

    /** A beta build: its version name says "beta". */
    public static boolean isBetaVersion() {
        String version = ConfigMgr.appInfo.appVersion;
        return version != null && version.toLowerCase(Locale.ENGLISH).contains("beta");
    }

    /** A release build: neither a develop nor a beta build. */
    public static boolean isReleaseVersion() {
        return !isDevelopVersion() && !isBetaVersion();
    }

    /** An overseas build: its language is not Chinese. */
    public static boolean isOverseas() {
        return !Locale.CHINESE.getLanguage().equals(Locale.getDefault().getLanguage());
    }
}
