/*
 * Registers the one route of the modbaidumap host. initMap runs the base version, then stores a
 * RouterBean for OfflineBaiduMapActivity under scheme + "://modbaidumap/offline_baidu", with an
 * empty description and no page interceptors. getHost returns the matching host.
 */
package com.xiaojinzi.component.impl;

import androidx.annotation.Keep;

import com.dalterex.modbaidumap.offline.OfflineBaiduMapActivity;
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
public final class ModbaidumapRouterGenerated extends ModuleRouterImpl {

    @Override
    public void initMap() {

        super.initMap();

        RouterBean routerBean;
        final String scheme = Component.getConfig().getDefaultScheme();

        // ---- OfflineBaiduMapActivity
        routerBean = new RouterBean();
        routerBean.setDesc("");
        routerBean.setTargetClass(OfflineBaiduMapActivity.class);
        routerBean.setPageInterceptors(new ArrayList<PageInterceptorBean>(0));
        routerBeanMap.put(scheme + "://modbaidumap/offline_baidu"
                , routerBean);

    }

    /**
     * Must stay equal to the host segment written into the key above.
     */
    @Override
    public String getHost() {
        return "modbaidumap";
    }

}
