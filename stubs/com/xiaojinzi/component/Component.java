/* Stand-in for the xiaojinzi Component router (not served by a registry): only the members the app calls. */
package com.xiaojinzi.component;

import com.xiaojinzi.component.bean.RouterBean;
import com.xiaojinzi.component.impl.ModuleRouterImpl;
import com.xiaojinzi.component.impl.application.ModuleApplicationImpl;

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
     * Registers each module host's generated classes, found by name as the real router does: its
     * application part com.xiaojinzi.component.impl.application.{Host}ModuleAppGeneratedDefault
     * (initList registers its services) and its route table
     * com.xiaojinzi.component.impl.{Host}RouterGenerated. A class not in the build is skipped.
     */
    public static void registerModules(String... hosts) {
        for (String host : hosts) {
            String prefix = Character.toUpperCase(host.charAt(0)) + host.substring(1);
            Object app = newInstance("com.xiaojinzi.component.impl.application." + prefix + "ModuleAppGeneratedDefault");
            if (app != null) {
                ((ModuleApplicationImpl) app).initList();
            }
            Object router = newInstance("com.xiaojinzi.component.impl." + prefix + "RouterGenerated");
            if (router != null) {
                registerRouter((ModuleRouterImpl) router);
            }
        }
    }

    private static Object newInstance(String className) {
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            return null;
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
