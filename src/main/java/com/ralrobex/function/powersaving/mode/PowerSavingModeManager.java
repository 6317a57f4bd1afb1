package com.ralrobex.function.powersaving.mode;

/**
 * Start-up entry of power-saving modes: nothing to set up.
 */
public class PowerSavingModeManager {

    public static void init() {
    }
}
