package com.ralrobex.function.applock;

/**
 * Start-up entry of app lock: nothing to set up.
 */
public class AppLockManager {

    public static void init() {
    }
}
