package com.ralrobex.function.powersaving.mode;

/**
 * Start-up entry of power-saving modes: records that it was set up.
 */
public class PowerSavingModeManager {

    private static boolean initialized;

    public static void init() {
        initialized = true;
    }
}
