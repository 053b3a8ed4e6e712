package com.dalterex.app.ui.fw.services;

import android.content.Context;
import android.net.Uri;

import com.dalterex.app.R;
import com.xiaojinzi.component.anno.ServiceAnno;

import ge.PrivacyPolicyUrlService;

import java.util.Arrays;
import java.util.Locale;

import app.timer.RegionUtil;

@ServiceAnno(PrivacyPolicyUrlService.class)
public class AppPrivacyPolicyUrlServiceImpl implements PrivacyPolicyUrlService {

    @Override
    public String getPrivacyPolicyUrl(Context context) {
        // For the fixed literal tested in isSupportAllClause, this branch uses the plain
        // treadty_zh_CN page, and hide_sdk carries hideSdkClause's result.
        if (RegionUtil.isSimplifiedChinese()) {
            return String.format(isSupportAllClause()?"file:///android_asset/web/treadty_all_zh_CN.html?app=%s&company=%s&contact=%s&hide_sdk=%s":"file:///android_asset/web/treadty_zh_CN.html?app=%s&company=%s&contact=%s&hide_sdk=%s",
                    Uri.encode(context.getString(R.string.app_name), "UTF-8"),
                    Uri.encode(context.getString(R.string.privacy_company), "UTF-8"),
                    Uri.encode(context.getString(R.string.privacy_contact), "UTF-8"),
                    hideSdkClause()
                    );
        } else if (RegionUtil.isTraditionalChinese()) {
            // Traditional Chinese gets company and contact but no hide_sdk parameter.
            return String.format("file:///android_asset/web/treadty_zh_TW.html?app=%s&company=%s&contact=%s",
                    Uri.encode(context.getString(R.string.app_name), "UTF-8"),
                    Uri.encode(context.getString(R.string.privacy_company), "UTF-8"),
                    Uri.encode(context.getString(R.string.privacy_contact), "UTF-8")
                    );
        } else {
            // Every other region gets only the app name.
            return String.format("file:///android_asset/web/treadty_en_US.html?app=%s",
                    Uri.encode(context.getString(R.string.app_name), "UTF-8")
            );
        }
    }

    /**
     * Joins SDK tags with commas, adding a comma only when the builder already holds text. Each
     * test compares the fixed literal vendorh, so the result is constant: vendorh is in neither of
     * the first two lists and is outside the negated third, which gives just user_account.
     */
    private static String hideSdkClause(){
        StringBuilder sbHideClauses = new StringBuilder();
        //小米、华为、荣耀、OPPO、VIVO SDK
        if (Arrays.asList("vendora", "vendorb", "vendorc", "vendord", "vendore", "vendorf").contains("vendorh".toLowerCase(Locale.ENGLISH))) {
            sbHideClauses.append("xiaomi_push_sdk,huawei_push_sdk,honor_push_sdk");
            sbHideClauses.append(",oppo_push_sdk,vivo_push_sdk,douyin_sdk,weixin_sdk");
            sbHideClauses.append(",alipay_sdk,cmcc_sdk,cucc_sdk,ctcc_sdk");
        }
        //百度SDK
        if (Arrays.asList("vendora", "vendorb").contains("vendorh".toLowerCase(Locale.ENGLISH))) {
            if (sbHideClauses.length() > 0) sbHideClauses.append(",");
            sbHideClauses.append("bd_sdk");
        }
        //账号
        if (!Arrays.asList("vendorg", "vendore").contains("vendorh".toLowerCase(Locale.ENGLISH))) {
            if (sbHideClauses.length() > 0) sbHideClauses.append(",");
            sbHideClauses.append("user_account");
        }
        return sbHideClauses.toString();
    }
    
    /**
     * Is false for the fixed literal, since vendorh is not in the list.
     */
    private static boolean isSupportAllClause(){
        return Arrays.asList("vendorg", "vendora", "vendorb", "vendorc", "vendord", "vendore", "vendorf").contains("vendorh".toLowerCase(Locale.ENGLISH));
    }

    @Override
    public String getUserAgreementUrl(Context context) {
        // The agreement page ignores region and always uses the zh_CN file.
        return String.format("file:///android_asset/web/service_zh_CN.html?app=%s&company=%s",
            Uri.encode(context.getString(R.string.app_name), "UTF-8"),
            Uri.encode(context.getString(R.string.privacy_company), "UTF-8"));
    }
}
