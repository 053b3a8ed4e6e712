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
     * Starts each module host: its generated module application
     * com.xiaojinzi.component.impl.application.{Host}ModuleAppGeneratedDefault (which registers its
     * services) and its route table com.xiaojinzi.component.impl.{Host}RouterGenerated, found by
     * name as the real router does; a part not in the build is skipped.
     */
    public static void registerModules(String... hosts) {
        for (String host : hosts) {
            String prefix = Character.toUpperCase(host.charAt(0)) + host.substring(1);
            ModuleApplicationImpl app = create("com.xiaojinzi.component.impl.application." + prefix + "ModuleAppGeneratedDefault");
            if (app != null) {
                app.initList();
            }
            ModuleRouterImpl router = create("com.xiaojinzi.component.impl." + prefix + "RouterGenerated");
            if (router != null) {
                registerRouter(router);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T create(String className) {
        try {
            return (T) Class.forName(className).getDeclaredConstructor().newInstance();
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
