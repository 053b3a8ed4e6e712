package com.dalterex.app.core.modules.base.model;

import com.dalterex.app.core.fw.db.ParamStore;

/** A per-type counter kept in the app's settings: how often something was shown, for which config version. */
public class LocalCounter {
    public int type;
    public int version;
    public int count;

    private static String key(int type) {
        return "local_counter_" + type;
    }

    /** The stored counter of this type (version and count 0 when none was saved). */
    public static LocalCounter getLocalCounter(int type) {
        LocalCounter counter = new LocalCounter();
        counter.type = type;
        String saved = ParamStore.get(key(type), "");
        int sep = saved.indexOf(':');
        if (sep > 0) {
            counter.version = Integer.parseInt(saved.substring(0, sep));
            counter.count = Integer.parseInt(saved.substring(sep + 1));
        }
        return counter;
    }

    /** Adds one to the count and stores the counter. */
    public static void plusAndSave(LocalCounter counter) {
        counter.count++;
        ParamStore.put(key(counter.type), counter.version + ":" + counter.count);
    }
}
