/*
 * Registers one route for the modzxingscan host. initMap runs the base version, then maps scheme +
 * "://modzxingscan/scan_qr_code" to a RouterBean targeting ScanQRCodeActivity, with an empty
 * description and an empty interceptor list. getHost returns the same host.
 */
package com.xiaojinzi.component.impl;

import androidx.annotation.Keep;

import com.dalterex.zxingscan.ScanQRCodeActivity;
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
public final class ModzxingscanRouterGenerated extends ModuleRouterImpl {

    @Override
    public void initMap() {

        super.initMap();

        RouterBean routerBean;
        final String scheme = Component.getConfig().getDefaultScheme();

        // ---- ScanQRCodeActivity
        routerBean = new RouterBean();
        routerBean.setDesc("");
        routerBean.setTargetClass(ScanQRCodeActivity.class);
        routerBean.setPageInterceptors(new ArrayList<PageInterceptorBean>(0));
        routerBeanMap.put(scheme + "://modzxingscan/scan_qr_code"
                , routerBean);

    }

    /**
     * Kept equal to the host segment of the key built in initMap.
     */
    @Override
    public String getHost() {
        return "modzxingscan";
    }

}
