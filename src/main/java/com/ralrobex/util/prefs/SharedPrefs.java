/*
 * Wraps one private SharedPreferences file behind a lazily made singleton. Each put opens its own
 * editor and applies it alone, so several puts make several separate writes.
 */
package com.ralrobex.util.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preferences file. Each put is applied at once; commit writes to disk now.
 */
public class SharedPrefs {

    /**
     * Guarded by the class lock that getInstance takes.
     */
    private static SharedPrefs instance;

    private final Context appContext;
    private final SharedPreferences prefs;

    private SharedPrefs(Context appContext) {
        this.appContext = appContext;
        prefs = appContext.getSharedPreferences("secure_prefs", Context.MODE_PRIVATE);
    }

    public static synchronized SharedPrefs getInstance(Context context) {
        Context app = context.getApplicationContext();
        // Compared by identity: a different application context replaces the instance rather than
        // reusing one bound to the old context.
        if (instance == null || instance.appContext != app) {
            instance = new SharedPrefs(app);
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value.
        prefs.edit().putBoolean(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public boolean commit() {
        return prefs.edit().commit();
    }
}
