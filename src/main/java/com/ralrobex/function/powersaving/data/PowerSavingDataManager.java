package com.ralrobex.function.powersaving.data;

/**
 * Start-up entry of power-saving data: nothing to set up.
 */
public class PowerSavingDataManager {

    public static void init() {
    }
}
