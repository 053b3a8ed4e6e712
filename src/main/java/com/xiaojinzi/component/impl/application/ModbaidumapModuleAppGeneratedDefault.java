/*
 * Module entry for the modbaidumap host. initList runs the base version and then registers a
 * BaiduMapServicesImpl with ServiceManager as the MapService implementation named "baidu". getHost
 * names the module and getPriority returns 0.
 */
package com.xiaojinzi.component.impl.application;

import androidx.annotation.Keep;

import com.dalterex.modbaidumap.impl.BaiduMapServicesImpl;
import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;
import com.xiaojinzi.component.anno.support.ModuleApplicationGeneratedAnno;
import com.xiaojinzi.component.impl.service.ServiceManager;

import mapservice.MapService;

/**
 * 给App模块提供的,存放所有的模块信息
 * 默认不自动扫描自定义的优先级
 **/
@Keep
@ComponentGeneratedAnno
@ModuleApplicationGeneratedAnno
public final class ModbaidumapModuleAppGeneratedDefault extends ModuleApplicationImpl {

    @Override
    public void initList() {
        super.initList();
        // A new instance is created each time initList runs; "baidu" is the name under which this
        // MapService implementation is registered.
        ServiceManager.register(MapService.class, "baidu", new BaiduMapServicesImpl());
    }

    @Override
    public String getHost() {
        return "modbaidumap";
    }

    @Override
    public int getPriority() {
        return 0;
    }

}
