package com.xiaojinzi.component.impl.application;

import com.dalterex.app.ui.fw.services.AppPrivacyPolicyUrlServiceImpl;
import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;
import com.xiaojinzi.component.anno.support.ModuleApplicationGeneratedAnno;
import com.xiaojinzi.component.impl.service.ServiceManager;

import ge.PrivacyPolicyUrlService;

/** The app module's table (what the router's code generator writes): it registers the module's @ServiceAnno services. */
@ComponentGeneratedAnno
@ModuleApplicationGeneratedAnno
public final class AppModuleAppGeneratedDefault extends ModuleApplicationImpl {

    @Override
    public void initList() {
        super.initList();
        ServiceManager.register(PrivacyPolicyUrlService.class, "", new AppPrivacyPolicyUrlServiceImpl());
    }

    @Override
    public String getHost() {
        return "app";
    }

    @Override
    public int getPriority() {
        return 0;
    }
}
