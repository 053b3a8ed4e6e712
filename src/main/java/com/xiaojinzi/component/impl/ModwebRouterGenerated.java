/*
 * Registers three web-page routes under the modweb host. initMap runs the base version, reads the
 * default scheme once, and stores a RouterBean for each of CommonWebActivity, WebActivity and
 * CSWebActivity. Each is keyed by scheme + "://modweb/" plus its own path and has an empty
 * description and no interceptors. getHost returns the host used in those keys.
 */
package com.xiaojinzi.component.impl;

import androidx.annotation.Keep;

import com.dalterex.web.core.webview.CommonWebActivity;
import com.dalterex.web.ui.CSWebActivity;
import com.dalterex.web.ui.WebActivity;
import com.xiaojinzi.component.Component;
import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;
import com.xiaojinzi.component.anno.support.RouterGeneratedAnno;
import com.xiaojinzi.component.bean.PageInterceptorBean;
import com.xiaojinzi.component.bean.RouterBean;

import java.util.ArrayList;

/**
 * 给App模块提供的,存放组件中的所有页面路由信息
 **/
@Keep
@ComponentGeneratedAnno
@RouterGeneratedAnno
public final class ModwebRouterGenerated extends ModuleRouterImpl {

    @Override
    public void initMap() {

        super.initMap();

        RouterBean routerBean;
        // Read once per call and shared by all three keys.
        final String scheme = Component.getConfig().getDefaultScheme();

        // ---- CommonWebActivity
        routerBean = new RouterBean();
        routerBean.setDesc("");
        routerBean.setTargetClass(CommonWebActivity.class);
        routerBean.setPageInterceptors(new ArrayList<PageInterceptorBean>(0));
        routerBeanMap.put(scheme + "://modweb/app_common_web"
                , routerBean);

        // ---- WebActivity
        routerBean = new RouterBean();
        routerBean.setDesc("");
        routerBean.setTargetClass(WebActivity.class);
        routerBean.setPageInterceptors(new ArrayList<PageInterceptorBean>(0));
        routerBeanMap.put(scheme + "://modweb/app_web"
                , routerBean);

        // ---- CSWebActivity
        routerBean = new RouterBean();
        routerBean.setDesc("");
        routerBean.setTargetClass(CSWebActivity.class);
        routerBean.setPageInterceptors(new ArrayList<PageInterceptorBean>(0));
        routerBeanMap.put(scheme + "://modweb/app_cs_web"
                , routerBean);

    }

    @Override
    public String getHost() {
        return "modweb";
    }

}
