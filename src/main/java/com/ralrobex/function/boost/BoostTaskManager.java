package com.ralrobex.function.boost;

/**
 * Start-up entry of boost tasks: records that it was set up.
 */
public class BoostTaskManager {

    private static boolean initialized;

    public static void init() {
        initialized = true;
    }
}
