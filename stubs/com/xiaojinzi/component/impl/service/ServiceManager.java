/* Stand-in for the xiaojinzi Component router (not served by a registry): only the members the app calls. */
package com.xiaojinzi.component.impl.service;

import java.util.HashMap;
import java.util.Map;

/** Service registry: implementations registered by interface and name. */
public final class ServiceManager {
    private static final Map<String, Object> SERVICES = new HashMap<>();

    private ServiceManager() {
    }

    public static synchronized <T> void register(Class<T> type, String name, T impl) {
        SERVICES.put(type.getName() + "#" + name, impl);
    }

    public static <T> T get(Class<T> type) {
        return get(type, "");
    }

    public static synchronized <T> T get(Class<T> type, String name) {
        return type.cast(SERVICES.get(type.getName() + "#" + name));
    }
}
