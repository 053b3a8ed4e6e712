/*
 * Checks the page URLs that the privacy policy service registered with the ServiceManager returns.
 * Under the default locale, the policy page is the English one and carries only the app parameter.
 * A simplified Chinese configuration adds company, contact and hide_sdk parameters.
 */
package com.dalterex.app.ui.fw.services;

import static org.junit.Assert.assertEquals;

import com.xiaojinzi.component.impl.service.ServiceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ge.PrivacyPolicyUrlService;

@RunWith(RobolectricTestRunner.class)
public class AppPrivacyPolicyUrlServiceImplTest {

    @Test
    public void thePolicyPagesCarryTheAppsNameAndMaker() {
        // The service comes from the component framework's ServiceManager, so the test runs the
        // registered implementation, not an instance it builds itself.
        PrivacyPolicyUrlService service = ServiceManager.get(PrivacyPolicyUrlService.class);
        assertEquals("file:///android_asset/web/treadty_en_US.html?app=GKU%20GO",
                service.getPrivacyPolicyUrl(RuntimeEnvironment.getApplication()));
        // Even under the default locale, the user agreement points at the zh_CN page and carries
        // the company parameter, unlike the policy page. Spaces are sent as %20 and the at sign as
        // %40.
        assertEquals("file:///android_asset/web/service_zh_CN.html?app=GKU%20GO&company=Camera%20App%20Ltd.",
                service.getUserAgreementUrl(RuntimeEnvironment.getApplication()));
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void simplifiedChineseHidesTheAccountClause() {
        String url = ServiceManager.get(PrivacyPolicyUrlService.class).getPrivacyPolicyUrl(RuntimeEnvironment.getApplication());
        assertEquals("file:///android_asset/web/treadty_zh_CN.html?app=GKU%20GO&company=Camera%20App%20Ltd.&contact=support%40example.com&hide_sdk=user_account", url);
    }
}
