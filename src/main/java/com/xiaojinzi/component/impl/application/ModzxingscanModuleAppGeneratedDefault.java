/*
 * Module entry for the modzxingscan host that adds nothing of its own: initList only calls the
 * base version, getHost returns "modzxingscan" and getPriority returns 0.
 */
package com.xiaojinzi.component.impl.application;

import androidx.annotation.Keep;

import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;
import com.xiaojinzi.component.anno.support.ModuleApplicationGeneratedAnno;

/**
 * 给App模块提供的,存放所有的模块信息
 * 默认不自动扫描自定义的优先级
 **/
@Keep
@ComponentGeneratedAnno
@ModuleApplicationGeneratedAnno
public final class ModzxingscanModuleAppGeneratedDefault extends ModuleApplicationImpl {

    @Override
    public void initList() {
        super.initList();
    }

    @Override
    public String getHost() {
        return "modzxingscan";
    }

    @Override
    public int getPriority() {
        return 0;
    }

}
