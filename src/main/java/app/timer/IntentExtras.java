package app.timer;

import android.app.Activity;
import android.content.Intent;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands objects to the screen an intent opens: the object stays in memory under a key, and the
 * intent carries only the key. The same key can hold an updated object for the opener to read.
 */
public final class IntentExtras {

    private static final String EXTRA_KEY = "intent_extras_key";
    private static final Map<String, Object> objects = new ConcurrentHashMap<>();

    private IntentExtras() {
    }

    /** Puts obj on the intent; returns its key. */
    public static String put(Intent intent, Object obj) {
        String key = UUID.randomUUID().toString();
        putTempObj(key, obj);
        intent.putExtra(EXTRA_KEY, key);
        return key;
    }

    /** The object the activity's intent carries, or null. */
    public static Object get(Activity activity) {
        return getTempObj(getKey(activity));
    }

    public static String getKey(Activity activity) {
        return activity.getIntent() == null ? null : activity.getIntent().getStringExtra(EXTRA_KEY);
    }

    public static void putTempObj(String key, Object obj) {
        if (key == null) {
            return;
        }
        if (obj == null) {
            objects.remove(key);
        } else {
            objects.put(key, obj);
        }
    }

    public static Object getTempObj(String key) {
        return key == null ? null : objects.get(key);
    }
}
