package com.ralrobex.function.powersaving.data;

/**
 * Start-up entry of power-saving data: records that it was set up.
 */
public class PowerSavingDataManager {

    private static boolean initialized;

    public static void init() {
        initialized = true;
    }
}
