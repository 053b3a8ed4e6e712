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

    /**
     * Registers the route table of each module host: the generated class
     * com.xiaojinzi.component.impl.{Host}RouterGenerated, found by name as the real router does;
     * a host without a table in the build is skipped.
     */
    public static void registerModules(String... hosts) {
        for (String host : hosts) {
            String name = "com.xiaojinzi.component.impl."
                    + Character.toUpperCase(host.charAt(0)) + host.substring(1) + "RouterGenerated";
            try {
                registerRouter((ModuleRouterImpl) Class.forName(name).getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                // This module's table is not in the build.
            }
        }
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
