/*
 * Wraps one process-wide SharedPreferences file behind static get and put calls, so init must run
 * before any value is kept: until then get hands back the caller's default and put does nothing.
 * get picks the typed getter from the default's class, and put picks the typed putter from the
 * value's class. A key must therefore be read with a default of the type it was written with, or
 * Android's typed getter throws ClassCastException.
 */
package com.dalterex.app.core.fw.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key/value settings on SharedPreferences. A key ends with its type
 * (..._tagboolean, _tagint, _tagstring, ...); the default value's type picks how it is read.
 */
public final class ParamStore {

    private static SharedPreferences prefs;

    private ParamStore() {
    }

    public static void init(Context context, String name) {
        // The application context is used so the static field does not keep a shorter-lived
        // context alive.
        prefs = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(String key, T defaultValue) {
        if (prefs == null || !prefs.contains(key)) {
            return defaultValue;
        }
        Object value;
        if (defaultValue instanceof Boolean) {
            value = prefs.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            value = prefs.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            value = prefs.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            value = prefs.getFloat(key, (Float) defaultValue);
        } else {
            value = prefs.getString(key, (String) defaultValue);
        }
        return (T) value;
    }

    public static void put(String key, Object value) {
        if (prefs == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value == null) {
            // A null value deletes the key, so a later get returns the caller's default again.
            editor.remove(key);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }
}
