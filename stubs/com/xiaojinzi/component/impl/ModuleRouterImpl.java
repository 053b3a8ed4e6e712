/* Stand-in for the xiaojinzi Component router (not served by a registry): only the members the app calls. */
package com.xiaojinzi.component.impl;

import com.xiaojinzi.component.bean.RouterBean;

import java.util.HashMap;
import java.util.Map;

/** A module's route table: initMap() fills routerBeanMap with "scheme://host/path" keys. */
public abstract class ModuleRouterImpl {
    protected Map<String, RouterBean> routerBeanMap = new HashMap<>();

    public void initMap() {
        routerBeanMap.clear();
    }

    public abstract String getHost();

    public Map<String, RouterBean> getRouterBeanMap() {
        return routerBeanMap;
    }
}
