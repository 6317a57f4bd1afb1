package com.ralrobex.function.boost;

/**
 * Start-up entry of boost tasks: nothing to set up.
 */
public class BoostTaskManager {

    public static void init() {
    }
}
