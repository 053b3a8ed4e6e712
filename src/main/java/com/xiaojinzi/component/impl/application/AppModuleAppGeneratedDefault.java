/*
 * Registers the app module's three services with ServiceManager when its list is built, and
 * reports the module's host and priority.
 */
package com.xiaojinzi.component.impl.application;

import com.dalterex.app.ui.fw.services.AppDeviceAbilityServicesImp;
import com.dalterex.app.ui.fw.services.AppPrivacyPolicyUrlServiceImpl;
import com.dalterex.app.ui.fw.services.AppThirdLoginServicesImp;
import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;
import com.xiaojinzi.component.anno.support.ModuleApplicationGeneratedAnno;
import com.xiaojinzi.component.impl.service.ServiceManager;

import ge.DeviceAbilityService;
import ge.PrivacyPolicyUrlService;
import ge.ThirdLoginService;

/** The app module's table (what the router's code generator writes): it registers the module's @ServiceAnno services. */
@ComponentGeneratedAnno
@ModuleApplicationGeneratedAnno
public final class AppModuleAppGeneratedDefault extends ModuleApplicationImpl {

    @Override
    public void initList() {
        // The parent's list is set up first. Then each service is registered under its interface
        // with an empty name, using one instance made here.
        super.initList();
        ServiceManager.register(ThirdLoginService.class, "", new AppThirdLoginServicesImp());
        ServiceManager.register(PrivacyPolicyUrlService.class, "", new AppPrivacyPolicyUrlServiceImpl());
        ServiceManager.register(DeviceAbilityService.class, "", new AppDeviceAbilityServicesImp());
    }

    @Override
    public String getHost() {
        // This module's host and priority are both fixed values.
        return "app";
    }

    @Override
    public int getPriority() {
        return 0;
    }
}
