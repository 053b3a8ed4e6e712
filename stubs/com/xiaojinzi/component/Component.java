/* Stand-in for the xiaojinzi Component router (not served by a registry): only the members the app calls. */
package com.xiaojinzi.component;

import com.xiaojinzi.component.bean.RouterBean;
import com.xiaojinzi.component.impl.ModuleRouterImpl;

import java.util.HashMap;
import java.util.Map;

/** The router: its configuration and the route tables of the registered modules. */
public final class Component {
    private static final Config CONFIG = new Config("router");
    private static final Map<String, RouterBean> ROUTES = new HashMap<>();

    private Component() {
    }

    public static Config getConfig() {
        return CONFIG;
    }

    /** Adds a module's route table. */
    public static synchronized void registerRouter(ModuleRouterImpl module) {
        module.initMap();
        ROUTES.putAll(module.getRouterBeanMap());
    }

    /** The route for "host/path" under the default scheme, or null. */
    public static synchronized RouterBean getRouterBean(String hostAndPath) {
        return ROUTES.get(CONFIG.getDefaultScheme() + "://" + hostAndPath);
    }

    public static final class Config {
        private final String defaultScheme;

        Config(String defaultScheme) {
            this.defaultScheme = defaultScheme;
        }

        public String getDefaultScheme() {
            return defaultScheme;
        }
    }
}
