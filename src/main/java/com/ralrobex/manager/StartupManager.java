/*
 * An eagerly built singleton. Its start method adds one to a persisted long counter, reading 0
 * when nothing is stored yet.
 */
package com.ralrobex.manager;

import com.garvira.application.SecureApplication;
import com.ralrobex.util.prefs.SharedPrefs;

/**
 * Counts the starts of the app.
 */
public class StartupManager {

    private static final StartupManager INSTANCE = new StartupManager();

    public static StartupManager getInstance() {
        return INSTANCE;
    }

    public void start() {
        SharedPrefs prefs = SharedPrefs.getInstance(SecureApplication.getAppContext());
        prefs.putLong("key_startup_count", prefs.getLong("key_startup_count", 0L) + 1);
    }
}
