package com.ralrobex.function.applock;

/**
 * Start-up entry of app lock: records that it was set up.
 */
public class AppLockManager {

    private static boolean initialized;

    public static void init() {
        initialized = true;
    }
}
